/*
 * Builds and checks time-stamped tokens from a key. createToken hashes the key with MD5, takes the
 * current time in milliseconds, masks each half with a different single-value XOR and joins them
 * with a fixed separator. jmToken undoes the masking, since XOR with the same value is its own
 * inverse, and validateToken compares the recovered hash and requires the timestamp to be at most
 * 300 seconds old.
 */
package welnevex.smrzlib;

import java.security.MessageDigest;
import java.util.Date;

public class EncryptUtil {
    /**
     * Returns the 32-character lowercase hex MD5 of the string, or an empty string if no MD5
     * provider is available.
     */
    public static String MD5(String s) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            System.out.println(e.toString());
            e.printStackTrace();
            return "";
        }
        // 每个字符只取低 8 位
        char[] char_array = s.toCharArray();
        byte[] btInput = new byte[char_array.length];
        for (int i = 0; i < char_array.length; i++) {
            btInput[i] = (byte) char_array[i];
        }

        byte[] encryContext = md.digest(btInput);
        StringBuffer buffer = new StringBuffer();
        for (byte b : encryContext) {
            // Masking with 0xff turns a signed byte such as -1 into 255, so toHexString gives "ff"
            // rather than "ffffffff"; single digits get a leading zero, e.g. 10 becomes "0a".
            int number = b & 0xff;
            String str = Integer.toHexString(number);
            if (str.length() == 1) {
                buffer.append("0");
            }
            buffer.append(str);

        }
        return buffer.toString();
    }

    /**
     * KL1 and JM1 are identical: XOR with 0x74 applied twice restores each character, so one masks
     * and the other unmasks.
     */
    public static String KL1(String s) {
        char[] char_array = s.toCharArray();
        for (int i = 0; i < char_array.length; i++) {
            char_array[i] = (char) (char_array[i] ^ 0x74);
        }
        return new String(char_array);
    }

    public static String JM1(String s) {
        char[] char_array = s.toCharArray();
        for (int i = 0; i < char_array.length; i++) {
            char_array[i] = (char) (char_array[i] ^ 0x74);
        }
        return new String(char_array);
    }

    /**
     * Same as KL1 but with 0x78; used for the timestamp half.
     */
    public static String KL2(String s) {
        char[] char_array = s.toCharArray();
        for (int i = 0; i < char_array.length; i++) {
            char_array[i] = (char) (char_array[i] ^ 0x78);
        }
        return new String(char_array);
    }

    public static String JM2(String s) {
        char[] char_array = s.toCharArray();
        for (int i = 0; i < char_array.length; i++) {
            char_array[i] = (char) (char_array[i] ^ 0x78);
        }
        return new String(char_array);
    }

    public static String createToken(String key) {
        String key_md5 = MD5(key);
        String date = String.valueOf(new Date().getTime());
        String token = KL1(key_md5) + "DEL@CD" + KL2(date);
        return token;
    }

    public static String jmToken(String token) {
        // Expects exactly one separator; with none, reading index 1 throws
        // ArrayIndexOutOfBoundsException.
        String[] key_date_array = token.split("DEL@CD");
        String key = JM1(key_date_array[0]);
        return key + "DEL@CD" + JM2(key_date_array[1]);
    }

    public static String validateToken(String token, String key) {
        String jm_token = jmToken(token);
        String[] jm_key_date_array = jm_token.split("DEL@CD");
        String jm_key_md5 = jm_key_date_array[0];
        String key_md5 = MD5(key);
        boolean b1 = key_md5.equals(jm_key_md5);
        long jm_lo_date = Long.parseLong(jm_key_date_array[1]);
        long lo_date = new Date().getTime();
        // Age in whole seconds: a token made 299500 ms ago gives 299 and passes, while 301000 ms
        // gives 301 and fails; a future timestamp gives a negative age and passes. A non-numeric
        // time half makes parseLong throw.
        long lo_ecpire = (lo_date - jm_lo_date) / 1000;
        boolean b2 = lo_ecpire <= 300;
        // Both checks are computed before branching, so the message names each check that failed.
        if (b1 & b2) {
            return "OK";
        } else if (!b1 & !b2) {
            return "key校验与时间校验均失败";
        } else if (!b1) {
            return "key校验失败";
        } else if (!b2) {
            return "时间校验失败";
        }
        return "未知错误";
    }

}

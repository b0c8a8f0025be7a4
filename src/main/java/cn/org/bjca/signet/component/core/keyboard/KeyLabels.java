package cn.org.bjca.signet.component.core.keyboard;

import java.util.HashMap;
import java.util.Map;

/**
 * Labels of the secure keyboard's keys by key id: digits 805371905 to 805371914 (one row), letters
 * 805437440 to 805437465 in the three QWERTY rows of 10, 9 and 7 keys.
 */
public class KeyLabels {
    public static final Map<Integer, String> digitLabels = new HashMap<Integer, String>();
    public static final Map<Integer, String> letterLabels = new HashMap<Integer, String>();

    static {
        String digits = "1234567890";
        for (int i = 0; i < digits.length(); i++) {
            digitLabels.put(805371905 + i, String.valueOf(digits.charAt(i)));
        }
        String letters = "qwertyuiopasdfghjklzxcvbnm";
        for (int i = 0; i < letters.length(); i++) {
            letterLabels.put(805437440 + i, String.valueOf(letters.charAt(i)));
        }
    }
}

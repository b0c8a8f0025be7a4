/*
 * Checks a resident ID number's form and its calendar date. For the 18-character form it also
 * checks the weighted mod-11 check character; the 15-digit form has none, so only its date is
 * tested.
 */
package welnevex.smrzlib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Validator {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /**
     * A resident ID number: 18 characters (17 digits, a birth date at 7-14, then the check
     * character of GB 11643) or the old 15-digit form (birth date yyMMdd at 7-12).
     */
    public static boolean isIDCard(String idCard) {
        if (idCard == null) {
            return false;
        }
        // Trimmed and upper-cased, so surrounding spaces and a lower-case x check character still
        // pass.
        String id = idCard.trim().toUpperCase();
        if (id.matches("\\d{15}")) {
            // The 15-digit form stores a two-digit year, which is read as 19yy.
            return isDate("19" + id.substring(6, 12));
        }
        if (!id.matches("\\d{17}[\\dX]") || !isDate(id.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // The weighted digit sum mod 11 indexes CHECK_CODES, e.g. a sum of 189 gives 189 % 11 = 2,
        // so the last character must be X.
        return CHECK_CODES.charAt(sum % 11) == id.charAt(17);
    }

    private static boolean isDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Non-lenient parsing rejects dates such as 19990230 instead of rolling them over, and a
        // date after today also fails.
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            return !date.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}

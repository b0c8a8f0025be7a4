/*
 * Treats a response as successful only when it is non-null and its code equals 0.
 */
package welnevex.smrzlib;

public class ResponeUtils {
    public static boolean isSuccess(BaseResponse response, boolean isTip) {
        if (response == null) {
            return false;
        }
        if (response.getCode() == 0) {
            return true;
        } else {
            return false;
        }
    }
}

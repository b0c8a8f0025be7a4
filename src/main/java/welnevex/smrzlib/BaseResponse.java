package welnevex.smrzlib;

/**
 * The server's answer: code 0 is success, msg tells why otherwise.
 */
public class BaseResponse {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}

package cn.org.bjca.signet.component.core.bean.results;

/**
 * The outcome of a face check: errCode "0x00000000" with the best face (Base64 of the image) on
 * success, otherwise the code and message of what stopped it.
 */
public class LiveCheckResult {
    private final String errCode;
    private final String errMsg;
    private final String bestFace;

    public LiveCheckResult(String errCode, String errMsg, String bestFace) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.bestFace = bestFace;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getBestFace() {
        return bestFace;
    }
}

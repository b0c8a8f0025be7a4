/* Stand-in for the vendor's certificate key-store SDK (not served by any registry): written from the app's calls. */
package com.ccit.mkey.sof.entity;

public class SignResultVo extends ResultVo {
    private final String signData;

    public SignResultVo(ResultVo r, String signData) {
        super(r.getResultCode(), r.getResultDesc());
        this.signData = signData;
    }

    public String getSignData() {
        return signData;
    }
}

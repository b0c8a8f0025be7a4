/* Stand-in for the vendor's certificate key-store SDK (not served by any registry): written from the app's calls. */
package com.ccit.mkey.sof.entity;

import com.ccit.mkey.sof.c.i;

public class ResultVo {
    private final int resultCode;
    private final String resultDesc;

    public ResultVo(int resultCode, String resultDesc) {
        this.resultCode = resultCode;
        this.resultDesc = resultDesc;
    }

    public ResultVo(i code) {
        this(code.a(), code.b());
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }
}

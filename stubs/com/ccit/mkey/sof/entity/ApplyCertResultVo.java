/* Stand-in for the vendor's certificate key-store SDK (not served by any registry): written from the app's calls. */
package com.ccit.mkey.sof.entity;

public class ApplyCertResultVo extends ResultVo {
    public ApplyCertResultVo(ResultVo r) {
        super(r.getResultCode(), r.getResultDesc());
    }
}

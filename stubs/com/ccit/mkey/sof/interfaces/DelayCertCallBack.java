/* Stand-in for the vendor's certificate key-store SDK (not served by any registry): written from the app's calls. */
package com.ccit.mkey.sof.interfaces;

import com.ccit.mkey.sof.entity.ApplyCertResultVo;

public interface DelayCertCallBack {
    void delayCertCallBack(ApplyCertResultVo applyCertResultVo);
}

/* Stand-in for the vendor's certificate key-store SDK (not served by any registry): written from the app's calls. */
package com.ccit.mkey.sof.entity;

import java.util.List;

public class UserCert {
    private final List<CertInfo> certList;

    public UserCert(List<CertInfo> certList) {
        this.certList = certList;
    }

    public List<CertInfo> getCertList() {
        return certList;
    }
}

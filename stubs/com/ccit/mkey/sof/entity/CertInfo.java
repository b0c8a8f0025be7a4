/* Stand-in for the vendor's certificate key-store SDK (not served by any registry): written from the app's calls. */
package com.ccit.mkey.sof.entity;

/** One certificate of the store (the page gets the list as JSON). */
public class CertInfo {
    private final String certApplyNO;
    private final String certType;
    private final String serial;
    private final String subject;
    private final String issuer;
    private final String notBefore;
    private final String notAfter;

    public CertInfo(String certApplyNO, String certType, String serial, String subject, String issuer,
            String notBefore, String notAfter) {
        this.certApplyNO = certApplyNO;
        this.certType = certType;
        this.serial = serial;
        this.subject = subject;
        this.issuer = issuer;
        this.notBefore = notBefore;
        this.notAfter = notAfter;
    }

    public String getSerial() {
        return serial;
    }
}

/* Stand-in for the vendor's certificate key-store SDK (not served by any registry): written from the app's calls. */
package com.ccit.mkey.sof.entity;

/** A unit applying for a certificate; the SDK puts the getters' fields into the subject name. */
public class Enterprise {
    private String entName;
    private String entCreditCode;
    private String entRegNo;
    private String entOrgCode;
    private String entTINNo;
    private String province;
    private String city;
    private String country;
    private String zipCode;
    private String email;
    private String fax;
    private String contactMan;
    private int contactCardType;
    private String contactCardNo;
    private int contactGender;
    private String contactEmail;
    private String contactMoblie;
    private String contactAddress;
    private String contactZipCode;
    private String contactProvince;
    private String contactCity;
    private String contactUnit;
    private String contactOrg;

    public void setEntName(String entName) { this.entName = entName; }
    public String getEntName() { return entName; }
    public void setEntCreditCode(String entCreditCode) { this.entCreditCode = entCreditCode; }
    public String getEntCreditCode() { return entCreditCode; }
    public void setEntRegNo(String entRegNo) { this.entRegNo = entRegNo; }
    public void setEntOrgCode(String entOrgCode) { this.entOrgCode = entOrgCode; }
    public String getEntOrgCode() { return entOrgCode; }
    public void setEntTINNo(String entTINNo) { this.entTINNo = entTINNo; }
    public void setProvince(String province) { this.province = province; }
    public String getProvince() { return province; }
    public void setCity(String city) { this.city = city; }
    public String getCity() { return city; }
    public void setCountry(String country) { this.country = country; }
    public String getCountry() { return country; }
    public void setZipCode(String zipCode) { this.zipCode = zipCode; }
    public void setEmail(String email) { this.email = email; }
    public String getEmail() { return email; }
    public void setFax(String fax) { this.fax = fax; }
    public void setContactMan(String contactMan) { this.contactMan = contactMan; }
    public void setContactCardType(int contactCardType) { this.contactCardType = contactCardType; }
    public void setContactCardNo(String contactCardNo) { this.contactCardNo = contactCardNo; }
    public void setContactGender(int contactGender) { this.contactGender = contactGender; }
    public void setContactEmail(String contactEmail) { this.contactEmail = contactEmail; }
    public void setContactMoblie(String contactMoblie) { this.contactMoblie = contactMoblie; }
    public void setContactAddress(String contactAddress) { this.contactAddress = contactAddress; }
    public void setContactZipCode(String contactZipCode) { this.contactZipCode = contactZipCode; }
    public void setContactProvince(String contactProvince) { this.contactProvince = contactProvince; }
    public void setContactCity(String contactCity) { this.contactCity = contactCity; }
    public void setContactUnit(String contactUnit) { this.contactUnit = contactUnit; }
    public void setContactOrg(String contactOrg) { this.contactOrg = contactOrg; }
}

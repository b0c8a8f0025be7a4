/* Stand-in for the vendor's certificate key-store SDK (not served by any registry): written from the app's calls. */
package com.ccit.mkey.sof.entity;

/** A person applying for a certificate; the SDK puts the getters' fields into the subject name. */
public class User {
    private String userName;
    private int cardType;
    private String cardNo;
    private String mobile;
    private String address;
    private String zipcode;
    private String email;
    private int gender;
    private String province;
    private String city;
    private String unit;
    private String country;
    private String org;

    public void setUserName(String userName) { this.userName = userName; }
    public void setCardType(int cardType) { this.cardType = cardType; }
    public void setCardNo(String cardNo) { this.cardNo = cardNo; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public void setAddress(String address) { this.address = address; }
    public void setZipcode(String zipcode) { this.zipcode = zipcode; }
    public void setEmail(String email) { this.email = email; }
    public String getEmail() { return email; }
    public void setGender(int gender) { this.gender = gender; }
    public void setProvince(String province) { this.province = province; }
    public String getProvince() { return province; }
    public void setCity(String city) { this.city = city; }
    public String getCity() { return city; }
    public void setUnit(String unit) { this.unit = unit; }
    public String getUnit() { return unit; }
    public void setCountry(String country) { this.country = country; }
    public String getCountry() { return country; }
    public void setOrg(String org) { this.org = org; }
    public String getOrg() { return org; }
}

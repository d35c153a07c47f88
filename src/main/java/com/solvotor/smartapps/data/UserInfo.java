package com.solvotor.smartapps.data;

/**
 * One account ledger line from a GetLedgerDetails listitem. Every field is kept as the server's
 * text; all are null until set.
 */
public class UserInfo {
    private String token; // source_seq_no
    private String userId; // systemtime: the line's date and time
    private String email; // transdate
    private String phone; // transtype, e.g. "Payment" or "Bill"
    private String address; // transdesc
    private String city; // amount
    private String zip; // balance

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }
}

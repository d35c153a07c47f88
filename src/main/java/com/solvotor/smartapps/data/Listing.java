/*
 * Plain mutable record of one listing: display fields (title, subtitle, description, author,
 * category, tags, date, image and page addresses, status), contact and address fields, and a
 * free-form extra string. Every field is a String, the date included, so no parsing or format
 * checking happens in this class. DetailSelection holds the currently selected Listing.
 */
package com.solvotor.smartapps.data;

public class Listing {
    private String title;
    private String subtitle;
    private String description;
    private String author;
    private String category;
    /**
     * A single string rather than a list; any splitting into separate tags is left to callers.
     */
    private String tags;
    private String date;
    private String imageUrl;
    private String url;
    /**
     * Free text; no set of allowed status values is enforced here.
     */
    private String status;

    // Contact info
    private String phone;
    private String email;
    private String address;
    private String city;
    private String state;
    /**
     * Kept as a string, so leading zeros and letters in a postal code survive unchanged.
     */
    private String zip;
    private String country;
    private String website;
    private String fax;
    private String notes;

    private String extra;


    public String getTitle() {
        return title;
    }

    /**
     * Each setter stores the reference as given, null included, with no trimming or checks.
     */
    public void setTitle(String t) {
        this.title = t;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String s) {
        this.subtitle = s;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String dt) {
        this.date = dt;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String u) {
        this.url = u;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String img) {
        this.imageUrl = img;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String dsc) {
        this.description = dsc;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String cat) {
        this.category = cat;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String t) {
        this.tags = t;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String p) {
        this.phone = p;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String e) {
        this.email = e;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String a) {
        this.address = a;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String c) {
        this.city = c;
    }

    public String getState() {
        return state;
    }

    public void setState(String s) {
        this.state = s;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String z) {
        this.zip = z;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String c) {
        this.country = c;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String f) {
        this.fax = f;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String w) {
        this.website = w;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String n) {
        this.notes = n;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String s) {
        this.status = s;
    }

    public void setExtra(String e) {
        this.extra = e;
    }
}

/*
 * Plain record of a named place: latitude, longitude and altitude as doubles, plus address, city
 * and country strings. Coordinates start at 0.0, so an unset coordinate cannot be told apart from
 * a real 0.0.
 */
package com.solvotor.smartapps.data;

public class Place {
    private String name;
    /**
     * No check keeps this within -90 to 90; an out-of-range value is stored unchanged.
     */
    private double latitude;
    private double longitude;
    private double altitude;
    private String address;
    private String city;
    private String country;


    public String getName() {
        return name;
    }

    public void setLatitude(double lat) {
        this.latitude = lat;
    }

    public void setName(String nm) {
        this.name = nm;
    }

    public String getAddress() {
        return address;
    }

    public void setLongitude(double lon) {
        this.longitude = lon;
    }

    public void setAddress(String add) {
        this.address = add;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setAltitude(double alt) {
        this.altitude = alt;
    }

    public void setCity(String ct) {
        this.city = ct;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setCountry(String cn) {
        this.country = cn;
    }

    public double getAltitude() {
        return altitude;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

}

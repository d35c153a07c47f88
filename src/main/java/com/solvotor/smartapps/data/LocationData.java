package com.solvotor.smartapps.data;

import android.content.Context;

import java.util.ArrayList;

/**
 * Process-wide holder for the payment arrangement of the last arrangement reply, created with the
 * first Context passed in. Amounts start at 0.0, text and history at null.
 */
public class LocationData {

    private static LocationData instance = null;

    private Context context = null;

    private String title; // ConfirmationNumber
    private ArrayList<Reading> history; // InstallmentSchedule: one Reading (Date, Amount) each
    private double latitude; // AccountBalance
    private double longitude; // PastDueAmount
    private double altitude; // ArrangementFee
    private double speed; // ArrangementAmount
    private String city; // Email1
    private String country; // Email2
    private String postcode; // ArrangementDate

    private LocationData(Context ct){
        this.context = ct;
    }

    public static LocationData getInstance(Context ct) {
        if (instance == null)
            instance = new LocationData(ct);

        return instance;
    }

    /**
     * Only drops the static reference; the next getInstance starts again from default values.
     */
    public void reset(){
        instance = null;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<Reading> getHistory() {
        return history;
    }

    public void setHistory(ArrayList<Reading> history) {
        this.history = history;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }
}

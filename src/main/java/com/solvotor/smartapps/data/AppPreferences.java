/*
 * Wraps the app's private SharedPreferences file, named after the app_name string resource, as a
 * lazily created singleton with a getter and a setter for each key. Setters share one Editor and
 * commit synchronously after each put. The pref2 value is encrypted by ResponseParser on write and
 * decrypted on read, and the profile name is stored under a key that changes with the current
 * search category.
 */
package com.solvotor.smartapps.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.solvotor.smartapps.R;
import com.solvotor.smartapps.crypto.ResponseParser;

public class AppPreferences {

    // preferences
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public static AppPreferences instance = null;

    /**
     * Assigned in getInstance before the constructor runs, since the constructor reads it to get
     * the file name.
     */
    private static Context context = null;

    private String appName = null;


    private AppPreferences(){

        appName = context.getString(R.string.app_name);


        /** Initialize the get and set preferences */
        this.prefs = context.getSharedPreferences(appName,
                Context.MODE_PRIVATE);
        // Editor for Shared preferences
        this.editor = prefs.edit();
    }

    public static AppPreferences getInstance(Context ct){
        if(instance == null) {
            context = ct;
            instance = new AppPreferences();
        }
        return instance;
    }


    public String getPref1(){
        return prefs.getString("pref1", null);

    }

    public void setHostPort(int hp){

        this.editor.putInt("hostPort", hp);
        this.editor.commit(); // commit changes

    }

    public void setPref1(String s){

        this.editor.putString("pref1", s);
        this.editor.commit(); // commit changes

    }

    public void setHttps(boolean s){

        this.editor.putBoolean("https", s);
        this.editor.commit(); // commit changes

    }

    /**
     * Returns null when nothing is stored. Otherwise the stored text goes to
     * ResponseParser.decrypt; if that throws, the exception is printed and result still holds the
     * stored, undecrypted text.
     */
    public String getPref2(){
        String result = null;

        try{
            result = prefs.getString("pref2", null);

            if( result != null)
                result = ResponseParser.decrypt(prefs.getString("pref2", null));

        }catch(Exception e){
            e.printStackTrace();
        }


        return result;

    }


    public void setPref2(String s){

        try{
            // A null value is put as null, which SharedPreferences treats as removing the key, so
            // getPref2 then returns null; if encrypt throws, the exception is printed and nothing
            // is committed.
            if(s != null) {
                this.editor.putString("pref2", ResponseParser.encrypt(s));
                this.editor.commit(); // commit changes
            }else{
                this.editor.putString("pref2", null);
                this.editor.commit(); // commit changes
            }


        }catch(Exception e){
            e.printStackTrace();
        }
    }


    public String getHostText1(){

        // Falls back to a fixed default host name when this key has never been written.
        return prefs.getString("hostText1", "billing.example");

    }

    public void setHostText1(String hostText1){

        this.editor.putString("hostText1", hostText1);
        this.editor.commit(); // commit changes

    }



    public int getHostPort(){
        // Defaults to 443 when no port has been saved.
        return prefs.getInt("hostPort", 443);
    }

    public void setProfileName(String s){

        // The key gets the current category appended, so category cars gives ProfileNamecars; a
        // null category maps to the bare key ProfileName, and getProfileName builds its key the
        // same way.
        String category = SearchState.getInstance().getCategory();

        if(category == null)
            category = "";


        this.editor.putString("ProfileName"+category, s);
        this.editor.commit(); // commit changes

    }

    public void setLocLastUpdate(String pln){

        this.editor.putString("preflocLastUpdate", pln);
        this.editor.commit(); // commit changes

    }

    public boolean isHttps(){
        return prefs.getBoolean("https", true);
    }



    public String getProfileName(){

        String category = SearchState.getInstance().getCategory();

        if(category == null)
            category = "";

        // Returns an empty string, not null, when no name is stored for this category.
        return prefs.getString("ProfileName"+category, "");
    }



    public void setPrefLocations(String st){

        this.editor.putString("prefLocations", st);
        this.editor.commit(); // commit changes

    }

    public String getLocLastUpdate(){
        return prefs.getString("preflocLastUpdate", null);
    }

    public void setFcmToken( String token){
        this.editor.putString("FCM_Token", token);
        this.editor.commit(); // commit changes
    }

    public String getPrefLocations(){
        return prefs.getString("prefLocations", null);
    }

    public String getFcmToken(){
        return prefs.getString("FCM_Token", null);
    }
}

package com.solvotor.smartapps.data;

import java.util.ArrayList;

/**
 * Process-wide login session: the account list of the last AuthenticateNew reply and who is logged
 * in. A null category means nobody is logged in (guest).
 */
public class SearchState {
    /**
     * One ContentItem per listitem of the reply; empty until the first login.
     */
    private ArrayList<ContentItem> items = new ArrayList<ContentItem>();
    /**
     * The whole account list of the last load; items may hold a filtered copy of it.
     */
    private ArrayList<ContentItem> history;
    /**
     * True when the account list holds a single account.
     */
    private boolean singleAccount;
    /**
     * The user id or account number the user logged in with, replaced by mbrnbr from the reply.
     */
    private String category;
    /**
     * The password, already encrypted with ResponseParser.encrypt.
     */
    private String password;
    /**
     * The UserName tag of the reply; null while the account has no user id.
     */
    private String userName;
    private int selectedIndex;
    private static SearchState instance = null;

    private SearchState(){

    }

    public static SearchState getInstance(){
        if(instance == null)
            instance = new SearchState();

        return instance;
    }

    /**
     * Only drops the static reference; the next getInstance starts again from default values.
     */
    public void reset(){
        instance = null;
    }

    public ArrayList<ContentItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<ContentItem> items) {
        this.items = items;
    }

    public ArrayList<ContentItem> getHistory() {
        return history;
    }

    public void setHistory(ArrayList<ContentItem> history) {
        this.history = history;
    }

    public void setSingleAccount(boolean singleAccount) {
        this.singleAccount = singleAccount;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}

/*
 * Plain record of one remote entry: an int id, name, url, user, token, region and status strings,
 * and creation and update times kept as strings.
 */
package com.solvotor.smartapps.data;

public class RemoteEntry {
    /**
     * Defaults to 0 until setId is called, so 0 cannot be told apart from an unset id.
     */
    private int id;
    private String name;
    private String url;
    private String user;
    private String token;
    private String region;
    private String status;
    /**
     * Timestamps are opaque strings; no parsing is done and no order between createdAt and
     * updatedAt is checked.
     */
    private String createdAt;
    private String updatedAt;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    public void setName(String name) {
        this.name = name;
    }


    public String getName() {
        return name;
    }


    public void setUrl(String url) {
        this.url = url;
    }


    public String getUrl() {
        return url;
    }

    public void setUser(String user) {
        this.user = user;
    }


    public String getUser() {
        return user;
    }


    public void setToken(String token) {
        this.token = token;
    }


    public String getToken() {
        return token;
    }


    public void setRegion(String region) {
        this.region = region;
    }


    public String getRegion() {
        return region;
    }


    public void setStatus(String status) {
        this.status = status;
    }


    public String getStatus() {
        return status;
    }


    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }


    public String getCreatedAt() {
        return createdAt;
    }


    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }


    public String getUpdatedAt() {
        return updatedAt;
    }

}

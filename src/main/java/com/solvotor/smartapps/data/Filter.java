/*
 * Plain mutable record of a filter's name, description, mode and path plus three integers: limit,
 * size and count. Integers start at 0 and strings at null until set, and SelectionState holds the
 * currently chosen Filter.
 */
package com.solvotor.smartapps.data;

public class Filter {
    private String name;
    private String description;
    private String mode;
    private String path;
    /**
     * Stored as given; nothing here checks that count stays within limit or size.
     */
    private int limit;
    private int size;
    private int count;

    public String getName() {
        return name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setSize(int size) {
        this.size = size;
    }


    public void setDescription(String des) {
        this.description = des;
    }


    public int getCount() {
        return count;
    }


    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setPath(String path) {
        this.path = path;
    }


    public int getSize() {
        return size;
    }


    public void setMode(String mode) {
        this.mode = mode;
    }


    public int getLimit() {
        return limit;
    }

    public String getPath() {
        return path;
    }

    public String getMode() {
        return mode;
    }

}

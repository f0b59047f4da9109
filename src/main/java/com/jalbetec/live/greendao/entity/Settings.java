/*
 * Plain key-value record with an optional database id; it holds no logic, only a constructor that
 * fills all three fields plus getters and setters.
 */
package com.jalbetec.live.greendao.entity;

/**
 * Entity mapped to table "SETTINGS".
 */
public class Settings {

    private Long id;
    /** Not-null value. */
    private String key;
    private String value;

    /**
     * The empty constructor leaves all three fields null.
     */
    public Settings() {
    }

    public Settings(Long id, String key, String value) {
        this.id = id;
        this.key = key;
        this.value = value;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}

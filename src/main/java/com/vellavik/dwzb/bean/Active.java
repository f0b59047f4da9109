/*
 * Plain holder for one entry with an image, a name and a URL. Each is a string kept exactly as
 * set, with no checks, so any of them may stay null.
 */
package com.vellavik.dwzb.bean;

public class Active {

    private String active_image;
    private String active_name;
    private String active_url;

    public String getActive_image() {
        return active_image;
    }

    public void setActive_image(String active_image) {
        this.active_image = active_image;
    }

    public String getActive_name() {
        return active_name;
    }

    public void setActive_name(String active_name) {
        this.active_name = active_name;
    }

    public String getActive_url() {
        return active_url;
    }

    public void setActive_url(String active_url) {
        this.active_url = active_url;
    }
}

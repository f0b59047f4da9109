/*
 * Holds a share title, body text and link, each a String stored and returned unchanged; unlike
 * Room and ServerConfig, it does not implement Serializable.
 */
package com.vellavik.dwzb.bean;

public class ShareConfig {



    private String share_title ;
    private String share_content ;
    private String share_url ;


    public void setShare_title(String share_title) {
        this.share_title=share_title;
    }
    public String getShare_title() {
        return this.share_title;
    }
    public void setShare_content(String share_content) {
        this.share_content=share_content;
    }
    public String getShare_content() {
        return this.share_content;
    }
    public void setShare_url(String share_url) {
        this.share_url=share_url;
    }
    public String getShare_url() {
        return this.share_url;
    }
}

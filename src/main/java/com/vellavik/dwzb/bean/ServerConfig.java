/*
 * Carries server addresses for images, lottery images and header upload, plus a socket host and
 * port, as a serializable bean whose accessors store and return strings unchanged.
 */
package com.vellavik.dwzb.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the field set alters the computed one and breaks
 * reading of earlier serialized copies.
 */
public class ServerConfig implements Serializable{
    private String img_server ;
    private String upload_header_url ;
    private String socket_domain ;
    /**
     * The port is a String, matching Room's socket_port, so callers convert it themselves.
     */
    private String socket_port ;
    private String lottery_img_server ;

    public String getLottery_img_server() {
        return lottery_img_server;
    }

    public void setLottery_img_server(String lottery_img_server) {
        this.lottery_img_server = lottery_img_server;
    }

    public String getSocket_domain() {
        return socket_domain;
    }

    public void setSocket_domain(String socket_domain) {
        this.socket_domain = socket_domain;
    }
    public String getSocket_port() {
        return socket_port;
    }

    public void setSocket_port(String socket_port) {
        this.socket_port = socket_port;
    }
    public void setImg_server(String img_server) {
        this.img_server = img_server;
    }
    public String getImg_server() {
        return this.img_server;
    }
    public void setUpload_header_url(String upload_header_url) {
        this.upload_header_url = upload_header_url;
    }
    public String getUpload_header_url() {
        return this.upload_header_url;
    }
}

/*
 * Serializable gift entry that exposes only its image url, img_url.
 */
package com.vellavik.dwzb.model;

import java.io.Serializable;

public class GiftModel implements Serializable {

    private String img_url;

    public String getImg_url() {
        return img_url;
    }
}

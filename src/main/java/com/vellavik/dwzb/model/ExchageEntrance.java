/*
 * Serializable exchange entrance setting: a show flag, a title and the url the entrance opens,
 * each read through a getter.
 */
package com.vellavik.dwzb.model;

import java.io.Serializable;

/**
 * is_show_entrance 1 shows the entrance.
 */
public class ExchageEntrance implements Serializable {

    private int is_show_entrance;
    private String title;
    private String url;

    public int getIs_show_entrance() {
        return is_show_entrance;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}

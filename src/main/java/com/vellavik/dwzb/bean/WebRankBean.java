/*
 * A rank entry with public fields: title, id, id list and position.
 */
package com.vellavik.dwzb.bean;

import java.util.List;

public class WebRankBean {
    public String title;
    public String id;
    public List<String> ids;
    public int position;
}

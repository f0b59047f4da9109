/*
 * Pairs a GiftCategory with a list of Gift objects, and EnterAnchorRoom holds a list of these
 * pairs. The category and the list are set independently, and either may be null.
 */
package com.vellavik.dwzb.bean;

import java.util.List;

public class EnterRoomGift {

    private List<Gift> gift_obj_list;
    private GiftCategory gift_category_obj;

    public List<Gift> getGift_obj_list() {
        return gift_obj_list;
    }

    public void setGift_obj_list(List<Gift> gift_obj_list) {
        this.gift_obj_list = gift_obj_list;
    }

    public GiftCategory getGift_category_obj() {
        return gift_category_obj;
    }

    public void setGift_category_obj(GiftCategory gift_category_obj) {
        this.gift_category_obj = gift_category_obj;
    }
}

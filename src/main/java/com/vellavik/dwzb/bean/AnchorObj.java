/*
 * Holder pairing one Anchor profile with its AnchorGroupAnchorObj group record. It does not
 * implement Serializable, unlike the similar AnchorGroupAnchorListObj.
 */
package com.vellavik.dwzb.bean;

public class AnchorObj {
    private Anchor anchor_obj;
    private AnchorGroupAnchorObj anchor_group_anchor_obj;

    /**
     * 得到anchor_obj
     */
    public Anchor getAnchor() {
        return anchor_obj;
    }
    /**
     * The accessors are named getAnchor and setAnchor, so under JavaBeans naming the property is
     * "anchor", while the field itself is anchor_obj.
     */
    public void setAnchor(Anchor anchor) {
        this.anchor_obj = anchor;
    }

    public AnchorGroupAnchorObj getAnchor_group_anchor_obj() {
        return anchor_group_anchor_obj;
    }
    public void setAnchor_group_anchor_obj(AnchorGroupAnchorObj anchor_group_anchor_obj) {
        this.anchor_group_anchor_obj = anchor_group_anchor_obj;
    }

}

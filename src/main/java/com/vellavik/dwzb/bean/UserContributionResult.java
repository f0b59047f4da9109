/*
 * Groups one contribution value with an Identity, a User and a list of AnchorObj entries; all are
 * plain fields that stay null until set.
 */
package com.vellavik.dwzb.bean;

import java.util.List;

public class UserContributionResult {
    /**
     * The contribution is text, so sorting or summing by value requires parsing it first.
     */
    private String contribution;//贡献值
    private Identity identity_obj;//身份对象
    private User user_obj;//用户对象
    private List<AnchorObj> anchor_group_anchor_list;

    public String getContribution() {
        return contribution;
    }

    public void setContribution(String contribution) {
        this.contribution = contribution;
    }

    public Identity getIdentity_obj() {
        return identity_obj;
    }

    public void setIdentity_obj(Identity identity_obj) {
        this.identity_obj = identity_obj;
    }

    public User getUser_obj() {
        return user_obj;
    }

    public void setUser_obj(User user_obj) {
        this.user_obj = user_obj;
    }

    public List<AnchorObj> getAnchor_group_anchor_list() {
        return anchor_group_anchor_list;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through the getter.
     */
    public void setAnchor_group_anchor_list(List<AnchorObj> anchor_group_anchor_list) {
        this.anchor_group_anchor_list = anchor_group_anchor_list;
    }

}

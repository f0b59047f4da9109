/*
 * Result holder with two separate lists plus the caller's Identity: followed rooms as FollowedRoom
 * entries and recommended rooms as plain Room entries. It is not Serializable. Each setter
 * replaces its list reference without copying, and either list may be null or empty regardless of
 * the other.
 */
package com.vellavik.dwzb.bean;

import java.util.List;

public class FocusListResult {

    private List<FollowedRoom> followed_list;

    private List<Room> room_recommend_list;

    private Identity identity_obj;

    public List<FollowedRoom> getFollowed_list() {
        return followed_list;
    }

    public void setFollowed_list(List<FollowedRoom> followed_list) {
        this.followed_list = followed_list;
    }

    public List<Room> getRoom_recommend_list() {
        return room_recommend_list;
    }

    public void setRoom_recommend_list(List<Room> room_recommend_list) {
        this.room_recommend_list = room_recommend_list;
    }

    public Identity getIdentity_obj() {
        return identity_obj;
    }

    public void setIdentity_obj(Identity identity_obj) {
        this.identity_obj = identity_obj;
    }
}

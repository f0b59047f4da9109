/*
 * Pairs a room snapshot with an anchor snapshot in one object.
 */
package com.vellavik.dwzb.bean.SocketModel;

public class RefreshResModel {
    /**
     * Both parts are independent references that stay null unless set, so readers should check
     * each before use.
     */
    private RoomDataResModel room_data;
    private AnchorDataResModel anchor_data;

    public RoomDataResModel getRoom_data() {
        return room_data;
    }

    public void setRoom_data(RoomDataResModel room_data) {
        this.room_data = room_data;
    }

    public AnchorDataResModel getAnchor_data() {
        return anchor_data;
    }

    public void setAnchor_data(AnchorDataResModel anchor_data) {
        this.anchor_data = anchor_data;
    }
}

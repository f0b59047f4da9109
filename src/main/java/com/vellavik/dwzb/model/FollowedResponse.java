/*
 * Serializable reply that lists the followed anchors' rooms as AnchorRoomModel entries under
 * followedList.
 */
package com.vellavik.dwzb.model;

import java.io.Serializable;
import java.util.List;

public class FollowedResponse implements Serializable {

    private List<AnchorRoomModel> followedList;

    public List<AnchorRoomModel> getFollowedList() {
        return followedList;
    }
}

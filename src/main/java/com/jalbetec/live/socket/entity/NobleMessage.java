/*
 * Holds noble rank and count as ints, and a noble name and target room id as strings. The ints
 * default to 0 and the strings to null until set, and nothing links the rank to the name.
 */
package com.jalbetec.live.socket.entity;

public class NobleMessage {

    private int noble_rank;
    private String noble_name;
    private int noble_num;
    private String target_room_id;

    public int getNoble_rank() {
        return noble_rank;
    }

    public void setNoble_rank(int noble_rank) {
        this.noble_rank = noble_rank;
    }

    public String getNoble_name() {
        return noble_name;
    }

    public void setNoble_name(String noble_name) {
        this.noble_name = noble_name;
    }

    public int getNoble_num() {
        return noble_num;
    }

    public void setNoble_num(int noble_num) {
        this.noble_num = noble_num;
    }

    public String getTarget_room_id() {
        return target_room_id;
    }

    public void setTarget_room_id(String target_room_id) {
        this.target_room_id = target_room_id;
    }
}

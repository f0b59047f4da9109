/*
 * Four-field bean for a noble notice. The two ints default to 0 and the two strings to null until
 * their setters run, and no setter checks ranges or emptiness.
 */
package com.vellavik.dwzb.bean.socketBean;

//贵族信息
public class NobleMessage {

    private int noble_rank;     //用户贵族等级
    private String noble_name;  //贵族名称
    private int noble_num;      //开通个数
    private String target_room_id; //目标房间ID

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

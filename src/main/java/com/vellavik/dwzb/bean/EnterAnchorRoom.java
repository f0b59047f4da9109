/*
 * Bundles the data returned on entering a room: the room, its grouped gifts, guard users, the
 * caller's Identity, lottery and red-packet lists with their show flags, and animation paths. It
 * also carries activity entries, share and server settings, an exchange entrance and a prepared
 * room message. Each accessor reads or replaces one field without copying, so any list returned is
 * the same object the setter received. Fields are declared in scattered places between methods,
 * and their order has no effect.
 */
package com.vellavik.dwzb.bean;

import com.vellavik.dwzb.bean.socketBean.MsgMessage;
import com.vellavik.dwzb.bean.socketBean.RoomMessage;
import com.vellavik.dwzb.model.ExchageEntrance;

import java.util.List;

public class EnterAnchorRoom {

    private String animation_source_path; //动画地址
    private String h5_animation_url;

    /**
     * lottery_list and bill_lottery_list share the Lottery element type but are separate lists.
     * Likewise is_show_lottery and is_show_bill_lottery are separate int flags, and nothing here
     * ties a flag to its list being present or non-empty.
     */
    private List<Lottery> lottery_list; //幸运礼物
    private String lottery_source_path;//幸运礼物动画地址
    private List<Lottery> bill_lottery_list; //中奖名单

    private int is_show_lottery;//1: 展示
    private int is_show_bill_lottery;
    /**
     * is_show_red_packet is stored as given, with no noted values. user_red_packet_list is set on
     * its own and may be null even when this flag is set.
     */
    private int is_show_red_packet;

    /**
     * The explicit null matches the default, so getEnter_room_message returns null until its
     * setter runs. The message type is fixed as a RoomMessage of MsgMessage.
     */
    private RoomMessage<MsgMessage> enter_room_message = null;

    public ExchageEntrance getShip_hunter_exchage_entrance() {
        return ship_hunter_exchage_entrance;
    }

    public void setShip_hunter_exchage_entrance(ExchageEntrance ship_hunter_exchage_entrance) {
        this.ship_hunter_exchage_entrance = ship_hunter_exchage_entrance;
    }

    /**
     * This field is declared after its accessors; Java allows that, and the placement does not
     * change behaviour.
     */
    private ExchageEntrance ship_hunter_exchage_entrance;
    public RoomMessage<MsgMessage> getEnter_room_message() {
        return enter_room_message;
    }

    public void setEnter_room_message(RoomMessage<MsgMessage> enter_room_message) {
        this.enter_room_message = enter_room_message;
    }

    private ServerConfig server_config;
    public ServerConfig getServer_config() {
        return server_config;
    }

    public void setServer_config(ServerConfig server_config) {
        this.server_config = server_config;
    }

    public int getIs_show_red_packet() {
        return is_show_red_packet;
    }

    public void setIs_show_red_packet(int is_show_red_packet) {
        this.is_show_red_packet = is_show_red_packet;
    }

    public List<UserRedPacket> getUser_red_packet_list() {
        return user_red_packet_list;
    }

    public void setUser_red_packet_list(List<UserRedPacket> user_red_packet_list) {
        this.user_red_packet_list = user_red_packet_list;
    }

    private List<UserRedPacket> user_red_packet_list;

    /**
     * Two setters, setActive_obj and setActive_obj_list, both write this same field, so whichever
     * is called last decides its value.
     */
    private List<Active> active_obj_list;


    public List<Active> getActive_obj_list() {
        return active_obj_list;
    }

    /**
     * This has the same effect as setActive_obj_list below. Under JavaBeans naming it also exposes
     * a write-only property called active_obj.
     */
    public void setActive_obj(List<Active> active_obj_list) {
        this.active_obj_list = active_obj_list;
    }
    public String getAnimation_source_path() {
        return animation_source_path;
    }

    public void setAnimation_source_path(String animation_source_path) {
        this.animation_source_path = animation_source_path;
    }

    public int getIs_show_lottery() {
        return is_show_lottery;
    }

    public void setIs_show_lottery(int is_show_lottery) {
        this.is_show_lottery = is_show_lottery;
    }

    public void setActive_obj_list(List<Active> active_obj_list) {
        this.active_obj_list = active_obj_list;
    }

    public String getLottery_source_path() {
        return lottery_source_path;
    }

    public void setLottery_source_path(String lottery_source_path) {
        this.lottery_source_path = lottery_source_path;
    }

    public int getIs_show_bill_lottery() {
        return is_show_bill_lottery;
    }

    public void setIs_show_bill_lottery(int is_show_bill_lottery) {
        this.is_show_bill_lottery = is_show_bill_lottery;
    }

    public List<Lottery> getBill_lottery_list() {
        return bill_lottery_list;
    }

    public void setBill_lottery_list(List<Lottery> bill_lottery_list) {
        this.bill_lottery_list = bill_lottery_list;
    }

    public List<Lottery> getLottery_list() {
        return lottery_list;
    }

    public void setLottery_list(List<Lottery> lottery_list) {
        this.lottery_list = lottery_list;
    }

    public String getH5_animation_url() {
        return h5_animation_url;
    }

    public void setH5_animation_url(String h5_animation_url) {
        this.h5_animation_url = h5_animation_url;
    }
    private Room room_obj;
    private List<EnterRoomGift> gift_list;
    private List<User> user_guard_list;
    private Identity identity_obj;
    /**
     * is_all_tasks_finished is an int flag, not a boolean, and any int is accepted.
     */
    private int is_all_tasks_finished;
    /**
     * group_head_user_obj is a single User, held separately from the user_guard_list entries.
     */
    private User group_head_user_obj;
    private ShareConfig share_config;// 分享内容配置

    public ShareConfig getShare_config() {
        return share_config;
    }

    public void setShare_config(ShareConfig share_config) {
        this.share_config = share_config;
    }

    public List<User> getUser_guard_list() {
        return user_guard_list;
    }

    public void setUser_guard_list(List<User> user_guard_list) {
        this.user_guard_list = user_guard_list;
    }

    public Room getRoom_obj() {
        return room_obj;
    }
    public void setRoom_obj(Room room_obj) {
        this.room_obj = room_obj;
    }

    public List<EnterRoomGift> getGift_list() {
        return gift_list;
    }

    public void setGift_list(List<EnterRoomGift> gift_list) {
        this.gift_list = gift_list;
    }

    public Identity getIdentity_obj() {
        return identity_obj;
    }

    public void setIdentity_obj(Identity identity_obj) {
        this.identity_obj = identity_obj;
    }

    public int getIs_all_tasks_finished() {
        return is_all_tasks_finished;
    }

    public void setIs_all_tasks_finished(int is_all_tasks_finished) {
        this.is_all_tasks_finished = is_all_tasks_finished;
    }

    public User getGroup_head_user_obj() {
        return group_head_user_obj;
    }

    public void setGroup_head_user_obj(User group_head_user_obj) {
        this.group_head_user_obj = group_head_user_obj;
    }
}

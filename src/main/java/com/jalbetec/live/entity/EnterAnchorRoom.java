/*
 * Holds the data gathered for entering an anchor's room as a mutable bean: the room, identity,
 * server and share settings, gift, guard and red-packet lists, lottery options, several int flags,
 * an entry message and an exchange entrance. Each field is read and written only through plain
 * getters and setters, with no checks or copying. Callers can fill it in any order and read back
 * what was last set. Object and list fields left unset stay null, and int flags left unset read 0.
 */
package com.jalbetec.live.entity;

import com.jalbetec.live.socket.entity.MsgMessage;
import com.jalbetec.live.socket.entity.RoomMessage;
import com.vellavik.dwzb.bean.Active;
import com.vellavik.dwzb.bean.EnterRoomGift;
import com.vellavik.dwzb.bean.Identity;
import com.vellavik.dwzb.bean.Lottery;
import com.vellavik.dwzb.bean.Room;
import com.vellavik.dwzb.bean.ServerConfig;
import com.vellavik.dwzb.bean.ShareConfig;
import com.vellavik.dwzb.bean.User;
import com.vellavik.dwzb.bean.UserRedPacket;
import com.vellavik.dwzb.model.ExchageEntrance;

import java.util.List;

/**
 * Only the implicit no-argument constructor exists, so every instance starts with null references
 * and zero flags until its setters run.
 */
public class EnterAnchorRoom {
    /**
     * Both setActive_obj and setActive_obj_list write this field. The getter hands back this same
     * list, so changes a caller makes through it show up here.
     */
    private List<Active> active_obj_list;//主播正在进行的活动
    private Identity identity_obj;
    private String animation_source_path;
    private User group_head_user_obj;
    /**
     * This and the other is_ flags are plain ints; any value set is returned unchanged, and
     * nothing here gives particular values a meaning.
     */
    private int is_all_tasks_finished;//是否完成任务
    private int is_show_lottery;//是否显示摇奖

    private String lottery_source_path;// 摇奖资源
    private int is_show_bill_lottery;//是否显示账单摇奖
    /**
     * Kept apart from bill_lottery_list, and each has its own accessor pair, so filling one list
     * never touches the other.
     */
    private List<Lottery> lottery_list;//几种面额摇奖
    private List<Lottery> bill_lottery_list;//几种账单面额摇奖
    private List<User> user_guard_list;
    private String h5_animation_url;
    private ShareConfig share_config;// 分享内容配置
    private Room room_obj;
    private ServerConfig server_config;
    private List<EnterRoomGift> gift_list;

    public ExchageEntrance getShip_hunter_exchage_entrance() {
        return ship_hunter_exchage_entrance;
    }

    public void setShip_hunter_exchage_entrance(ExchageEntrance ship_hunter_exchage_entrance) {
        this.ship_hunter_exchage_entrance = ship_hunter_exchage_entrance;
    }

    /**
     * Declared below its accessors; field order has no effect in Java, so this is an ordinary
     * instance field like the rest.
     */
    private ExchageEntrance ship_hunter_exchage_entrance;

    public RoomMessage<MsgMessage> getEnter_room_message() {
        return enter_room_message;
    }

    public void setEnter_room_message(RoomMessage<MsgMessage> enter_room_message) {
        this.enter_room_message = enter_room_message;
    }

    /**
     * The MsgMessage type argument is checked only at compile time, so setter callers must pass a
     * RoomMessage whose payload type is MsgMessage.
     */
    private RoomMessage<MsgMessage> enter_room_message;

    public ServerConfig getServer_config() {
        return server_config;
    }

    public void setServer_config(ServerConfig server_config) {
        this.server_config = server_config;
    }

    /**
     * Stored independently of is_show_red_packet below; nothing here keeps the list and the flag
     * consistent, so whoever fills the bean sets both.
     */
    private List<UserRedPacket> user_red_packet_list;
    private int is_show_red_packet;  // 是否显示红包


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

    public List<Active> getActive_obj_list() {
        return active_obj_list;
    }

    /**
     * Writes the same field as setActive_obj_list, so whichever of the two runs last decides the
     * stored list.
     */
    public void setActive_obj(List<Active> active_obj) {
        this.active_obj_list = active_obj;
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

    public ShareConfig getShare_config() {
        return share_config;
    }

    public void setShare_config(ShareConfig share_config) {
        this.share_config = share_config;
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

    public List<User> getUser_guard_list() {
        return user_guard_list;
    }

    public void setUser_guard_list(List<User> user_guard_list) {
        this.user_guard_list = user_guard_list;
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

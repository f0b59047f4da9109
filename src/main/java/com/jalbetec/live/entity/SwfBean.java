/*
 * Carries the values that describe one animated effect event. These cover the animation name and
 * object, position, gift id, count and price, user and anchor names, the user's avatar and ranks,
 * combo and crit data, and the user and operator message objects. The class only stores values:
 * each getter returns what its setter last received. Int fields start at 0 and the others at null.
 */
package com.jalbetec.live.entity;

import com.jalbetec.live.socket.entity.Crit;
import com.jalbetec.live.socket.entity.OperatorMessage;
import com.jalbetec.live.socket.entity.UserMessage;
import com.vellavik.dwzb.bean.EffectAnimation;

public class SwfBean {
    private String ani_name;
    /**
     * Held as a String rather than a number, so any parsing into a position happens wherever it is
     * read.
     */
    private String pos;
    private int price;
    private String playName;
    private int gift_id;
    /**
     * Separate from count below; setting either one leaves the other unchanged.
     */
    private int gift_count;
    private int rank;
    private String type;
    private String anchorname;
    private String username;
    private String user_avator;
    private int guard_rank;
    private int count;
    private String playIndex;
    private int continue_hit;
    private int my_user_type;
    private int my_user_rank;
    /**
     * Holds the UserMessage object. The username, user_avator and rank fields are separate values,
     * and nothing here keeps them in step with it.
     */
    private UserMessage user_obj;
    /**
     * Independent of ani_name; the bean never derives one from the other.
     */
    private EffectAnimation ani_obj;
    private int special_for_crit;//暴击
    /**
     * An int rather than a boolean, as isSelfRoom is too; both are stored and returned unchanged
     * and default to 0.
     */
    private int isSelf;
    /**
     * Set separately from special_for_crit; no code here links that flag to whether a Crit result
     * is present.
     */
    private Crit crit_result;

    public String getAni_name() {
        return ani_name;
    }

    public void setAni_name(String ani_name) {
        this.ani_name = ani_name;
    }

    public EffectAnimation getAni_obj() {
        return ani_obj;
    }

    public void setAni_obj(EffectAnimation ani_obj) {
        this.ani_obj = ani_obj;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public int getMy_user_type() {
        return my_user_type;
    }

    public void setMy_user_type(int my_user_type) {
        this.my_user_type = my_user_type;
    }

    public int getMy_user_rank() {
        return my_user_rank;
    }

    public void setMy_user_rank(int my_user_rank) {
        this.my_user_rank = my_user_rank;
    }

    public UserMessage getUser_obj() {
        return user_obj;
    }

    public void setUser_obj(UserMessage user_obj) {
        this.user_obj = user_obj;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getPlayName() {
        return playName;
    }

    public void setPlayName(String playName) {
        this.playName = playName;
    }

    public int getGift_id() {
        return gift_id;
    }

    public void setGift_id(int gift_id) {
        this.gift_id = gift_id;
    }

    public int getGift_count() {
        return gift_count;
    }

    public void setGift_count(int gift_count) {
        this.gift_count = gift_count;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAnchorname() {
        return anchorname;
    }

    public void setAnchorname(String anchorname) {
        this.anchorname = anchorname;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUser_avator() {
        return user_avator;
    }

    public void setUser_avator(String user_avator) {
        this.user_avator = user_avator;
    }

    public int getGuard_rank() {
        return guard_rank;
    }

    public void setGuard_rank(int guard_rank) {
        this.guard_rank = guard_rank;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getPlayIndex() {
        return playIndex;
    }

    public void setPlayIndex(String playIndex) {
        this.playIndex = playIndex;
    }

    public int getContinue_hit() {
        return continue_hit;
    }

    public void setContinue_hit(int continue_hit) {
        this.continue_hit = continue_hit;
    }

    public int getIsSelf() {
        return isSelf;
    }

    public void setIsSelf(int isSelf) {
        this.isSelf = isSelf;
    }

    public int getSpecial_for_crit() {
        return special_for_crit;
    }

    public void setSpecial_for_crit(int special_for_crit) {
        this.special_for_crit = special_for_crit;
    }

    public OperatorMessage getOperator_obj() {
        return operator_obj;
    }

    public void setOperator_obj(OperatorMessage operator_obj) {
        this.operator_obj = operator_obj;
    }

    public Crit getCrit_result() {
        return crit_result;
    }

    public void setCrit_result(Crit crit_result) {
        this.crit_result = crit_result;
    }

    /**
     * Declared below its accessors, like isSelfRoom; both are normal instance fields, since field
     * position has no effect.
     */
    private OperatorMessage operator_obj;
    private int isSelfRoom;

    public int getIsSelfRoom() {
        return isSelfRoom;
    }

    public void setIsSelfRoom(int isSelfRoom) {
        this.isSelfRoom = isSelfRoom;
    }
}

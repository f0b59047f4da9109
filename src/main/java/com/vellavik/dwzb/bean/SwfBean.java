/*
 * Groups fields for one animated event: a type string, anchor and user names, avatar, guard rank,
 * gift id, counts, price and rank, combo hit count, an animation object and name, position, self
 * flags, and the operator, user and crit objects from the socket beans. Every field is private
 * with a getter and setter that copy the value in or out with no checks. A caller fills only the
 * fields it knows and leaves the rest at null or 0.
 */
package com.vellavik.dwzb.bean;

import com.vellavik.dwzb.bean.socketBean.Crit;
import com.vellavik.dwzb.bean.socketBean.OperatorMessage;
import com.vellavik.dwzb.bean.socketBean.UserMessage;

/**
 * Does not implement Serializable, unlike Room and ServerConfig.
 */
public class SwfBean {
    private String type ;
    private String anchorname ;
    private String username ;
    private String user_avator ;
    private int guard_rank ;
    private int gift_id ;
    /**
     * count and gift_count are separate int fields with separate accessors; setting one leaves the
     * other unchanged.
     */
    private int count;
    /**
     * playIndex and pos are kept as Strings, and nothing here converts them to numbers.
     */
    private String playIndex ;
    private int continue_hit;
    /**
     * isSelf, isSelfRoom and special_for_crit are int flags, not booleans; they default to 0 until
     * set, and no range is enforced.
     */
    private int isSelf ;
    private EffectAnimation ani_obj ;
    private String ani_name ;
    private int my_user_type ;
    private int my_user_rank ;
    private int special_for_crit ;
    private String pos ;
    /**
     * The socket objects stay null until set and are returned by reference, so changes made
     * through a returned object are visible from this bean as well.
     */
    private OperatorMessage operator_obj ;
    private Crit crit_result ;
    private int isSelfRoom ;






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

    /**
     * Declared after the accessors that use it, which Java allows because the position of a field
     * inside a class does not affect access from its methods.
     */
    private UserMessage user_obj ;

    /**
     * price, gift_count and rank are plain ints that read 0 when never set.
     */
    private int price ;
    private String playName ;
    private int gift_count ;
    private int rank ;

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

    public int getIsSelfRoom() {
        return isSelfRoom;
    }

    public void setIsSelfRoom(int isSelfRoom) {
        this.isSelfRoom = isSelfRoom;
    }
}

/*
 * Gathers the data for one gift event: an int gift type and message content, Gift, Guard and
 * EntityReward objects, an int id, a type string, count and continue-hit counters, a target room
 * id and a Crit result. All fields are set independently through setters. None is derived from
 * another, and object fields stay null until set.
 */
package com.vellavik.dwzb.bean.socketBean;

import com.vellavik.dwzb.bean.EntityReward;
import com.vellavik.dwzb.bean.Gift;
import com.vellavik.dwzb.bean.Guard;

public class SendGiftMessage {

    /**
     * gift_type is an int, while type below is a separate String; the two are stored independently
     * and never compared.
     */
    private int gift_type;
    private String msg_content;
    private Gift gift;
    private Guard guard;
    private EntityReward entityReward;
    private int id;
    private String type;
    /**
     * No lower bound is enforced, so zero or negative counts are stored as given, and count is not
     * checked against continue_hit.
     */
    private int count;
    private int continue_hit;
    private String target_room_id;
    /**
     * The Crit result carries rate and gold as longs, and it stays null when no result has been
     * set.
     */
    private Crit crit_result;

    public Crit getCrit_result() {
        return crit_result;
    }

    public void setCrit_result(Crit crit_result) {
        this.crit_result = crit_result;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getContinue_hit() {
        return continue_hit;
    }

    public void setContinue_hit(int continue_hit) {
        this.continue_hit = continue_hit;
    }

    public String getTarget_room_id() {
        return target_room_id;
    }

    public void setTarget_room_id(String target_room_id) {
        this.target_room_id = target_room_id;
    }

    public int getGift_type() {
        return gift_type;
    }

    public void setGift_type(int gift_type) {
        this.gift_type = gift_type;
    }

    public String getMsg_content() {
        return msg_content;
    }

    public void setMsg_content(String msg_content) {
        this.msg_content = msg_content;
    }

    public Gift getGift() {
        return gift;
    }

    public void setGift(Gift gift) {
        this.gift = gift;
    }

    public Guard getGuard() {
        return guard;
    }

    public void setGuard(Guard guard) {
        this.guard = guard;
    }

    public EntityReward getEntityReward() {
        return entityReward;
    }

    public void setEntityReward(EntityReward entityReward) {
        this.entityReward = entityReward;
    }

}

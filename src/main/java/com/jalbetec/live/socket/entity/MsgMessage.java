/*
 * Generic envelope whose payload type T is chosen by the caller. It also holds action and switch
 * strings, a sender id, an int refer type, and nested UserMessage and OperatorMessage objects.
 * Nothing is computed: each field is set and read independently, and obj is only as typed as the T
 * the caller declares.
 */
package com.jalbetec.live.socket.entity;

public class MsgMessage<T> {
    private String m_action;
    private String m_switch;
    private String from_user_id;
    /**
     * This defaults to 0 when unset, unlike ReqMessage and RoomMessage, whose refer_type starts at
     * 1.
     */
    private int from_refer_type;

    private UserMessage user_obj;
    private T obj;

    public OperatorMessage getOperator_obj() {
        return operator_obj;
    }

    public void setOperator_obj(OperatorMessage operator_obj) {
        this.operator_obj = operator_obj;
    }

    /**
     * The field is declared after its accessors, which Java allows without changing behaviour.
     */
    private OperatorMessage operator_obj;

    public void setM_action(String m_action) {
        this.m_action = m_action;
    }

    public String getM_action() {
        return m_action;
    }

    public void setM_switch(String m_switch) {
        this.m_switch = m_switch;
    }

    public String getM_switch() {
        return m_switch;
    }

    public void setFrom_user_id(String from_user_id) {
        this.from_user_id = from_user_id;
    }

    public String getFrom_user_id() {
        return from_user_id;
    }

    public void setFrom_refer_type(int from_refer_type) {
        this.from_refer_type = from_refer_type;
    }

    public int getFrom_refer_type() {
        return from_refer_type;
    }

    public UserMessage getUser_obj() {
        return user_obj;
    }

    public void setUser_obj(UserMessage user_obj) {
        this.user_obj = user_obj;
    }

    public T getObj() {
        return obj;
    }

    public void setObj(T obj) {
        this.obj = obj;
    }

}

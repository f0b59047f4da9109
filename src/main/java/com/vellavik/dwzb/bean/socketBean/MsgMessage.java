/*
 * Generic message body that pairs a type string, a switch flag, the sender's id and refer type,
 * and a UserMessage with a payload of type T chosen by the caller, plus an OperatorMessage. It
 * only stores values; nothing checks that obj fits m_action.
 */
package com.vellavik.dwzb.bean.socketBean;

public class MsgMessage<T> {
	/**
	 * 消息体-----文本
	 */
	private String m_action;//消息类型
	private String m_switch; //开关
	private String from_user_id;//来源用户ID
	/**
	 * Sender's refer type; as an int it reads 0 when never set.
	 */
	private int from_refer_type;
	private UserMessage user_obj;//用户信息结构
	/**
	 * Payload typed by the caller through T; because of erasure, a mismatched type fails only
	 * where the returned value is used, not here.
	 */
	private T obj;
	/**
	 * 消息体-----入场
	 */
	private OperatorMessage operator_obj;

	public OperatorMessage getOperator_obj() {
		return operator_obj;
	}

	public void setOperator_obj(OperatorMessage operator_obj) {
		this.operator_obj = operator_obj;
	}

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

	/**
	 * Returns the payload unchecked; it is null when no payload was set.
	 */
	public T getObj() {
		return obj;
	}

	public void setObj(T obj) {
		this.obj = obj;
	}
}

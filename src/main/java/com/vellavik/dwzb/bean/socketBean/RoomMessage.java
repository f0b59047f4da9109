/*
 * Generic room message envelope on BaseMessage. The caller fills the user sign, the ids, the
 * unique message id and the expiry, and puts a payload of type T in msg. ver starts as "1" and
 * refer_type as 1. The no-argument constructor leaves act to be set later through BaseMessage,
 * while the String constructor sets it at once.
 */
package com.vellavik.dwzb.bean.socketBean;

/**
 * 消息发送结构
 *
 * @param <T>
 */
public class RoomMessage<T> extends BaseMessage {

	private String user_sign; // 用户令牌
	private String ver = "1"; // 版本号(传1)
	private int refer_type = 1; // 来源标示ID
	private String msg_uniq_id; // 消息唯一标识
	/**
	 * Payload whose type is fixed by T; it is null until setMsg is called.
	 */
	private T msg; // 消息内容
	private String uid; // 自己的ID
	private String room_id; // 当前房间号
	/**
	 * Target user id; like the other ids it is a string and is not checked here.
	 */
	private String to_uid;
	/**
	 * Kept as a string, so this class enforces no time unit or format.
	 */
	private String expire_time; // 消息过期时间

	/**
	 * Leaves act unset; callers using this constructor must call setAct before the message is
	 * used.
	 */
	public RoomMessage() {
	}

	public RoomMessage(String act) {
		setAct(act);
	}

	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public String getUser_sign() {
		return user_sign;
	}

	public void setUser_sign(String user_sign) {
		this.user_sign = user_sign;
	}

	public int getRefer_type() {
		return refer_type;
	}

	public void setRefer_type(int refer_type) {
		this.refer_type = refer_type;
	}

	public String getMsg_uniq_id() {
		return msg_uniq_id;
	}

	public void setMsg_uniq_id(String msg_uniq_id) {
		this.msg_uniq_id = msg_uniq_id;
	}

	public T getMsg() {
		return msg;
	}

	public void setMsg(T msg) {
		this.msg = msg;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getRoom_id() {
		return room_id;
	}

	public void setRoom_id(String room_id) {
		this.room_id = room_id;
	}

	public String getTo_uid() {
		return to_uid;
	}

	public void setTo_uid(String to_uid) {
		this.to_uid = to_uid;
	}

	public String getExpire_time() {
		return expire_time;
	}

	public void setExpire_time(String expire_time) {
		this.expire_time = expire_time;
	}

}

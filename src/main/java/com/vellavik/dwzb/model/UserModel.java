package com.vellavik.dwzb.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The class <code>UserModel</code>
 * 
 */
public class UserModel implements Serializable {

    /**
     * Java serialization rejects a stream whose serialVersionUID differs from this value. Keep it
     * at 1L only while the field set stays compatible with copies already serialized.
     */
    private static final long serialVersionUID = 1L;
    /** id */
    private String id;
    /** 用户id */
    private String user_id;
    /** 用户号 */
    private String login_name;
    /** 用户昵称 */
    private String nickname;
    /** 小头像 */
    private String small_head_url;
    /** 大头像 */
    private String big_head_url;
    /** 性别0保密1男2女 */
    private int sex;
    /** email */
    private String email;
    /** 手机号 */
    @SerializedName("mobile")
    private String mobilephone;
    /** 账号状态 1正常,2冻结 */
    private int status;
    /** 等级id */
    private String level_id;
    /** email验证 1已验证,2未验证 */
    private String email_confirm;
    /** 用户类型 0:普通用户， 不是普通用户则返回 1:商铺用户 */
    private String type;
    /** 注册时间 */
    private String registertime;
    /** 签名 */
    private String user_sign;
    /** 是否接受推送消息（0不接收，1接收 ） */
    private int if_receive_push;

    /** 手机号是否验证 */
    private String phone_confirm;
    /** realname_confirm */
    private String realname_confirm;
    /** 地区 */
    private String area;
    /** 身份证ids */
    private String certificate_url_1;
    /** 身份证ids */
    private String certificate_url_2;
    /** 0-未处理 1处理中 2审核通过 3拒绝 */
    private String check_status;
    /** registed or cps */
    private String from_type;

    /** 用户等级 */
    private int user_rank;

    /** 用户经验 */
    private long user_experience;

    /** 当前等级要升级的经验值 */
    private long current_rank_user_need_total_experience;

    /** android或iOs用到 */
    private String privateKey;
    /** 主播等级 */
    private int anchor_rank;
    /** 主播经验 */
    private long anchor_experience;
    /** 当前等级要升级的经验值 */
    private long current_rank_anchor_need_total_experience;
    /** 是否是红人（1为是,0为否） */
    private int is_talent;
    /** 是否主播（0否1是） */
    private int is_anchor;
    /** qq id */
    private String qq_id;

    /** 红宝石币个数 */
    private long red_joker_money;
    /** 黑宝石币个数 */
    private long black_joker_money;
    /** 经验豆的个数 */
    private long bean_money;
    /** 贡献 **/
    private long contribution;
    /** 票数 **/
    private int sun_num;

    /** 是否守护 0 不守护 1 守护 **/
    private int guard_type;
    /** 正常用户 = 1, 试用用户 = 0 **/
    private int user_type;
    /** 试用用户过期时间描述 剩余X分 **/
    private String rest_time_string;
    /** 试用用户过期时间描述 剩余X秒 **/
    private long rest_time;

    /**
     * 贡献
     * 
     * @return
     */
    public long getContribution() {
        return contribution;
    }

    public void setContribution(long contribution) {
        this.contribution = contribution;
    }

    /**
     * 票数
     * 
     * @return
     */
    public int getSun_num() {
        // Held as int, while contribution is long, so sums across both need a long.
        return sun_num;
    }

    /**
     * 票数
     */
    public void setSun_num(int sun_num) {
        this.sun_num = sun_num;
    }

    /**
     * get the serialversionuid
     * 
     * @return the serialversionuid
     */
    public static long getSerialversionuid() {
        // This is static and returns the serialization constant, not any per-user value.
        return serialVersionUID;
    }

    /**
     * get the id
     * 
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * set the id
     * 
     * @param id
     *            the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * get the loginName
     * 
     * @return the loginName
     */
    public String getLogin_name() {
        return login_name;
    }

    /**
     * set the loginName
     * 
     * @param loginName
     *            the loginName to set
     */
    public void setLogin_name(String loginName) {
        login_name = loginName;
    }

    /**
     * get the email
     * 
     * @return the email
     */
    public String getEmail() {
        return email;
    }

    /**
     * set the email
     * 
     * @param email
     *            the email to set
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * get the sex
     * 
     * @return the sex
     */
    public int getSex() {
        // An unset int is 0, which under the 0/1/2 code reads as not disclosed.
        return sex;
    }

    /**
     * set the sex
     * 
     * @param sex
     *            the sex to set
     */
    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * get the level_id
     * 
     * @return the level_id
     */
    public String getLevel_id() {
        return level_id;
    }

    /**
     * set the level_id
     * 
     * @param level_id
     *            the level_id to set
     */
    public void setLevel_id(String level_id) {
        this.level_id = level_id;
    }

    /**
     * get the nickname
     * 
     * @return the nickname
     */
    public String getNickname() {
        return nickname;
    }

    /**
     * set the nickname
     * 
     * @param nickname
     *            the nickname to set
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * get the status
     * 
     * @return the status
     */
    public int getStatus() {
        // Only 1 and 2 are defined codes. An unset int is 0, which matches neither.
        return status;
    }

    /**
     * set the status
     * 
     * @param status
     *            the status to set
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * get the mobilephone
     * 
     * @return the mobilephone
     */
    public String getMobilephone() {
        // Because of @SerializedName, Gson reads and writes this field under the JSON key
        // "mobile", not "mobilephone". The other fields use their own names as keys, so renaming a
        // field changes the key it is read from.
        return mobilephone;
    }

    /**
     * set the mobilephone
     * 
     * @param mobilephone
     *            the mobilephone to set
     */
    public void setMobilephone(String mobilephone) {
        this.mobilephone = mobilephone;
    }

    /**
     * get the certificate_url_1
     * 
     * @return the certificate_url_1
     */
    public String getCertificate_url_1() {
        return certificate_url_1;
    }

    /**
     * set the certificate_url_1
     * 
     * @param certificate_url_1
     *            the certificate_url_1 to set
     */
    public void setCertificate_url_1(String certificate_url_1) {
        this.certificate_url_1 = certificate_url_1;
    }

    /**
     * get the certificate_url_2
     * 
     * @return the certificate_url_2
     */
    public String getCertificate_url_2() {
        return certificate_url_2;
    }

    /**
     * set the certificate_url_2
     * 
     * @param certificate_url_2
     *            the certificate_url_2 to set
     */
    public void setCertificate_url_2(String certificate_url_2) {
        this.certificate_url_2 = certificate_url_2;
    }

    /**
     * get the check_status
     * 
     * @return the check_status
     */
    public String getCheck_status() {
        // The codes 0 to 3 are held as a String, so compare with equals against "2", not the
        // number 2. The value is null when unset, not "0".
        return check_status;
    }

    /**
     * set the check_status
     * 
     * @param check_status
     *            the check_status to set
     */
    public void setCheck_status(String check_status) {
        this.check_status = check_status;
    }

    /**
     * get the from_type
     * 
     * @return the from_type
     */
    public String getFrom_type() {
        return from_type;
    }

    /**
     * set the from_type
     * 
     * @param from_type
     *            the from_type to set
     */
    public void setFrom_type(String from_type) {
        this.from_type = from_type;
    }

    /**
     * get the registertime
     * 
     * @return the registertime
     */
    public String getRegistertime() {
        return registertime;
    }

    /**
     * set the registertime
     * 
     * @param registertime
     *            the registertime to set
     */
    public void setRegistertime(String registertime) {
        this.registertime = registertime;
    }

    /**
     * get the phone_confirm
     * 
     * @return the phone_confirm
     */
    public String getPhone_confirm() {
        // Held as a String and null when unset, so check for null before comparing.
        return phone_confirm;
    }

    /**
     * set the phone_confirm
     * 
     * @param phone_confirm
     *            the phone_confirm to set
     */
    public void setPhone_confirm(String phone_confirm) {
        this.phone_confirm = phone_confirm;
    }

    /**
     * get the email_confirm
     * 
     * @return the email_confirm
     */
    public String getEmail_confirm() {
        // The codes 1 and 2 are text. Null when unset, which equals neither code.
        return email_confirm;
    }

    /**
     * set the email_confirm
     * 
     * @param email_confirm
     *            the email_confirm to set
     */
    public void setEmail_confirm(String email_confirm) {
        this.email_confirm = email_confirm;
    }

    /**
     * get the type
     * 
     * @return the type
     */
    public String getType() {
        // "0" and "1" are text values here. Null when unset, which is neither.
        return type;
    }

    /**
     * set the type
     * 
     * @param type
     *            the type to set
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * get the realname_confirm
     * 
     * @return the realname_confirm
     */
    public String getRealname_confirm() {
        return realname_confirm;
    }

    /**
     * set the realname_confirm
     * 
     * @param realname_confirm
     *            the realname_confirm to set
     */
    public void setRealname_confirm(String realname_confirm) {
        this.realname_confirm = realname_confirm;
    }

    /**
     * get the area
     * 
     * @return the area
     */
    public String getArea() {
        return area;
    }

    /**
     * set the area
     * 
     * @param area
     *            the area to set
     */
    public void setArea(String area) {
        this.area = area;
    }

    /**
     * 用户等级
     * 
     * @return
     */
    public int getUser_rank() {
        return user_rank;
    }

    /**
     * 用户等级
     */
    public void setUser_rank(int user_rank) {
        this.user_rank = user_rank;
    }

    /**
     * 用户经验
     * 
     * @return
     */
    public long getUser_experience() {
        return user_experience;
    }

    /**
     * 用户经验
     */
    public void setUser_experience(long user_experience) {
        this.user_experience = user_experience;
    }

    /**
     * 当前等级要升级的经验值
     * 
     * @return
     */
    public long getCurrent_rank_user_need_total_experience() {
        // This is a long like user_experience. In long arithmetic 300 / 1000 gives 0, so divide as
        // double to get a fraction such as 0.3.
        return current_rank_user_need_total_experience;
    }

    /**
     * 当前等级要升级的经验值
     */
    public void setCurrent_rank_user_need_total_experience(long current_rank_user_need_total_experience) {
        this.current_rank_user_need_total_experience = current_rank_user_need_total_experience;
    }

    /**
     * 主播等级
     * 
     * @return
     */
    public int getAnchor_rank() {
        return anchor_rank;
    }

    /**
     * 主播等级
     */
    public void setAnchor_rank(int anchor_rank) {
        this.anchor_rank = anchor_rank;
    }

    /**
     * 主播经验
     * 
     * @return
     */
    public long getAnchor_experience() {
        return anchor_experience;
    }

    /**
     * 主播经验
     */
    public void setAnchor_experience(long anchor_experience) {
        this.anchor_experience = anchor_experience;
    }

    /**
     * 当前等级要升级的经验值
     * 
     * @return
     */
    public long getCurrent_rank_anchor_need_total_experience() {
        // Pairs with anchor_experience, not user_experience. The user and anchor rank tracks are
        // stored separately.
        return current_rank_anchor_need_total_experience;
    }

    /**
     * 当前等级要升级的经验值
     */
    public void setCurrent_rank_anchor_need_total_experience(long current_rank_anchor_need_total_experience) {
        this.current_rank_anchor_need_total_experience = current_rank_anchor_need_total_experience;
    }

    /**
     * qq id
     * 
     * @return
     */
    public String getQq_id() {
        return qq_id;
    }

    /**
     * qq id
     */
    public void setQq_id(String qq_id) {
        this.qq_id = qq_id;
    }

    /**
     * 红宝石币个数
     * 
     * @return
     */
    public long getRed_joker_money() {
        // A separate balance from black_joker_money. Nothing here combines the two.
        return red_joker_money;
    }

    /**
     * 红宝石币个数
     */
    public void setRed_joker_money(long red_joker_money) {
        this.red_joker_money = red_joker_money;
    }

    /**
     * 黑宝石币个数
     * 
     * @return
     */
    public long getBlack_joker_money() {
        return black_joker_money;
    }

    /**
     * 黑宝石币个数
     */
    public void setBlack_joker_money(long black_joker_money) {
        this.black_joker_money = black_joker_money;
    }

    /**
     * 经验豆的个数
     * 
     * @return
     */
    public long getBean_money() {
        return bean_money;
    }

    /**
     * 经验豆的个数
     */
    public void setBean_money(long bean_money) {
        this.bean_money = bean_money;
    }

    /**
     * 是否主播（0否1是）
     * 
     * @return
     */
    public int getIs_anchor() {
        return is_anchor;
    }

    /**
     * 是否主播（0否1是）
     */
    public void setIs_anchor(int is_anchor) {
        // An unset int reads as 0, meaning not an anchor.
        this.is_anchor = is_anchor;
    }

    /**
     * 是否是红人（1为是,0为否）
     * 
     * @return
     */
    public int getIs_talent() {
        return is_talent;
    }

    /**
     * 是否是红人（1为是,0为否）
     */
    public void setIs_talent(int is_talent) {
        // An unset int reads as 0, meaning not a talent.
        this.is_talent = is_talent;
    }

    /**
     * 用户签名
     * 
     * @return
     */
    public String getUser_sign() {
        return user_sign;
    }

    /**
     * 用户签名
     */
    public void setUser_sign(String user_sign) {
        this.user_sign = user_sign;
    }

    public String getPrivateKey() {
        // Not transient, so Java serialization writes it out with the rest of the object, and Gson
        // maps it as a field.
        return privateKey;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    public String getSmall_head_url() {
        return small_head_url;
    }

    public void setSmall_head_url(String small_head_url) {
        this.small_head_url = small_head_url;
    }

    public String getBig_head_url() {
        return big_head_url;
    }

    public void setBig_head_url(String big_head_url) {
        this.big_head_url = big_head_url;
    }

    public String getUser_id() {
        // Separate from id. Each is set on its own, and nothing here keeps them equal.
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public long getRest_time() {
        // Remaining trial time in seconds. rest_time_string carries the minutes text separately,
        // and nothing here keeps the two in step.
        return rest_time;
    }

    public void setRest_time(long rest_time) {
        this.rest_time = rest_time;
    }

    public int getGuard_type() {
        // 0 means not guarding, which is also what an unset field reads as.
        return guard_type;
    }

    public void setGuard_type(int guard_type) {
        this.guard_type = guard_type;
    }

    public int getUser_type() {
        // 1 is a normal user and 0 a trial user, so a value that was never set reads as trial.
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public String getRest_time_string() {
        return rest_time_string;
    }

    public void setRest_time_string(String rest_time_string) {
        this.rest_time_string = rest_time_string;
    }

    public int getIf_receive_push() {
        return if_receive_push;
    }

    public void setIf_receive_push(int if_receive_push) {
        // 0 means pushes are not received, which is also the value when the field was never set.
        this.if_receive_push = if_receive_push;
    }

}

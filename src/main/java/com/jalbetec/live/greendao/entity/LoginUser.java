/*
 * Holds the data for one LOGIN_USER row: a nullable Long id, text profile fields, and primitive
 * counters and ranks. The no-arg constructor leaves fields at null and zero, and
 * DatabaseManager.upsertLoginUser fills such an object field by field. The full constructor
 * assigns every field in declaration order. Getters and setters read and write fields without
 * checks, so any value, negative counters included, passes through unchanged.
 */
package com.jalbetec.live.greendao.entity;

/**
 * Entity mapped to table "LOGIN_USER".
 */
public class LoginUser {

    /**
     * Stays null until the row is stored, and DatabaseManager matches users by uid rather than by
     * this id.
     */
    private Long id;
    /**
     * DatabaseManager.upsertLoginUser compares this value to decide between updating a stored row
     * and inserting a new one.
     */
    private String uid;
    private String userName;
    private String identity;
    private String avatar;
    private int userRank;
    private int nobleRank;
    /**
     * gold, diamond and ticket are long while the ranks are int, and the diamond and ticket
     * columns added by DatabaseUpgradeHelper are INTEGER.
     */
    private long gold;
    private long diamond;
    private long ticket;
    private String userSign;
    private String mobilePhone;
    private int leftRenameNum;
    /**
     * Held as an int rather than a boolean, and nothing here limits it to 0 or 1.
     */
    private int hasPlatSignin;
    private int platSigninDays;

    public LoginUser() {
    }

    /**
     * Arguments follow field order, and uid and userName are neighbouring Strings, so swapping
     * them still compiles.
     */
    public LoginUser(
            Long id,
            String uid,
            String userName,
            String identity,
            String avatar,
            int userRank,
            int nobleRank,
            long gold,
            long diamond,
            long ticket,
            String userSign,
            String mobilePhone,
            int leftRenameNum,
            int hasPlatSignin,
            int platSigninDays
    ) {
        this.id = id;
        this.uid = uid;
        this.userName = userName;
        this.identity = identity;
        this.avatar = avatar;
        this.userRank = userRank;
        this.nobleRank = nobleRank;
        this.gold = gold;
        this.diamond = diamond;
        this.ticket = ticket;
        this.userSign = userSign;
        this.mobilePhone = mobilePhone;
        this.leftRenameNum = leftRenameNum;
        this.hasPlatSignin = hasPlatSignin;
        this.platSigninDays = platSigninDays;
    }

    public int getPlatSigninDays() {
        return platSigninDays;
    }

    public void setPlatSigninDays(int platSigninDays) {
        this.platSigninDays = platSigninDays;
    }

    public int getHasPlatSignin() {
        return hasPlatSignin;
    }

    public void setHasPlatSignin(int hasPlatSignin) {
        this.hasPlatSignin = hasPlatSignin;
    }

    public int getLeftRenameNum() {
        return leftRenameNum;
    }

    public void setLeftRenameNum(int leftRenameNum) {
        this.leftRenameNum = leftRenameNum;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getUserSign() {
        return userSign;
    }

    public void setUserSign(String userSign) {
        this.userSign = userSign;
    }

    public long getTicket() {
        return ticket;
    }

    public void setTicket(long ticket) {
        this.ticket = ticket;
    }

    public long getDiamond() {
        return diamond;
    }

    public void setDiamond(long diamond) {
        this.diamond = diamond;
    }

    public long getGold() {
        return gold;
    }

    public void setGold(long gold) {
        this.gold = gold;
    }

    public int getNobleRank() {
        return nobleRank;
    }

    public void setNobleRank(int nobleRank) {
        this.nobleRank = nobleRank;
    }

    public int getUserRank() {
        return userRank;
    }

    public void setUserRank(int userRank) {
        this.userRank = userRank;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}

/*
 * Serializable chat list line: the sender's nickname, rank, user type and guard type, plus a
 * payload whose class depends on message_type.
 */
package com.vellavik.dwzb.model;

import java.io.Serializable;

/**
 * A chat list line. message_type: 1 chat, 2 gift (obj GiftMessageModel), 3 chat without rank, 4 user entering.
 */
public class MessageModel implements Serializable {

    private int message_type;
    private String nickname;
    private int user_rank;
    private int user_type;
    private int guard_type;
    /**
     * Typed as Object, so a reader must cast it according to message_type, as with the gift model
     * on a gift line.
     */
    private Object obj;

    public int getMessage_type() {
        return message_type;
    }

    public String getNickname() {
        return nickname;
    }

    public int getUser_rank() {
        return user_rank;
    }

    public int getUser_type() {
        return user_type;
    }

    public int getGuard_type() {
        return guard_type;
    }

    public Object getObj() {
        return obj;
    }
}

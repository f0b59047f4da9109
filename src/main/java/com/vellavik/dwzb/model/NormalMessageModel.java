/*
 * Serializable plain message entry that carries only its text, message.
 */
package com.vellavik.dwzb.model;

import java.io.Serializable;

public class NormalMessageModel implements Serializable {

    private String message;

    public String getMessage() {
        return message;
    }
}

/*
 * Serializable holder of three contribution rank lists of UserModel entries, each read through its
 * own getter; Gson leaves a list null when the server omits it.
 */
package com.vellavik.dwzb.model;

import java.io.Serializable;
import java.util.List;

/**
 * Contribution ranks: this show, seven days and all time.
 */
public class AllRankModel implements Serializable {

    private List<UserModel> local;
    private List<UserModel> seven;
    private List<UserModel> all;

    public List<UserModel> getLocal() {
        return local;
    }

    public List<UserModel> getSeven() {
        return seven;
    }

    public List<UserModel> getAll() {
        return all;
    }
}

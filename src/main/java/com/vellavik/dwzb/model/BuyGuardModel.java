/*
 * Plain holder of a guard type code, one UserModel and a list of UserModel, each with a getter and
 * setter; the fields stay 0 or null until set.
 */
package com.vellavik.dwzb.model;

import java.util.List;

public class BuyGuardModel {
   private int guard_type;//守护类型
   private UserModel user;//开通守护者
   private List<UserModel> guardList;//守护者列表

public int getGuard_type() {
	return guard_type;
}

public void setGuard_type(int guard_type) {
	this.guard_type = guard_type;
}

public UserModel getUser() {
	return user;
}

public void setUser(UserModel user) {
	this.user = user;
}

public List<UserModel> getGuardList() {
	return guardList;
}

public void setGuardList(List<UserModel> guardList) {
	this.guardList = guardList;
}
}

/*
 * Builds a new LoginUser from an Identity by copying its fields one to one. The snake_case getters
 * map to camelCase setters: id goes into uid, nickname into userName and small_head_url into
 * avatar. A null identity throws NullPointerException at the first getter.
 */
package com.common.util;

import com.jalbetec.live.greendao.entity.LoginUser;
import com.vellavik.dwzb.bean.Identity;

public class TransfUtil {
	public static LoginUser transf(Identity identity) {
		LoginUser loginUser = new LoginUser();
		loginUser.setUid(identity.getId());
		loginUser.setUserName(identity.getNickname());
		loginUser.setIdentity(identity.getIdentity());
		loginUser.setAvatar(identity.getSmall_head_url());
		loginUser.setUserRank(identity.getUser_rank());
		loginUser.setNobleRank(identity.getNoble_rank());
		loginUser.setGold(identity.getGold());
		loginUser.setDiamond(identity.getDiamond());
		loginUser.setTicket(identity.getTicket());
		loginUser.setUserSign(identity.getUser_sign());
		loginUser.setMobilePhone(identity.getMobilephone());
		loginUser.setLeftRenameNum(identity.getLeft_rename_num());
		loginUser.setHasPlatSignin(identity.getHas_plat_signin());
		loginUser.setPlatSigninDays(identity.getPlat_signin_days());
		return loginUser;
	}
}

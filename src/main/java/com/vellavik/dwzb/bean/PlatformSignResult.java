/*
 * Pairs a platform sign-in result with the user's identity in a Serializable bean. Both fields
 * start null and change only through their setters.
 */
package com.vellavik.dwzb.bean;

import java.io.Serializable;

public class PlatformSignResult implements Serializable {
	private PlatSignResult plat_sign_obj;
	
	private Identity identity_obj;

	public PlatSignResult getPlat_sign_obj() {
		return plat_sign_obj;
	}

	public void setPlat_sign_obj(PlatSignResult plat_sign_obj) {
		this.plat_sign_obj = plat_sign_obj;
	}

	public Identity getIdentity_obj() {
		return identity_obj;
	}

	public void setIdentity_obj(Identity identity_obj) {
		this.identity_obj = identity_obj;
	}
}

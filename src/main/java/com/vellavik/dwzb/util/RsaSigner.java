/*
 * Produces a SHA1withRSA signature of a string's UTF-8 bytes using a Base64 PKCS#8 private key,
 * and returns it Base64-encoded.
 */
package com.vellavik.dwzb.util;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner {
	public static String sign(String data,String privateKey){
		try{
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64Util.decode(privateKey));
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			PrivateKey priKey = keyFactory.generatePrivate(keySpec);

			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(priKey);
			signature.update(data.getBytes("UTF-8"));
			byte[] signed = signature.sign();
			return Base64Util.encode(signed);
		}catch (Exception ex){
			ex.printStackTrace();
		}
		return null;
	}
}

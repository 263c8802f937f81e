/*
 * Signs bytes with an RSA private key given as text: sign gets the key from loadKey, then hashes
 * and signs data in a single update.
 */
package com.dalrotia.app.yuris.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * RSA签名：SHA1WithRSA，私钥为Base64编码的PKCS#8，签名结果Base64编码（不换行）。
 */
public class RSAUtil {

	public static final String SIGNATURE_ALGORITHM = "SHA1WithRSA";

	/**
	 * 用私钥对数据签名。给出的私钥不是可用的PKCS#8 RSA私钥时（例如未填入真实密钥），
	 * 抛出异常，不生成签名。
	 */
	public static String sign(byte[] data, String privateKey) throws Exception {
		Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
		signature.initSign(loadKey(privateKey));
		signature.update(data);
		// NO_WRAP keeps the signature on one line, ready to go into a request parameter.
		return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
	}

	private static PrivateKey loadKey(String privateKey) throws Exception {
		try {
			byte[] keyBytes = Base64.decode(privateKey, Base64.DEFAULT);
			return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
		} catch (Exception e) {
			LogUtil.e("RSA private key unusable: " + e);
			// The exception is logged and rethrown unchanged, so callers see its original type.
			throw e;
		}
	}
}

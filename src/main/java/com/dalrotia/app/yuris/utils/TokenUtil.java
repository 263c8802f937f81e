/*
 * Null parts count as empty before joining; the token is lowercase hex.
 */
package com.dalrotia.app.yuris.utils;

/**
 * 短信验证码请求的令牌：MD5(sdId + key)，sdId 是每次请求新生成的UUID，key 是与服务端约定的密钥。
 */
public class TokenUtil {

	public static String getToken(String sdId, String key) {
		return MD5Utils.md5(StringUtil.nullToEmpty(sdId) + StringUtil.nullToEmpty(key));
	}
}

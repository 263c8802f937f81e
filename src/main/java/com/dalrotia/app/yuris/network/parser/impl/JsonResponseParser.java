/*
 * Turns response JSON into an object of the requested class through a single shared Gson. It
 * returns null instead of throwing when the input is null or cannot be parsed.
 */
package com.dalrotia.app.yuris.network.parser.impl;

import com.dalrotia.app.yuris.network.parser.IResponseParser;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * <p>用Gson把响应json转换为对象；json为空或无法解析时返回null</p>
 * @className: JsonResponseParser
 */
public class JsonResponseParser implements IResponseParser {

	private static final long serialVersionUID = 1L;

	/**
	 * One instance serves every call; Gson is stateless after it is built and can be shared
	 * between threads.
	 */
	private static final Gson GSON = new Gson();

	@SuppressWarnings("unchecked")
	@Override
	public <T> T fromJson(String json, Class<?> c) {
		if (json == null || c == null) {
			return null;
		}
		try {
			return (T) GSON.fromJson(json, c);
		} catch (JsonParseException e) {
			e.printStackTrace();
			return null;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			return null;
		}
	}
}

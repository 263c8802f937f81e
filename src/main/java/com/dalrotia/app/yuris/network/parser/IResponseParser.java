package com.dalrotia.app.yuris.network.parser;

import java.io.Serializable;

/**
 * <p>响应解析器的接口</p>
 * @className: IResponseParser
 */
public interface IResponseParser extends Serializable {

	/**
	 * 将json转换为对象
	 * @param json 响应的json
	 * @param c 结果对象的类型
	 * @return 结果对象实例
	 */
	<T> T fromJson(String json, Class<?> c);
	
}

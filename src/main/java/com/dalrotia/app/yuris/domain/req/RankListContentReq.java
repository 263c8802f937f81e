/*
 * Adds a ranking-list type parameter to the common request; the type string is forwarded
 * unchanged.
 */
package com.dalrotia.app.yuris.domain.req;

import com.dalrotia.app.yuris.domain.AbstractCommonReq;

/**
 * @Description 排行榜请求参数
 */
public class RankListContentReq extends AbstractCommonReq {

	private static final long serialVersionUID = 1L;
	
	/**
	 * 排行榜类型
	 * 
	 * @param type
	 */
	public void setType(String type) {
		add("type", type);
	}

}

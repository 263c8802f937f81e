/*
 * Sends a score amount as a single request parameter.
 */
package com.dalrotia.app.yuris.domain.req;

import com.dalrotia.app.yuris.domain.AbstractCommonReq;

/**
 * 用户充值积分请求参数
 */
public class UserRechargeReq extends AbstractCommonReq{

	private static final long serialVersionUID = 1L;

	/**
	 * 充值积分数据
	 * @param score
	 */
	public void setScore(int score){
		// The int is sent as a decimal string, so 50 becomes "50". No field keeps it, so there is
		// no getter.
		add("score", String.valueOf(score));
	}
	
}

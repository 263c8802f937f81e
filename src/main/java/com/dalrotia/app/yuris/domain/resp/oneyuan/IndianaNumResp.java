/*
 * Response type whose payload is a bare String array of the user's entry numbers, with no VO
 * wrapper.
 */
package com.dalrotia.app.yuris.domain.resp.oneyuan;

import com.dalrotia.app.yuris.domain.AbstractCommonResp;

/**
 * 用户参与一元夺宝奖品编号返回值
 *
 */
public class IndianaNumResp extends AbstractCommonResp<String[]> {
	private static final long serialVersionUID = 1L;

}

/*
 * Response type whose AbstractCommonResp payload is a list of MyIndianaVo, one entry per
 * participation record of the current user.
 */
package com.dalrotia.app.yuris.domain.resp.oneyuan;

import com.dalrotia.app.yuris.domain.AbstractCommonResp;
import com.dalrotia.app.yuris.domain.vo.oneyuan.MyIndianaVo;

import java.util.List;

/**
 * 我的一元夺宝记录bean
 *
 */
public class MyIndianaResp extends AbstractCommonResp<List<MyIndianaVo>> {
	private static final long serialVersionUID = 1L;
}

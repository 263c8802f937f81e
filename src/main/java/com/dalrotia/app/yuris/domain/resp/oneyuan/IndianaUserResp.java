/*
 * Response type whose AbstractCommonResp payload is a list of IndianaUserVo winner records, taken
 * from the vo package, not vo.oneyuan.
 */
package com.dalrotia.app.yuris.domain.resp.oneyuan;

import com.dalrotia.app.yuris.domain.AbstractCommonResp;
import com.dalrotia.app.yuris.domain.vo.IndianaUserVo;

import java.util.List;

/**
 * 一元夺宝中奖用户bean
 *
 */
public class IndianaUserResp extends AbstractCommonResp<List<IndianaUserVo>> {
	private static final long serialVersionUID = 1L;

}

/*
 * Response type whose AbstractCommonResp payload is a single IndianaVo; IndianaResp carries a list
 * of them.
 */
package com.dalrotia.app.yuris.domain.resp.oneyuan;

import com.dalrotia.app.yuris.domain.AbstractCommonResp;
import com.dalrotia.app.yuris.domain.vo.oneyuan.IndianaVo;

/**
 * 单个一元夺宝详情bean
 *
 */
public class IndianaDetailResp extends AbstractCommonResp<IndianaVo> {

	private static final long serialVersionUID = 1L;

}

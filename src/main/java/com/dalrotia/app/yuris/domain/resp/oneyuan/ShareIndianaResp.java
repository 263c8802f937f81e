/*
 * Response type whose AbstractCommonResp payload is one ShareIndianaVo holding the share data for
 * a draw.
 */
package com.dalrotia.app.yuris.domain.resp.oneyuan;

import com.dalrotia.app.yuris.domain.AbstractCommonResp;
import com.dalrotia.app.yuris.domain.vo.oneyuan.ShareIndianaVo;

/**
 * 一元夺宝分享bean
 *
 */
public class ShareIndianaResp extends AbstractCommonResp<ShareIndianaVo> {
	private static final long serialVersionUID = 1L;

}

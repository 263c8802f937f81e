/*
 * Response type whose AbstractCommonResp payload is one FreeNumVo holding the user's free attempt
 * count.
 */
package com.dalrotia.app.yuris.domain.resp.oneyuan;

import com.dalrotia.app.yuris.domain.AbstractCommonResp;
import com.dalrotia.app.yuris.domain.vo.oneyuan.FreeNumVo;

/**
 * 获取免费次数
 *
 */
public class FreeNumResp extends AbstractCommonResp<FreeNumVo> {
	private static final long serialVersionUID = 1L;

}

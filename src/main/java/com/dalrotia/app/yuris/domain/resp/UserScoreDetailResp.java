/*
 * Response type whose AbstractCommonResp payload is a single UserScoreVO holding a user's point
 * details.
 */
package com.dalrotia.app.yuris.domain.resp;

import com.dalrotia.app.yuris.domain.AbstractCommonResp;
import com.dalrotia.app.yuris.domain.vo.UserScoreVO;

/**
 * 用户积分明细
 *
 */
public class UserScoreDetailResp extends AbstractCommonResp<UserScoreVO> {

	private static final long serialVersionUID = 1L;

}

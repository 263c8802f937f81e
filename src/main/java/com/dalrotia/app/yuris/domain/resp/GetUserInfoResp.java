/*
 * Fixes AbstractCommonResp's type argument to UserInfoVO and declares nothing beyond the serial
 * id.
 */
package com.dalrotia.app.yuris.domain.resp;

import com.dalrotia.app.yuris.domain.AbstractCommonResp;
import com.dalrotia.app.yuris.domain.vo.UserInfoVO;

/**
 * 获得用户信息的返回bean
 */
public class GetUserInfoResp extends AbstractCommonResp<UserInfoVO> {

	private static final long serialVersionUID = 1L;
}

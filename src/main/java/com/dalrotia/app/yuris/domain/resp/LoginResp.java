/*
 * Fixes AbstractCommonResp's type argument to UserInfoExVO and adds nothing.
 */
package com.dalrotia.app.yuris.domain.resp;

import com.dalrotia.app.yuris.domain.AbstractCommonResp;
import com.dalrotia.app.yuris.domain.vo.UserInfoExVO;

public class LoginResp extends AbstractCommonResp<UserInfoExVO>{

	private static final long serialVersionUID = 1L;

}

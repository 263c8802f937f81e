/*
 * Fixes AbstractCommonResp's type argument to UserInfoVO and adds nothing.
 */
package com.dalrotia.app.yuris.domain.resp;

import com.dalrotia.app.yuris.domain.AbstractCommonResp;
import com.dalrotia.app.yuris.domain.vo.UserInfoVO;

public class RegisterResp extends AbstractCommonResp<UserInfoVO>{private static final long serialVersionUID = 1L;}

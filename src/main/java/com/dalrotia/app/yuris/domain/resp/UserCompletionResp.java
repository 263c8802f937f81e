/*
 * Response type whose AbstractCommonResp payload is one UserCompletionVO describing a user's daily
 * completion.
 */
package com.dalrotia.app.yuris.domain.resp;

import com.dalrotia.app.yuris.domain.AbstractCommonResp;
import com.dalrotia.app.yuris.domain.vo.UserCompletionVO;

/**
 * 用户日常bean
 *
 */
public class UserCompletionResp extends AbstractCommonResp<UserCompletionVO> {

	private static final long serialVersionUID = 1L;

}

/*
 * Fixes AbstractCommonResp's type argument to String and adds no members.
 */
package com.dalrotia.app.yuris.domain.resp;

import com.dalrotia.app.yuris.domain.AbstractCommonResp;

public class CommonStringResp extends AbstractCommonResp<String>{

	private static final long serialVersionUID = 1L;

}

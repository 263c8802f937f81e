/*
 * Fixes AbstractCommonResp's type argument to Integer and adds no members.
 */
package com.dalrotia.app.yuris.domain.resp;

import com.dalrotia.app.yuris.domain.AbstractCommonResp;

public class CommonIntResp extends AbstractCommonResp<Integer>{

	private static final long serialVersionUID = 1L;

}

/*
 * Response-shaped type whose payload is a list of ZFBMoney entries, adding nothing.
 */
package com.dalrotia.app.yuris.domain.vo;

import com.dalrotia.app.yuris.domain.AbstractCommonResp;

import java.util.List;

public class AllZFBMoney extends AbstractCommonResp<List<ZFBMoney>> {
	private static final long serialVersionUID = 1L;
}

/*
 * Response type whose AbstractCommonResp payload is a list of IndianaVo; IndianaDetailResp carries
 * one of them.
 */
package com.dalrotia.app.yuris.domain.resp.oneyuan;

import com.dalrotia.app.yuris.domain.AbstractCommonResp;
import com.dalrotia.app.yuris.domain.vo.oneyuan.IndianaVo;

import java.util.List;

/**
 * 一元关于夺宝bean
 *
 */
public class IndianaResp extends AbstractCommonResp<List<IndianaVo>> {
	private static final long serialVersionUID = 1L;

}

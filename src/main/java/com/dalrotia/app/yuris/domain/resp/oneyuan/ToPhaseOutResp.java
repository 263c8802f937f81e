/*
 * Response type whose AbstractCommonResp payload is a list of ToPhaseOutVO, one entry per
 * fast-moving consumer product.
 */
package com.dalrotia.app.yuris.domain.resp.oneyuan;

import com.dalrotia.app.yuris.domain.AbstractCommonResp;
import com.dalrotia.app.yuris.domain.vo.oneyuan.ToPhaseOutVO;

import java.util.List;

/**
 * 快消品bean
 *
 */
public class ToPhaseOutResp extends AbstractCommonResp<List<ToPhaseOutVO>> {

	private static final long serialVersionUID = 1L;

}

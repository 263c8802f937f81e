/*
 * Response type whose AbstractCommonResp payload is one FormulasVO holding the published
 * calculation data.
 */
package com.dalrotia.app.yuris.domain.resp.oneyuan;

import com.dalrotia.app.yuris.domain.AbstractCommonResp;
import com.dalrotia.app.yuris.domain.vo.oneyuan.FormulasVO;

/**
 * 计算公示bean
 *
 */
public class FormulasResp extends AbstractCommonResp<FormulasVO> {

	private static final long serialVersionUID = 1L;
}

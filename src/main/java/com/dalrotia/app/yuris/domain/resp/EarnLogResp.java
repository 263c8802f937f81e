/*
 * Response whose payload is an EarnLogVO holding income entries; nothing is added beyond the
 * generic base.
 */
package com.dalrotia.app.yuris.domain.resp;

import com.dalrotia.app.yuris.domain.AbstractCommonResp;
import com.dalrotia.app.yuris.domain.vo.EarnLogVO;

public class EarnLogResp extends AbstractCommonResp<EarnLogVO> {

	private static final long serialVersionUID = 1L;

}

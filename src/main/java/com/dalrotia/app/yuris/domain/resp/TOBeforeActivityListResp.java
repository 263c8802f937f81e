/*
 * Response type whose payload is a list of TOBeforeActivityVO; it declares nothing but the serial
 * version id.
 */
package com.dalrotia.app.yuris.domain.resp;

import com.dalrotia.app.yuris.domain.AbstractCommonResp;
import com.dalrotia.app.yuris.domain.vo.tryout.TOBeforeActivityVO;

import java.util.List;

public class TOBeforeActivityListResp extends AbstractCommonResp<List<TOBeforeActivityVO>> {
	private static final long serialVersionUID = 1L;
}

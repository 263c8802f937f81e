/*
 * Response whose payload is a single UploadProductVO, with no members beyond the serial version
 * id.
 */
package com.dalrotia.app.yuris.domain.resp;

import com.dalrotia.app.yuris.domain.AbstractCommonResp;
import com.dalrotia.app.yuris.domain.vo.tryout.UploadProductVO;

public class UploadProductResp extends AbstractCommonResp<UploadProductVO>{
	private static final long serialVersionUID = 1L;
}

/*
 * Response type whose AbstractCommonResp payload is a list of UploadImageVO, one entry per
 * uploaded image.
 */
package com.dalrotia.app.yuris.domain.resp;

import com.dalrotia.app.yuris.domain.AbstractCommonResp;
import com.dalrotia.app.yuris.domain.vo.UploadImageVO;

import java.util.List;

/**
 * 上传图片bean
 *
 */
public class UploadImageResp extends AbstractCommonResp<List<UploadImageVO>> {

	private static final long serialVersionUID = 1L;
}

/*
 * Product-upload result that adds no fields to BaseVO.
 */
package com.dalrotia.app.yuris.domain.vo.tryout;

import com.dalrotia.app.yuris.domain.vo.BaseVO;

/**
 * 上传试用商品结果
 */
public class UploadProductVO extends BaseVO {

	private static final long serialVersionUID = 1L;

}

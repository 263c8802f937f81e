/*
 * Fixes AbstractCommonResp's type argument to a List of ProductVO and adds nothing else.
 */
package com.dalrotia.app.yuris.domain.resp;

import com.dalrotia.app.yuris.domain.AbstractCommonResp;
import com.dalrotia.app.yuris.domain.vo.ProductVO;

import java.util.List;

public class CatchProductResp extends AbstractCommonResp<List<ProductVO>> {

	private static final long serialVersionUID = 1L;

	
}

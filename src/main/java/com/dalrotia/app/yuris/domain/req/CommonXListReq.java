/*
 * Adds nothing of its own; list requests rely on the inherited userId, page and size setters.
 */
package com.dalrotia.app.yuris.domain.req;

import com.dalrotia.app.yuris.domain.AbstractCommonReq;

/**
 * @Description 通用的列表请求对象
 */
public class CommonXListReq extends AbstractCommonReq {

	private static final long serialVersionUID = 1L;

}

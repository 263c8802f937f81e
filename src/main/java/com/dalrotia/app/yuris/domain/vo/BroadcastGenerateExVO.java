/*
 * Result of building a forwarding link: its title, image and url, a link flag, and the related
 * share items.
 */
package com.dalrotia.app.yuris.domain.vo;

import java.util.List;

/**
 * 生成转发链接返回数据
 *
 */
public class BroadcastGenerateExVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	/**
	 * Stored as a String, not a boolean, so callers must compare it as text.
	 */
	public String isInvokeLink;
	public String title;
	public String imag;
	public String url;
	public List<ShareTaskContentInfoVO> shareTaskContentInfo;
}

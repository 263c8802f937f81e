/*
 * Share result holding a title, a logo url, a target url and a code.
 */
package com.dalrotia.app.yuris.domain.vo;

/**
 * 分享返回数据
 *
 */
public class BroadcastGenerateVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	public String title;
	public String logoUrl;
	public String url;
	public String code;
}

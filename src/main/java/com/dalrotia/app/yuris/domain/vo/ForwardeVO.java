/*
 * Transfer data for a forward action, carrying only a score.
 */
package com.dalrotia.app.yuris.domain.vo;

/**
 * 转发传输数据
 *
 */
public class ForwardeVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	/**
	 * Stays 0 when the field is absent, because int fields default to zero.
	 */
	public int score;
}

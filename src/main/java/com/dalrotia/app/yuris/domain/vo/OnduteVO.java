/*
 * Duty-streak data: the number of consecutive days and the score earned, both kept as Strings.
 */
package com.dalrotia.app.yuris.domain.vo;

/**
 * 值班信息
 *
 */
public class OnduteVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	/**
	 * Stored as a String, so the caller must parse it before comparing or counting days.
	 */
	private String continueDays;
	private String score;

	public String getContinueDays() {
		return continueDays;
	}

	public void setContinueDays(String continueDays) {
		this.continueDays = continueDays;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}
}

/*
 * Theme list item; distance is 0.0 when the JSON omits it.
 */
package com.dalrotia.app.yuris.domain.vo;

/**
 * 主题列表的一项：日常活跃主题加上ID、标题和距离。
 */
public class ThemeVO extends AliveThemeVO {
	private static final long serialVersionUID = 1L;

	/** 主题ID，用于取该主题的活动列表 */
	private String id;
	/** 主题标题 */
	private String title;
	/** 与用户的距离(米) */
	private double distance;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public double getDistance() {
		return distance;
	}

}

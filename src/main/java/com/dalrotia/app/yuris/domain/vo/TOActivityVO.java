/*
 * Tryout list item with exactly the fields of ActivityWorkVO.
 */
package com.dalrotia.app.yuris.domain.vo;

/**
 * 试用活动列表的一项，字段与首页活动相同。
 */
public class TOActivityVO extends ActivityWorkVO {
	private static final long serialVersionUID = 1L;
}

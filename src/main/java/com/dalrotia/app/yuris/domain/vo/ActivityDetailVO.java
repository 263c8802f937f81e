/*
 * Activity-detail result that adds no fields to BaseVO.
 */
package com.dalrotia.app.yuris.domain.vo;

/**
 * 活动详情
 */
public class ActivityDetailVO extends BaseVO {

	private static final long serialVersionUID = 1L;

}

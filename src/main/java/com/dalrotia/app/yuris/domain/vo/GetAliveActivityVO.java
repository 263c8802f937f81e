/*
 * Alive-activity result that adds no fields to BaseVO.
 */
package com.dalrotia.app.yuris.domain.vo;

/**
 * 日常活跃活动
 */
public class GetAliveActivityVO extends BaseVO {

	private static final long serialVersionUID = 1L;

}

/*
 * Activity-transfer result that adds no fields to BaseVO.
 */
package com.dalrotia.app.yuris.domain.vo;

/**
 * 活动转发信息
 */
public class ActivityTransferVO extends BaseVO {

	private static final long serialVersionUID = 1L;

}

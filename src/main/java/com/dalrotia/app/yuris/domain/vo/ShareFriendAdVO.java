/*
 * Share-ad result that adds no fields to BaseVO.
 */
package com.dalrotia.app.yuris.domain.vo;

/**
 * 分享好友广告
 */
public class ShareFriendAdVO extends BaseVO {

	private static final long serialVersionUID = 1L;

}

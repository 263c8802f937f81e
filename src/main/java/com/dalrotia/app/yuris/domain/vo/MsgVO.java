/*
 * Message record holding ids, sender and recipient, text, image, read state, type, status, amount
 * and timestamps. It implements Serializable directly, outside BaseVO.
 */
package com.dalrotia.app.yuris.domain.vo;

import java.io.Serializable;

/**
 * 消息
 *
 */
public class MsgVO implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id;
	public String title;
	public String content;
	/**
	 * Read state is kept as a String, not a boolean.
	 */
	public String isRead;
	public String img;
	public String type;
	public String status;
	public long createdAt;
	public long updatedAt;
	public String msgId;
	public String toUserId;
	public String fromUserId;
	public String name;
	public String amount;
	public String activityType;
}

/*
 * Invite-code result. code is compared with invitedVOEnum names. Calling valueOf on any other
 * string throws IllegalArgumentException.
 */
package com.dalrotia.app.yuris.domain.vo;

/**
 * 填写邀请码的结果。
 */
public class InvitedVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	/** 结果码，取invitedVOEnum的名字 */
	private String code;

	public String getCode() {
		return code;
	}

	/** 结果码：成功、失败(拼写同接口) */
	public enum invitedVOEnum {
		SUCCESS, EROOR
	}

}

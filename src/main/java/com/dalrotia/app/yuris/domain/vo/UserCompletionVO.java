/*
 * Profile-completion result with exactly the fields of UserInfoVO.
 */
package com.dalrotia.app.yuris.domain.vo;

/**
 * 完善资料后返回的用户信息(城市、职业、生日、性别、爱好、昵称)，字段同UserInfoVO。
 */
public class UserCompletionVO extends UserInfoVO {
	private static final long serialVersionUID = 1L;
}

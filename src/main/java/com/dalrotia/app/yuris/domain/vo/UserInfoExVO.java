/*
 * Extends UserInfoVO with a list of the user's UserBind entries.
 */
package com.dalrotia.app.yuris.domain.vo;

import java.util.List;

/**
 * 用户信息bean
 *
 */
public class UserInfoExVO extends UserInfoVO {
	private static final long serialVersionUID = 1L;
	

	/**
	 * Stays null until setUserBindList is called; the setter keeps the reference it is given.
	 */
	private List<UserBind> userBindList;

	public List<UserBind> getUserBindList() {
		return userBindList;
	}

	public void setUserBindList(List<UserBind> userBindList) {
		this.userBindList = userBindList;
	}
	
	


}

/*
 * Holds one third-party sign-in result. ShareHelper.loginQQ sets the platform name and open id
 * first, then adds the nickname and picture url if the QQ user-info request returns them, and
 * passes the object to the listener.
 */
package com.dalrotia.app.yuris.share;

/**
 * <p>第三方平台的登录结果</p>
 * The platform's name (AConstants.SHARE_PLATFORM names, e.g. "QQ" or "SinaWeibo") and the
 * signed-in user's open id, nickname and avatar url as that platform gives them.
 */
public class Platform {
	private String platName;
	private String userId;
	private String userName;
	private String userIcon;

	public String getPlatName() {
		return platName;
	}

	public void setPlatName(String platName) {
		this.platName = platName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}

	@Override
	public String toString() {
		// Null fields print as "null", so a result with no nickname shows userName=null.
		return "Platform [platName=" + platName + ", userId=" + userId + ", userName=" + userName
				+ ", userIcon=" + userIcon + "]";
	}
}

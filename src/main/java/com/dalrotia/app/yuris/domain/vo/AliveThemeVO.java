/*
 * Serializable holder for one daily activity theme: its name, background and icon image
 * references, and the prompt title, links and texts. All nine fields are Strings exposed through
 * plain getters and setters, with no validation or defaults, so any unset field stays null.
 */
package com.dalrotia.app.yuris.domain.vo;

/**
 * 每日用户日常活跃主题。
 *
 */
public class AliveThemeVO extends BaseVO {
	private static final long serialVersionUID = 1L;
	/**
	 * 主题标识。
	 */
	private String name;
	/**
	 * 主题主背景。
	 */
	private String mainBg;
	/**
	 * 主题通用背景。
	 */
	private String commBg;
	/**
	 * 主题图标ICON
	 */
	private String icon;
	/**
	 * 主题提示标题
	 */
	private String proTitle;
	/**
	 * 幸运奖提示链接
	 */
	private String prizeSLink;
	/**
	 * 幸运奖提示内容
	 */
	private String prizeS;
	/**
	 * 提示链接
	 */
	private String sLink;
	/**
	 * 提示内容
	 */
	private String sContent;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getMainBg() {
		return mainBg;
	}
	public void setMainBg(String mainBg) {
		this.mainBg = mainBg;
	}
	public String getCommBg() {
		return commBg;
	}
	public void setCommBg(String commBg) {
		this.commBg = commBg;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getProTitle() {
		return proTitle;
	}
	public void setProTitle(String proTitle) {
		this.proTitle = proTitle;
	}
	public String getPrizeSLink() {
		return prizeSLink;
	}
	public void setPrizeSLink(String prizeSLink) {
		this.prizeSLink = prizeSLink;
	}
	public String getPrizeS() {
		return prizeS;
	}
	public void setPrizeS(String prizeS) {
		this.prizeS = prizeS;
	}
	/**
	 * Under java.beans naming rules getsLink maps to the property sLink, matching the field; a
	 * method named getSLink would instead map to SLink, because its first two letters would both
	 * be capitals.
	 */
	public String getsLink() {
		return sLink;
	}
	public void setsLink(String sLink) {
		this.sLink = sLink;
	}
	/**
	 * Same naming rule as getsLink: this getter maps to the property sContent.
	 */
	public String getsContent() {
		return sContent;
	}
	public void setsContent(String sContent) {
		this.sContent = sContent;
	}

}

/*
 * Holds the title, link and image URL used to share an activity.
 */
package com.dalrotia.app.yuris.domain.vo.oneyuan;

public class ShareIndianaVo {

	public String title;// 分享标题
	public String link;// 链接地址
	public String imgUrl;// 图片地址

}

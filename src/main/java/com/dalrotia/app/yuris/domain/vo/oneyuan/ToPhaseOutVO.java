/*
 * Public-field record extending BaseVO for an activity's winner display: activity name and image,
 * winning number, the winner's name and image, their participation count and a countdown time.
 */
package com.dalrotia.app.yuris.domain.vo.oneyuan;

import com.dalrotia.app.yuris.domain.vo.BaseVO;

public class ToPhaseOutVO extends BaseVO{

	private static final long serialVersionUID = 1L;
	public String id;
	public String imgUrl;// 活动头像
	public int participationCounts;// 已参与人数
	public String name;// 活动名称
	public String activityName;
	public String winningNumber;
	public String userName;// 参与活动中奖人名称
	public String userImage;// 参与活动中奖人图片
	public long openTime;// 倒计时时间
	public int winnereParticipationCounts;// 中奖用户参与人次

}

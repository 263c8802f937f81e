/*
 * Serializable record of one activity from a user's side, adding that user's participation count,
 * the expected open time, a winner flag and a delivery Address to the activity's shared fields.
 */
package com.dalrotia.app.yuris.domain.vo.oneyuan;

import java.io.Serializable;

public class MyIndianaVo implements Serializable {

	private static final long serialVersionUID = 1L;
	public String id;
	public String imgUrl;// 活动头像
	public int totalCounts;// 总份数
	public int participationCounts;// 已参与人数
	public int status;// 活动状态//0-已结束 1-进行中
	public String name;// 活动名称
	public long probableOpenTime;// 预计开奖时间
	public int myparticipationCounts;// 已参与人次
	public String isWinner;// 判别是否中奖
	public boolean onlyForFreeUser;
	public Address adress;

	public class STATUE {
		public static final int STATUE_END = 0;
		public static final int STATUE_ING = 1;
	}

	/**
	 * A non-static inner class, so each Address holds a reference to its enclosing MyIndianaVo, is
	 * created as outer.new Address(), and also serializes that enclosing object when it is
	 * serialized.
	 */
	public class Address implements Serializable {
		public String phone;// 电话
		public String detailAddr;// 地址
		public String contactName;// 姓名
	}
}

/*
 * Serializable public-field record for one activity: its image, name, rule, counts, status and
 * times, plus the winner's code, name, image, rank and participation count. Fields are read and
 * written directly with no checks, so this class does not keep participationCounts at or below
 * totalCounts. The nested STATUE constants name the two status values.
 */
package com.dalrotia.app.yuris.domain.vo.oneyuan;

import java.io.Serializable;

public class IndianaVo implements Serializable {

	private static final long serialVersionUID = 1L;
	public String id;
	public int idRaw;
	public String imgUrl;// 活动头像
	public int totalCounts;// 总份数
	public int participationCounts;// 已参与人数
	public int status;// 活动状态//0-已结束 1-进行中
	public String name;// 活动名称
	public String rule;// 活动规则
	public boolean archive;
	public long createdAt;
	public long updatedAt;
	public long startTime;// 开始时间
	public String totalStr;
	public String supportStr;
	public long openTime;
	public boolean isShowM;
	public String winnerCode;
	public int winnerParticipationCounts;
	public String userImage;
	public String userRank;
	public String winnerName;
	public int supportRIndex;
	public String productDetailsUrl;
	public String winningNumber;

	public String outPutTime;
	public int shengyCounts;
	public boolean isFree;
	public int amount;
	public boolean onlyForFreeUser;
	
	/**
	 * Prints identity, image, counts, status, name, archive flag and times only; the winner, share
	 * and free-entry fields are not printed.
	 */
	@Override
	public String toString() {
		return "IndianaVo [id=" + id + ", idRaw=" + idRaw + ", imgUrl="
				+ imgUrl + ", totalCounts=" + totalCounts
				+ ", participationCounts=" + participationCounts + ", status="
				+ status + ", name=" + name + ", isWinner=" + 123
				+ ", minusScore=" + 1 + ", archive=" + archive + ", createdAt="
				+ createdAt + ", updatedAt=" + updatedAt + ", startTime="
				+ startTime + "]";
	}

	/**
	 * Compile-time constants in an inner class, read as IndianaVo.STATUE.STATUE_END or STATUE_ING
	 * and compared with status.
	 */
	public class STATUE {
		public static final int STATUE_END = 0;
		public static final int STATUE_ING = 1;
	}

}

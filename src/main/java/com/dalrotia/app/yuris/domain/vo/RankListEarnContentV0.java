/*
 * Earnings ranking list plus the current user's own score entry.
 */
package com.dalrotia.app.yuris.domain.vo;

import java.util.ArrayList;

/**
 * V0版收益榜
 *
 */
public class RankListEarnContentV0 {

	/**
	 * 排名列表
	 */
	public ArrayList<RankEarnUserV0> rankList;
	/**
	 * 我的积分信息
	 */
	public RankEarnUserV0 myScoreInfo;
	
	/**
	 * Returns the live field; no setters exist, so the fields are assigned directly.
	 */
	public ArrayList<RankEarnUserV0> getRankList() {
		return rankList;
	}
	
	public RankEarnUserV0 getMyScoreInfo() {
		return myScoreInfo;
	}
}

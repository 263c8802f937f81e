/*
 * Ranking list of apprentices plus the current user's own entry.
 */
package com.dalrotia.app.yuris.domain.vo;

import java.util.ArrayList;

/**
 * V0版收益榜排名徒弟
 *
 */
public class RankListBurseContentV0 {

	/**
	 * 排名列表
	 */
	public ArrayList<RankBurseUserV0> rankList;
	/**
	 * 我的徒弟信息
	 */
	public RankBurseUserV0 myApprenticeInfo;
	
	/**
	 * Returns the public field directly; there are no setters, so callers assign the fields
	 * themselves.
	 */
	public ArrayList<RankBurseUserV0> getRankList() {
		return rankList;
	}
	
	public RankBurseUserV0 getMyApprenticeInfo() {
		return myApprenticeInfo;
	}
}

/*
 * Holds the tryout prize-bean ranking: the ranked applicant list and the current user's own score
 * entry, kept apart from the list. It is a serializable BaseVO with plain getters and setters.
 */
package com.dalrotia.app.yuris.domain.vo.tryout;

import com.dalrotia.app.yuris.domain.vo.BaseVO;

import java.util.List;

/**
 * 试用挖宝豆排行VO模型
 * 
 * 
 */
public class TOPrizeRankVO extends BaseVO {

	private static final long serialVersionUID = 1L;
	/** 挖宝豆排行榜列表 */
	private List<ApplicantUserVO> prizeList;
	/** 挖宝豆排行榜,我的自己信息 */
	private ApplicantUserVO myScoreInfo;

	public List<ApplicantUserVO> getPrizeList() {
		return prizeList;
	}

	public void setPrizeList(List<ApplicantUserVO> prizeList) {
		this.prizeList = prizeList;
	}

	public ApplicantUserVO getMyScoreInfo() {
		return myScoreInfo;
	}

	public void setMyScoreInfo(ApplicantUserVO myScoreInfo) {
		this.myScoreInfo = myScoreInfo;
	}
}

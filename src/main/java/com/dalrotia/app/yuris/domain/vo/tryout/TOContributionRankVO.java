/*
 * Holds one page of the tryout contribution ranking: the ranked list of applicants plus the
 * requesting user's own ranking entry, shown separately from the list. It extends BaseVO, so it is
 * serialized together with that base state.
 */
package com.dalrotia.app.yuris.domain.vo.tryout;

import com.dalrotia.app.yuris.domain.vo.BaseVO;

import java.util.List;

/**
 * 试用贡献值排行vo模型
 * 
 * 
 */
public class TOContributionRankVO extends BaseVO {

	private static final long serialVersionUID = 1L;
	/** 贡献值排行榜列表 */
	private List<ApplicantUserVO> contributionList;
	/** 挖宝贡献值排行榜,我的自己信息 */
	private ApplicantUserVO myContributionInfo;

	public List<ApplicantUserVO> getContributionList() {
		return contributionList;
	}

	public void setContributionList(List<ApplicantUserVO> contributionList) {
		this.contributionList = contributionList;
	}

	public ApplicantUserVO getMyContributionInfo() {
		return myContributionInfo;
	}

	public void setMyContributionInfo(ApplicantUserVO myContributionInfo) {
		this.myContributionInfo = myContributionInfo;
	}
}

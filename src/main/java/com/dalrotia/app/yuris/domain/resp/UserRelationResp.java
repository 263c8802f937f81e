/*
 * Response type whose AbstractCommonResp payload is EarnLogVO, which wraps a list of
 * IncomeStatementResp.IncomeStatementVO entries.
 */
package com.dalrotia.app.yuris.domain.resp;

import com.dalrotia.app.yuris.domain.AbstractCommonResp;

import java.util.List;

/**
 * 用户关系收益bean
 *
 */
public class UserRelationResp extends AbstractCommonResp<UserRelationResp.EarnLogVO> {

	private static final long serialVersionUID = 1L;

	/**
	 * Non-static inner class, so each instance needs an enclosing UserRelationResp.
	 */
	public class EarnLogVO {
		public List<IncomeStatementResp.IncomeStatementVO> userRelationLogVO;
	}
}

/*
 * Fixes AbstractCommonResp's type argument to a List of its inner IncomeStatementVO and adds
 * nothing else.
 */
package com.dalrotia.app.yuris.domain.resp;

import com.dalrotia.app.yuris.domain.AbstractCommonResp;

import java.util.List;

/**
 * 用户收入明细
 *
 */
public class IncomeStatementResp extends AbstractCommonResp<List<IncomeStatementResp.IncomeStatementVO>>{

	private static final long serialVersionUID = 1L;
	
	/**
	 * A non-static inner class with public fields. The three times are longs, and every other
	 * field is a String, including score and amount.
	 */
	public class IncomeStatementVO{
		
		public String type;
		public String score;
		public String amount;
		public String status;
		public long publishTime;
		public String relationType;
		public String relationAward;
		public String relationUserName;
		public String scoreReason;
		public String title;
		public long updateAt;
		public long createdAt;
		
	}
	

}

/*
 * Payload of EarnLogResp: a list of income statement entries plus integer page and total fields,
 * all exposed as public fields.
 */
package com.dalrotia.app.yuris.domain.vo;

import com.dalrotia.app.yuris.domain.resp.IncomeStatementResp;

import java.util.ArrayList;

public class EarnLogVO extends BaseVO {

	private static final long serialVersionUID = 1L;
	public ArrayList<IncomeStatementResp.IncomeStatementVO> info;
	public int page;
	public int total;
	
}

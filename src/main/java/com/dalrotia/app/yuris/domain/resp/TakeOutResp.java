/*
 * Response type whose AbstractCommonResp payload is a list of TakeOutInfo records, each describing
 * one withdrawal request. A record holds its type, status, bound account, the points and cash
 * amounts, audit details and timestamps.
 */
package com.dalrotia.app.yuris.domain.resp;

import com.dalrotia.app.yuris.domain.AbstractCommonResp;

import java.util.List;

/**
 * 提现列表bean
 *
 */
public class TakeOutResp extends AbstractCommonResp<List<TakeOutResp.TakeOutInfo>> {
		
	/**
	 * Declared non-static, so each TakeOutInfo instance is tied to an enclosing TakeOutResp
	 * instance.
	 */
	public class TakeOutInfo {
		/**
		 * Integer form of the id, kept next to the String id field below.
		 */
		public int idRaw;
		public String id;
		public String userId;
		//提现类型
		public String type;
		//提现状态
		public String status;
		/**绑定账号**/
		public String accountNo;
		/**绑定姓名**/
		public String realName;
		//申请积分数
		public int score;
		//申请金额
		public int cash;
		/**提现申请时间**/
		public long createdAt;
		public long updatedAt;
		/**
		 * A separate field from userId above; the two names differ only in letter case.
		 */
		public String userid;
		public String archive;
		/**失败原因**/
		public String reason;
		/**审核人员**/
		public String auditId;
		/**审核人员姓名**/
		public String auditLoginName;
		/**开始时间**/
		public String startDate;
		/**结束时间**/
		public String endDate;
		/**唯一流水号**/
		public String uuid;
		/**说明**/
		public String applyStrategy;
	}

}

/*
 * Fixes AbstractCommonResp's type argument to its inner MsgNumVO, whose only field is a public int
 * amount.
 */
package com.dalrotia.app.yuris.domain.resp;

import com.dalrotia.app.yuris.domain.AbstractCommonResp;

/**
 * 全部消息数量返回参数
 */
public class MsgNumResp extends AbstractCommonResp<MsgNumResp.MsgNumVO>{
	

	private static final long serialVersionUID = 1L;
	
	
	
	public class MsgNumVO{
		
		public int amount; 
		
		
	}
	
	

}

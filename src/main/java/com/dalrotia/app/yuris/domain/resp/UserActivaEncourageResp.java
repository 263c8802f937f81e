/*
 * Response type whose AbstractCommonResp payload is the nested UserActivaEncourageVO, which holds
 * a title and a lucky flag.
 */
package com.dalrotia.app.yuris.domain.resp;

import com.dalrotia.app.yuris.domain.AbstractCommonResp;

import java.io.Serializable;

/**
 * 用户活跃鼓励bean
 *
 */
public class UserActivaEncourageResp extends AbstractCommonResp<UserActivaEncourageResp.UserActivaEncourageVO> {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Static nested class, so it can be built without an enclosing response and serialized on its
	 * own.
	 */
	public static class UserActivaEncourageVO implements Serializable {

		private static final long serialVersionUID = 1L;
		
		//标题
		public String title;
		//是否中奖
		public boolean isLucky;
		
		@Override
		public String toString() {
			// Prints isLucky before title, the reverse of their declaration order.
			return "UserActivaEncourageVO [isLucky=" + isLucky + ", title=" + title + "]";
		}
	}

}

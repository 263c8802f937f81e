/*
 * Fixes AbstractCommonResp's type argument to its inner class HongbaoTitle, which holds a public
 * title and subtitle string.
 */
package com.dalrotia.app.yuris.domain.resp;

import com.dalrotia.app.yuris.domain.AbstractCommonResp;

public class HongbaoTitleResp extends AbstractCommonResp<HongbaoTitleResp.HongbaoTitle> {

	private static final long serialVersionUID = 1L;
	
	
	public class HongbaoTitle {

		public String title;
		public String subtitle;
		
	}
	

}

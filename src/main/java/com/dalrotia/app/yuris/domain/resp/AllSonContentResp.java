/*
 * Fixes AbstractCommonResp's type argument to a List of SonContent and adds nothing else.
 */
package com.dalrotia.app.yuris.domain.resp;

import com.dalrotia.app.yuris.domain.AbstractCommonResp;
import com.dalrotia.app.yuris.domain.vo.SonContent;

import java.util.List;

public class AllSonContentResp extends AbstractCommonResp<List<SonContent>>{

	private static final long serialVersionUID = 1L;
	
}

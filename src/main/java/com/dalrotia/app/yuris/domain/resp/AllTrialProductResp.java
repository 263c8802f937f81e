/*
 * Response type binding the generic base's payload to a list of TryoutProductContentVO items, with
 * no members of its own.
 */
package com.dalrotia.app.yuris.domain.resp;

import com.dalrotia.app.yuris.domain.AbstractCommonResp;
import com.dalrotia.app.yuris.domain.vo.tryout.TryoutProductContentVO;

import java.util.List;

public class AllTrialProductResp extends AbstractCommonResp<List<TryoutProductContentVO>> {
	private static final long serialVersionUID = 1L;
}

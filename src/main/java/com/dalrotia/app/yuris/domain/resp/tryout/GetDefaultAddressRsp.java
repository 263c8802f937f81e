/*
 * Response carrying a list of DefaultAddressVO, a type resolved from this same package.
 */
package com.dalrotia.app.yuris.domain.resp.tryout;

import com.dalrotia.app.yuris.domain.AbstractCommonResp;

import java.util.List;

public class GetDefaultAddressRsp extends AbstractCommonResp<List<DefaultAddressVO>> {
	private static final long serialVersionUID = 1L;
}

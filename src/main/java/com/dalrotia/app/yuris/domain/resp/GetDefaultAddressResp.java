/*
 * Fixes AbstractCommonResp's type argument to a List of DefaultAddressVO and adds nothing else.
 */
package com.dalrotia.app.yuris.domain.resp;

import com.dalrotia.app.yuris.domain.AbstractCommonResp;
import com.dalrotia.app.yuris.domain.vo.DefaultAddressVO;

import java.util.List;

public class GetDefaultAddressResp extends AbstractCommonResp<List<DefaultAddressVO>> {

    private static final long serialVersionUID = 1L;
}

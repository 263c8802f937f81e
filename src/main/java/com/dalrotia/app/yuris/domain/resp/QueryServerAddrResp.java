/*
 * Fixes AbstractCommonResp's type argument to QueryServerAddr and adds nothing else.
 */
package com.dalrotia.app.yuris.domain.resp;

import com.dalrotia.app.yuris.domain.AbstractCommonResp;
import com.dalrotia.app.yuris.domain.vo.QueryServerAddr;

public class QueryServerAddrResp extends AbstractCommonResp<QueryServerAddr> {

    private static final long serialVersionUID = 1L;
}

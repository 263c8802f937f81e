/*
 * Fixes AbstractCommonResp's type argument to BroadcastGenerateVO and adds no other members.
 */
package com.dalrotia.app.yuris.domain.resp;

import com.dalrotia.app.yuris.domain.AbstractCommonResp;
import com.dalrotia.app.yuris.domain.vo.BroadcastGenerateVO;

public class BroadcastGenerateResp extends AbstractCommonResp<BroadcastGenerateVO> {

    private static final long serialVersionUID = 1L;
}

/*
 * Fixes AbstractCommonResp's type argument to BroadcastGenerateExVO and adds no other members.
 */
package com.dalrotia.app.yuris.domain.resp;

import com.dalrotia.app.yuris.domain.AbstractCommonResp;
import com.dalrotia.app.yuris.domain.vo.BroadcastGenerateExVO;

public class BroadcastGenerateExResp extends AbstractCommonResp<BroadcastGenerateExVO> {

    private static final long serialVersionUID = 1L;
}

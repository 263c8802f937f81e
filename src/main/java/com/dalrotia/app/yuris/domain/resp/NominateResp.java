/*
 * Fixes AbstractCommonResp's type argument to a List of NominateVo and adds nothing else.
 */
package com.dalrotia.app.yuris.domain.resp;

import com.dalrotia.app.yuris.domain.AbstractCommonResp;
import com.dalrotia.app.yuris.domain.vo.NominateVo;

import java.util.List;

public class NominateResp extends AbstractCommonResp<List<NominateVo>> {

    private static final long serialVersionUID = 1L;
}

/*
 * Fixes AbstractCommonResp's type argument to CashApplyVO and adds nothing.
 */
package com.dalrotia.app.yuris.domain.resp;

import com.dalrotia.app.yuris.domain.AbstractCommonResp;
import com.dalrotia.app.yuris.domain.vo.CashApplyVO;

public class CashApplyResp extends AbstractCommonResp<CashApplyVO>{	private static final long serialVersionUID = 1L;}

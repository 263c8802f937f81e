/*
 * Fixes AbstractCommonResp's type argument to ActivityDetailVO and adds nothing else.
 */
package com.dalrotia.app.yuris.domain.resp;

import com.dalrotia.app.yuris.domain.AbstractCommonResp;
import com.dalrotia.app.yuris.domain.vo.ActivityDetailVO;

public class ActivityDetailResp extends AbstractCommonResp<ActivityDetailVO>{	private static final long serialVersionUID = 1L;}

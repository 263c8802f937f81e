/*
 * Response type whose AbstractCommonResp payload is a list of ShareTaskContentInfoVO entries, so
 * one response carries many share items.
 */
package com.dalrotia.app.yuris.domain.resp;

import com.dalrotia.app.yuris.domain.AbstractCommonResp;
import com.dalrotia.app.yuris.domain.vo.ShareTaskContentInfoVO;

import java.util.List;

/**
 * 分享内容列表bean
 *
 */
public class ShareResp extends AbstractCommonResp<List<ShareTaskContentInfoVO>> {

	private static final long serialVersionUID = 1L;

}

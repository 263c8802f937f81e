/*
 * Response whose payload is a list of TOReportVO entries; it adds only the serial version id.
 */
package com.dalrotia.app.yuris.domain.resp.tryout;

import com.dalrotia.app.yuris.domain.AbstractCommonResp;
import com.dalrotia.app.yuris.domain.vo.tryout.TOReportVO;

import java.util.List;

public class TOReportResp extends AbstractCommonResp<List<TOReportVO>> {
	private static final long serialVersionUID = 1L;

}

/*
 * Tryout report: text plus image URLs. The images list is null, not empty, when omitted.
 */
package com.dalrotia.app.yuris.domain.vo.tryout;

import com.dalrotia.app.yuris.domain.vo.BaseVO;

import java.util.List;

/**
 * 试用报告
 */
public class TOReportVO extends BaseVO {

	private static final long serialVersionUID = 1L;

	/** 报告内容 */
	private String description;
	/** 报告图片地址 */
	private List<String> images;

	public String getDescription() {
		return description;
	}

	public List<String> getImages() {
		return images;
	}

}

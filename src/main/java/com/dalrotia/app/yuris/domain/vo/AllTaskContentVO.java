/*
 * One page of task content, pairing the list of TaskContent items with a page number.
 */
package com.dalrotia.app.yuris.domain.vo;

import java.util.List;

/**
 * 全部内容列表
 *
 */
public class AllTaskContentVO extends BaseVO {
	private static final long serialVersionUID = 1L;

	private List<TaskContent> alltaskcontent;
	/**
	 * Stays 0 if it is never set, because int fields default to zero.
	 */
	private int pageNumber;

	public List<TaskContent> getAlltaskcontent() {
		return alltaskcontent;
	}

	public void setAlltaskcontent(List<TaskContent> alltaskcontent) {
		this.alltaskcontent = alltaskcontent;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}
	
	
	
}

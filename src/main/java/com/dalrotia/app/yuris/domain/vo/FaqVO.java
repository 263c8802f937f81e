/*
 * Question-and-answer pair held in public final-less fields.
 */
package com.dalrotia.app.yuris.domain.vo;

/**
 * 常见问题：问题和解答。
 */
public class FaqVO {

	public String title;
	public String desc;

	public FaqVO(String title, String desc) {
		this.title = title;
		this.desc = desc;
	}

}

/*
 * Getter-and-setter bean for a lottery result record: the lottery code, rule, sum time, result,
 * lottery time and total count are all kept as strings, and userCaptureInfo carries CaptureInfo
 * name-and-time entries. Nothing is computed or checked here; each setter stores its argument as
 * given.
 */
package com.dalrotia.app.yuris.domain.vo.oneyuan;

import java.util.ArrayList;

public class FormulasVO {

	private String lotteryCode;
	private String rule;
	private String sumTime;
	private String result;
	private String lotteryTime;
	private String totalCounts;
	/**
	 * Null until setUserCaptureInfo is called; the getter returns the stored list itself, so
	 * changes made through it show up here.
	 */
	private ArrayList<CaptureInfo> userCaptureInfo;

	public ArrayList<CaptureInfo> getUserCaptureInfo() {
		return userCaptureInfo;
	}

	public void setUserCaptureInfo(ArrayList<CaptureInfo> userCaptureInfo) {
		this.userCaptureInfo = userCaptureInfo;
	}

	public String getLotteryCode() {
		return lotteryCode;
	}

	public void setLotteryCode(String lotteryCode) {
		this.lotteryCode = lotteryCode;
	}

	public String getRule() {
		return rule;
	}

	public void setRule(String rule) {
		this.rule = rule;
	}

	public String getSumTime() {
		return sumTime;
	}

	public void setSumTime(String sumTime) {
		this.sumTime = sumTime;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getLotteryTime() {
		return lotteryTime;
	}

	public void setLotteryTime(String lotteryTime) {
		this.lotteryTime = lotteryTime;
	}

	public String getTotalCounts() {
		return totalCounts;
	}

	public void setTotalCounts(String totalCounts) {
		this.totalCounts = totalCounts;
	}

}

/*
 * One row of the master-apprentice ranking, holding the invite count, the upstream contributor
 * count, the award and the withheld score.
 */
package com.dalrotia.app.yuris.domain.vo;

/**
 * 师徒排名单条内容bean
 *
 */
public class ApprenticeVO extends BaseVO {
	/**
	 * Every count and amount below is stored as a String, so the caller must parse it before doing
	 * any arithmetic or numeric sorting; for example, "10" sorts before "9" as text.
	 */
	private static final long serialVersionUID = 1L;
	private String apprenticeNumber;//师父邀请徒弟的个数
	private String discipleNumber;//徒弟往上提供的人个数
	private String award;//收益
	private String withholdingScore; //gold

	public String getApprenticeNumber() {
		return apprenticeNumber;
	}

	public void setApprenticeNumber(String apprenticeNumber) {
		this.apprenticeNumber = apprenticeNumber;
	}

	public String getDiscipleNumber() {
		return discipleNumber;
	}

	public void setDiscipleNumber(String discipleNumber) {
		this.discipleNumber = discipleNumber;
	}

	public String getAward() {
		return award;
	}

	public void setAward(String award) {
		this.award = award;
	}

	public String getWithholdingScore() {
		return withholdingScore;
	}

	public void setWithholdingScore(String withholdingScore) {
		this.withholdingScore = withholdingScore;
	}
}

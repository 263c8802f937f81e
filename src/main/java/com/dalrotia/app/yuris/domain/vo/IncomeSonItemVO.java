/*
 * One income-rule row describing a relation: its type, the related user name and the award for
 * that relation.
 */
package com.dalrotia.app.yuris.domain.vo;

/**
 * 收益规则单条内容bean
 *
 */
public class IncomeSonItemVO extends BaseVO {
	private static final long serialVersionUID = 1L;
	/**
	 * All three fields are Strings with plain accessors, so any type or award value must be parsed
	 * by the caller.
	 */
	private String relationType;
	private String relationUserName;
	private String relationAward;
	
	public String getRelationType() {
		return relationType;
	}

	public void setRelationType(String relationType) {
		this.relationType = relationType;
	}

	public String getRelationUserName() {
		return relationUserName;
	}

	public void setRelationUserName(String relationUserName) {
		this.relationUserName = relationUserName;
	}

	public String getRelationAward() {
		return relationAward;
	}

	public void setRelationAward(String relationAward) {
		this.relationAward = relationAward;
	}

	
}

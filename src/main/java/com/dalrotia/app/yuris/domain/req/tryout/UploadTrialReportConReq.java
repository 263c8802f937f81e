/*
 * Builds a trial report upload. Scalar fields go to the inherited add as they are set. The image
 * list is only counted in setImgList and becomes indexed images fields when prepareList is called,
 * so prepareList must follow setImgList.
 */
package com.dalrotia.app.yuris.domain.req.tryout;

import com.dalrotia.app.yuris.domain.AbstractCommonReq;

import java.util.List;

public class UploadTrialReportConReq extends AbstractCommonReq {

	private static final long serialVersionUID = 1L;

	private String activityId;
	private String productId;
	private int mNum;
	private String userId;
	private String score;
	private List<String> imgList;
	private String description;

	public String getUserId() {
		return userId;
	}

	@Override
	public void setUserId(String userId) {
		this.userId = userId;
		this.add("userId", userId);
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
		this.add("score", score);
	}

	public List<String> getImgList() {
		return imgList;
	}

	public void setImgList(List<String> imgList) {
		this.imgList = imgList;
		mNum = this.imgList.size();

	}

	/**
	 * Loops over the count saved by setImgList, not the list's current size. With three images it
	 * puts images[0] to images[2]. Before any list is set it puts nothing. If the list has shrunk
	 * since setImgList, this throws IndexOutOfBoundsException.
	 */
	public void prepareList() {
		for (int i = 0; i < mNum; i++) {
			this.put("images[" + i + "]", imgList.get(i));
		}
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
		this.add("description", description);
	}

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
		this.add("activityId", activityId);
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
		this.add("productId", productId);
	}

}

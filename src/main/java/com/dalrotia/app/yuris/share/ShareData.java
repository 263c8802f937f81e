/*
 * Serializable holder for the share screen: a share-type string, which SharePageActivity compares
 * against "1" for single-image and "0" for multimedia sharing, and the per-platform entry list.
 * The getter returns the stored list itself, so callers that edit it change this object.
 */
package com.dalrotia.app.yuris.share;

import com.dalrotia.app.yuris.domain.vo.ShareTaskContentInfoVO;

import java.io.Serializable;
import java.util.List;

/**
 * <p>分享界面要处理的信息实体类</p>
 * @className: ShareData
 */
public class ShareData implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private String isInvokeLink;
	private List<ShareTaskContentInfoVO> shareList;

	/**
	 * 分享类型
	 * <p/>0--多媒体分享，1--单一图片分享
	 */
	public String getIsInvokeLink() {
		return isInvokeLink;
	}
	
	/**
	 * 设置分享类型
	 * <p/>0--多媒体分享，1--单一图片分享
	 * @param isInvokeLink 类型
	 */
	public void setIsInvokeLink(String isInvokeLink) {
		this.isInvokeLink = isInvokeLink;
	}

	public List<ShareTaskContentInfoVO> getShareList() {
		return shareList;
	}

	public void setShareList(List<ShareTaskContentInfoVO> shareList) {
		this.shareList = shareList;
	}
	
}

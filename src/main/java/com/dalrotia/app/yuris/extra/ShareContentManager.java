/*
 * Keeps share content in two HashMaps keyed by activity id: BroadcastGenerateVO through setShare
 * and getAliveShare, BroadcastGenerateExVO through setShareEx and getShareEx. Putting an existing
 * id replaces the earlier value. Getters return null for unknown ids. Only getInstance is
 * synchronized; the maps have no locking.
 */
package com.dalrotia.app.yuris.extra;

import com.dalrotia.app.yuris.domain.vo.BroadcastGenerateExVO;
import com.dalrotia.app.yuris.domain.vo.BroadcastGenerateVO;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.HashMap;

/**
 * 按ID存储分享内容
 * 
 */
public class ShareContentManager {
	protected ImageSize mImageSize;
	private HashMap<String, BroadcastGenerateVO> map = new HashMap<String, BroadcastGenerateVO>();
	private HashMap<String, BroadcastGenerateExVO> mapEx = new HashMap<String, BroadcastGenerateExVO>();
	private static ShareContentManager instance;

	public static synchronized ShareContentManager getInstance() {
		if (instance == null) {
			instance = new ShareContentManager();
		}
		return instance;
	}

	public BroadcastGenerateVO getAliveShare(String activityId) {
		// HashMap.get returns null both for a missing id and for an id stored with a null value.
		BroadcastGenerateVO aliveShare = map.get(activityId);
		if (aliveShare == null) {
			aliveShare = null;
		}
		return aliveShare;
	}
	
	/**
	 * Replaces any earlier value stored under the same id.
	 */
	public void setShare(String id, BroadcastGenerateVO vo) {
		map.put(id, vo);
	}
	

	public BroadcastGenerateExVO getShareEx(String activityId) {
		BroadcastGenerateExVO aliveShare = mapEx.get(activityId);
		if (aliveShare == null) {
			aliveShare = null;
		}
		return aliveShare;
	}
	
	public void setShareEx(String id, BroadcastGenerateExVO vo) {
		mapEx.put(id, vo);
	}
}

/*
 * Counts products caught in the catch game and uploads pending counts to the server. One shared
 * instance keeps three maps. The first holds counts for display. The second maps an activity id to
 * a saved index. The third holds counts still waiting to be sent. Catches go into both count maps
 * through addProductVO and addUpdateProductVO. Sync then hands the pending map to a batch request
 * and swaps in a fresh one. If the server does not confirm, the sent counts are merged back so the
 * next Sync sends them again.
 */
package com.dalrotia.app.yuris.extra;

import com.dalrotia.app.yuris.domain.req.ProductCatchListReq;
import com.dalrotia.app.yuris.domain.resp.CommonBooleanResp;
import com.dalrotia.app.yuris.domain.vo.ActivityTransferVO;
import com.dalrotia.app.yuris.domain.vo.ProductVO;
import com.dalrotia.app.yuris.network.AustriaAsynchResponseHandler;
import com.dalrotia.app.yuris.network.NetworkClient;
import com.dalrotia.app.yuris.network.parser.IResponseParser;
import com.dalrotia.app.yuris.ui.activity.game.ProductEx;
import com.dalrotia.app.yuris.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * 抓抓抓客户端
 * 记录抓中的商品，并同步到服务器
 *
 */
public class CatchClient {

	/** 单例 */
	private static CatchClient instance;

	/** 详情 */
	private ActivityTransferVO detail = null;
	/** 本次抓中的商品 */
	private HashMap<String, ProductEx> map = new HashMap<String, ProductEx>();
	/** 活动对应的索引 */
	private HashMap<String, Integer> activeMap = new HashMap<String, Integer>();
	/** 待同步的商品 */
	private HashMap<String, ProductEx> updateMap = new HashMap<String, ProductEx>();

	/** 构造 */
	private CatchClient() {

	}
	/**
	 * 获取实例
	 *
	 * @return the instance
	 */
	public static CatchClient getInstance() {
		// Creates the instance on the first call; every later call returns that same object, so
		// all callers share the maps below.
		if (instance == null) {
			instance = new CatchClient();
		}
		return instance;
	}

	/**
	 * 获取详情
	 *
	 * @return 详情
	 */
	public ActivityTransferVO getDetail() {
		return detail;
	}
	/**
	 * 设置详情
	 *
	 * @param detail 详情
	 */
	public void setDetail(ActivityTransferVO detail) {
		this.detail = detail;
	}

	/**
	 * 记录抓中的商品
	 */
	public void addProductVO(ProductVO product) {
		// Keyed by product id. A first catch builds the entry and increments it once, so each call
		// adds exactly one to that product's count.
		ProductEx ex = map.get(product.getProductId());
		if (ex != null) {
			ex.countPlus();
		} else {
			ex = new ProductEx(product);
			ex.countPlus();
			map.put(product.getProductId(), ex);
		}
	}
	
	/**
	 * 获取抓中的商品数量
	 * @param iconId
	 * @return 数量，没有时为0
	 */
	public int getProductVOCount(String iconId) {
		// The map is keyed by product id, so the argument must be a product id for a count to be
		// found.
		ProductEx ex = map.get(iconId);
		if (ex != null) {
			return ex.getCount();
		}
		
		return 0;
	}
	
	/**
	 * 获取活动对应的索引
	 * @param activityId 商家活动的id
	 * @return 索引，没有时为null
	 */
	public Integer getActiveCatch(String activityId) {
		return activeMap.get(activityId);
	}
	
	/**
	 * 保存活动对应的索引
	 * @param activityId
	 * @param index
	 */
	public void setActiveCatch(String activityId, int index) {
		activeMap.put(activityId, index);
	}
	
	public void addUpdateProductVO(ProductVO product) {
		// Same counting as addProductVO, but on the pending map that Sync drains, so the two
		// counts diverge after a successful sync.
		ProductEx ex = updateMap.get(product.getProductId());
		if (ex != null) {
			ex.countPlus();
		} else {
			ex = new ProductEx(product);
			ex.countPlus();
			updateMap.put(product.getProductId(), ex);
		}
	}
	
	/**
	 * 获取待同步的商品数量
	 * @param iconId
	 * @return 数量，没有时为0
	 */
	public int getUpdateProductVOCount(String iconId) {
		ProductEx ex = updateMap.get(iconId);
		if (ex != null) {
			return ex.getCount();
		}
		
		return 0;
	}
	
	/**
	 * Puts counts that were sent but not confirmed back into updateMap, adding any caught since.
	 */
	private void restoreUpdateMap(HashMap<String, ProductEx> sent) {
		// Example: sent holds A with a count of 2. While the request was in flight, A was caught
		// once more, so updateMap holds A with 1. The loop adds that 1 onto the sent entry, giving
		// 3, and puts it back. Products caught only after sending stay in updateMap untouched.
		for (Map.Entry<String, ProductEx> e : sent.entrySet()) {
			ProductEx later = updateMap.get(e.getKey());
			if (later != null) {
				for (int i = 0; i < later.getCount(); i++) {
					e.getValue().countPlus();
				}
			}
			updateMap.put(e.getKey(), e.getValue());
		}
	}

	/**
	 * 把待同步的商品提交到服务器，成功后清空
	 */
	public void Sync(final NetworkClient mClient, final IResponseParser mGson) {
		// With nothing pending, no request is made.
		if (updateMap.size() != 0) {
			// The swap lets catches made during the request land in a new map. Those later counts
			// are not lost whether the request succeeds or fails.
			final HashMap<String, ProductEx> sending = updateMap;
			updateMap = new HashMap<String, ProductEx>();
			ProductCatchListReq req = new ProductCatchListReq();
			req.setMap(sending);
			req.prepare();
			mClient.batchCatchRecord(req, new AustriaAsynchResponseHandler(mClient) {
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					super.onFailure(statusCode, headers, responseBody, error);
					// On failure the sent counts go back into updateMap, so a later Sync sends them again.
					restoreUpdateMap(sending);
					if (responseBody != null && responseBody.length > 0) {
						LogUtil.d("login error status =" + statusCode + ", body=" + new String(responseBody));
					}
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					super.onSuccess(statusCode, headers, responseBody);
					// Only error code 200 with a true data flag returns early and drops the sent
					// counts. An empty body, an unparsable reply, any other code, or false all
					// fall through to the restore below.
					if (responseBody != null && responseBody.length > 0) {
						String json = new String(responseBody);

						CommonBooleanResp resp = mGson.fromJson(json, CommonBooleanResp.class);

						if (resp != null) {
							switch (resp.getErrorCode()) {
							case 200:
								if (resp.getData()) {
									return;
								}
								break;
							default:
								break;
							}
						}
					}
					restoreUpdateMap(sending);
				}
			});
		}
	}
	
}

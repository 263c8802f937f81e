/*
 * Turns a map of caught products into indexed form fields for a request. The map is handed in
 * through setMap, and prepare then flattens it into the inherited parameters.
 */
package com.dalrotia.app.yuris.domain.req;

import com.dalrotia.app.yuris.domain.AbstractCommonReq;
import com.dalrotia.app.yuris.ui.activity.game.ProductEx;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ProductCatchListReq extends AbstractCommonReq {

	private static final long serialVersionUID = 1L;
	
	private HashMap<String, ProductEx> map;


	public HashMap<String, ProductEx> getMap() {
		return map;
	}

	public void setMap(HashMap<String, ProductEx> map) {
		this.map = map;
	}

	/**
	 * Must run after setMap, because a null map throws NullPointerException here. The map keys are
	 * ignored and the indices follow HashMap iteration order. With two entries, this adds eight
	 * fields, from productCatchList[0].skuId through productCatchList[1].activityId.
	 */
	public void prepare() {
		int i = 0;
		Iterator<Map.Entry<String, ProductEx>> iterator = map.entrySet().iterator();
		while(iterator.hasNext()) {
			Map.Entry<String, ProductEx> entry = iterator.next();
			ProductEx val = entry.getValue();
			this.add("productCatchList[" + i + "].skuId", val.getProduct().getSkuId());
			this.add("productCatchList[" + i + "].productId", val.getProduct().getProductId());
			this.add("productCatchList[" + i + "].amount", String.valueOf(val.getAmount()));
			this.add("productCatchList[" + i + "].activityId", val.getProduct().getActivityId());
			i++;
		}
	}

}

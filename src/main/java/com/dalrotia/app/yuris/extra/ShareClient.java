/*
 * Static helpers that start the share flow. The list overloads wrap the share list in a ShareData
 * and store it on the application object for SharePageActivity. They then open that page with
 * startActivityForResult, request code 1; a null or empty list only shows a toast. The
 * BroadcastGenerateVO overload builds a ShareMessage from the VO's title, logo URL and url.
 */
package com.dalrotia.app.yuris.extra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.YurisApplication;
import com.dalrotia.app.yuris.domain.vo.BroadcastGenerateVO;
import com.dalrotia.app.yuris.domain.vo.ShareTaskContentInfoVO;
import com.dalrotia.app.yuris.share.ShareData;
import com.dalrotia.app.yuris.share.ShareMessage;
import com.dalrotia.app.yuris.share.SharePageActivity;
import com.dalrotia.app.yuris.ui.activity.oneyuan.IndianaDetailActivity;
import com.dalrotia.app.yuris.ui.activity.oneyuan.IndianaPayActivity;
import com.dalrotia.app.yuris.utils.CommonUtil;

import java.util.List;

public class ShareClient {
	
	/**
	 * 广播VO分享
	 * @param mGenerateVO
	 */
	public static void showShare(BroadcastGenerateVO mGenerateVO) {
		ShareMessage shareMsg = new ShareMessage();
		// 分享链接标题
		shareMsg.setTitle(mGenerateVO.title);
		// 分享图片
		shareMsg.setImgUrl(mGenerateVO.logoUrl);
		// 链接连接
		shareMsg.setTargetUrl(mGenerateVO.url);
	}
	
	/**
	 * 分享
	 * @param ctx
	 * @param sharelist - 获取的分享list
	 */
	public static void showShare(Context ctx, List<ShareTaskContentInfoVO> sharelist){
		// Passing null leaves isInvokeLink at whatever ShareData holds by default.
		showShare(ctx, sharelist, null);
	}
	
	/**
	 * 分享
	 * @param ctx
	 * @param sharelist - 获取的分享list
	 * @param isInvokeLink - 是否调用分享转链接
	 */
	public static void showShare(Context ctx, List<ShareTaskContentInfoVO> sharelist, String isInvokeLink){
		if(sharelist != null && sharelist.size() > 0){
			ShareData mShareData = new ShareData();
			mShareData.setShareList(sharelist);
			// Only overwrites the ShareData value when a flag is given.
			if(isInvokeLink != null) mShareData.setIsInvokeLink(isInvokeLink);
			toSelectPlat(ctx, mShareData);
		}else{
			CommonUtil.toast(ctx, R.string.toast_request_ing);
		}
	}
	
	/**
	 * 跳转到分享平台选择页面
	 */
	private static void toSelectPlat(Context ctx,ShareData mShareData) {
		// The share data travels through the application object rather than the intent, so it
		// stays there after this call.
		YurisApplication.getInstance().mShareData = mShareData;

		// ctx is cast to Activity to start the page, so a non-Activity context throws
		// ClassCastException.
		Intent mIntent = new Intent(ctx, SharePageActivity.class);
		// Adds the is_from_indiana extra only when called from the two oneyuan activities.
		if( ctx instanceof IndianaDetailActivity||ctx instanceof IndianaPayActivity){
			mIntent.putExtra("is_from_indiana",true);
		}
		((Activity)ctx).startActivityForResult(mIntent,1);
	}
	
}

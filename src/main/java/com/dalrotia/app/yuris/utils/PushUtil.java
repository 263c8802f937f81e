/*
 * Builds and posts system notifications for push messages, and uploads the device's two push IDs,
 * stored in SettingsPreferences, to the server. A single lazily created instance holds the
 * application's NetworkClient and SettingsPreferences, copied from YurisApplication on the first
 * getInstance call, so the application must have set both up by then. getJPushId and getBaidPushId
 * each send one ID, tagged "jpush" or "baidu", only while the user is logged in. Each sends only
 * when its stored ID is non-empty and its upload flag is still false. A response with a non-empty
 * body sets that flag, so later calls skip the request. startNotifyCst is static and needs no
 * instance.
 */
package com.dalrotia.app.yuris.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.YurisApplication;
import com.dalrotia.app.yuris.domain.req.GetPushIdReq;
import com.dalrotia.app.yuris.domain.resp.CommonBooleanResp;
import com.dalrotia.app.yuris.network.AustriaAsynchResponseHandler;
import com.dalrotia.app.yuris.network.NetworkClient;
import com.dalrotia.app.yuris.network.parser.IResponseParser;
import com.dalrotia.app.yuris.network.parser.impl.JsonResponseParser;
import com.dalrotia.app.yuris.ui.activity.MainActivity;

import org.apache.http.Header;

public class PushUtil {
	
	private static PushUtil instance;
	
	private NetworkClient mClient ;
	private SettingsPreferences mPreferences;
	private final IResponseParser mGson = new JsonResponseParser();
	
	
	/**
	 * Synchronized so concurrent first calls create only one instance. The client and preferences
	 * references are copied once here, so if YurisApplication later replaces its fields, this
	 * instance keeps the old objects.
	 */
	public synchronized static PushUtil getInstance(){
		if(instance==null){
			instance=new PushUtil();
			instance.mClient=YurisApplication.getInstance().mClient;
			instance.mPreferences=YurisApplication.getInstance().getPreferences();
		}
		return instance;
	}
	
	
	
	/*************************************************************************************************************
	 * 设置极光推送注册ID
	 * 极光推送信息的处理
	 * 
	 ***********************************************************************************************************/
	public void setJpushRegisterId(String registerid){
		mPreferences.setJpushRegisterId(registerid);
	}
	
	public String getJpushRegisterId(){
		return mPreferences.getJpushRegisterId();
	}
	
	
	/*************************************************************************************************************
	 * 设置百度推送频道ID
	 ***********************************************************************************************************/
	public void setBaiduChannelId(String channelId) {
		mPreferences.setBaidChannelId(channelId);
	}
	
	public String getBaiduChannelId() {
		return mPreferences.getBaidChannelId();
	}
	
	
	// 开启推送的通知栏
	public static void startNotifyCst(Context ctx , String msg){
		// A null or empty message posts nothing.
		if(!TextUtils.isEmpty(msg)){
			// 加载自定义布局
			RemoteViews view = new RemoteViews(ctx.getPackageName(), R.layout.custom_notification);
			view.setImageViewResource(R.id.image, R.drawable.ic_launcher);
			view.setTextViewText(R.id.text, msg);
			// 通知进入的界面
			Intent intent = new Intent(ctx,MainActivity.class);
			PendingIntent pi = PendingIntent.getActivity(ctx, 0, intent, 0);
			
			Notification notification = null;
			// 头部图标
			Bitmap bmp = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ic_launcher);
			// The ticker keeps at most 20 characters plus "...". A 25-character message becomes
			// its first 20 characters followed by "..." (23 in all), while a 20-character message
			// is left unchanged.
			String ticker = msg;
			if(ticker.length()>20){
				ticker = ticker.substring(0, 20)+"...";
			}
			
			// API 16 and up uses the platform builder with BigTextStyle. Versions 11 to 15 (10 <
			// ver < 16) use NotificationCompat with BigTextStyle and the custom layout. Version 10
			// and below use NotificationCompat without an expanded style.
			int ver = android.os.Build.VERSION.SDK_INT;
			if(ver>=16){
			    notification = new Notification.Builder(ctx)
			    .setPriority(Notification.PRIORITY_MAX)
				.setContentIntent(pi)
				.setAutoCancel(true)
				.setOngoing(false)
				.setDefaults(Notification.DEFAULT_ALL)
				.setContentTitle(ctx.getString(R.string.app_name))
				.setContentText(msg)
				.setSmallIcon(R.drawable.ic_launcher)
				.setLargeIcon(bmp)
				.setTicker(ticker)
				.setStyle(new Notification.BigTextStyle().bigText(msg))
				.build();
			}
			else if(10<ver && ver<16){
				 NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(ctx)
					.setAutoCancel(true)
	                .setContentIntent(pi)
	                .setContentText(msg)
	                .setContentTitle(ctx.getString(R.string.app_name))
	                .setDefaults(Notification.DEFAULT_ALL)
	                .setLargeIcon(bmp)
	                .setOngoing(false)
	                .setContentInfo(ctx.getString(R.string.app_name))
	                .setTicker(ticker)
	                .setPriority(Notification.PRIORITY_MAX)
	                .setSmallIcon(R.drawable.ic_launcher, 0);
				 
	            NotificationCompat.BigTextStyle bts = new NotificationCompat.BigTextStyle();
	            bts.bigText(msg);
	            mNotifyBuilder.setStyle(bts);
	            notification = mNotifyBuilder.build();
	            // Replaces the collapsed layout with the custom RemoteViews, which show the
	            // launcher icon and the message.
	            notification.contentView = view;
			}
			else{
				NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(ctx)
				.setAutoCancel(true)
                .setContentIntent(pi)
                .setSmallIcon(R.drawable.ic_launcher, 0)
                .setContentText(msg)
                .setContentTitle(ctx.getString(R.string.app_name))
                .setDefaults(Notification.DEFAULT_ALL)
                .setLargeIcon(bmp)
                .setOngoing(false)
                .setTicker(ticker)
                .setPriority(Notification.PRIORITY_MAX);
				notification = mNotifyBuilder.build();
			}
			
			NotificationManager mNotifyManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
			// The ID is (int)(Math.random()*1000), in the range 0 to 999; for example 0.4567 gives
			// 456.7, which truncates to 456. Each post usually gets its own entry, but a repeated
			// ID replaces the earlier notification.
			mNotifyManager.notify(		// 放在这边，每次每次都是独立的。
					(int)(Math.random()*1000), notification);
			
			// Frees the decoded launcher bitmap after notify. The null and isRecycled checks stop
			// a second recycle.
			if (null != bmp && !bmp.isRecycled()) {
				bmp.recycle();
			}
		}
	}
	
	
	//获取极光推送ID
	public void getJPushId(){
		// Three gates in order: logged in, a non-empty stored ID, and no upload recorded yet. If
		// any fails, the call does nothing and logs nothing.
		if(YurisApplication.getInstance().isLogin()){
			if(!TextUtils.isEmpty(getJpushRegisterId())){
				if(!mPreferences.isPushidIsUpload()){
					GetPushIdReq req = new GetPushIdReq();
					req.setPushId(getJpushRegisterId());
					req.setType("Android");
					req.setStrategy("jpush");
					mClient.getPushId(req,new AustriaAsynchResponseHandler(mClient){
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] result) {
							super.onSuccess(statusCode, headers, result);
							// Only a non-empty body marks the ID as uploaded. An empty success
							// body, or any failure, leaves the flag false, so the next call sends
							// the request again.
							if(result!=null && result.length>0){
								mPreferences.setPushidIsUpload(true);
							}
							
						}

						@Override
						public void onFailure(int statusCode,
								Header[] headers, byte[] result, Throwable error) {
							super.onFailure(statusCode, headers, result, error);
						}
					});
				}
			}
		}
	}
	
	//获取百度推送ID
	public void getBaidPushId(){
			// Same gates as getJPushId, but prints to standard output which gate stopped the
			// upload.
			if(!YurisApplication.getInstance().isLogin()){
				System.out.println("百度推送中调用后台接口出错，用户没有登录...");
			} else if(TextUtils.isEmpty(getBaiduChannelId())){
				System.out.println("百度推送中调用后台接口出错，没有获取到设备的注册ID...");
			} else if(mPreferences.isBPushidIsUpload()){
				System.out.println("百度推送中调用后台接口出错，该接口已经调用过...");
			} else {
					GetPushIdReq req = new GetPushIdReq();
					req.setPushId(getBaiduChannelId());
					req.setType("Android");
					req.setStrategy("baidu");
					mClient.getPushId(req,new AustriaAsynchResponseHandler(mClient){
						@Override
						public void onSuccess(int statusCode, Header[] headers,byte[] result) {
							super.onSuccess(statusCode, headers, result);
							// The flag is persisted before the body is parsed, so a body that
							// fails to parse still counts as uploaded.
							if(result!=null && result.length>0){
										mPreferences.setBPushidIsUpload(true);
										if (result != null) {
											String json = new String(result);
											System.out.println("获取推送ID接口请求成功的json数据："+json);
											if(json != null){
												// The parsed response is only printed; its data does
												// not affect the upload flag.
												CommonBooleanResp resp = mGson.fromJson(json, CommonBooleanResp.class);
												if(resp != null){
													System.out.println("resp.getData();--->"+String.valueOf(resp.getData()));
												}
											}
										}
								
							}
						}
						@Override
						public void onFailure(int statusCode,Header[] headers, byte[] result, Throwable error) {
							super.onFailure(statusCode, headers, result, error);
							System.out.println("获取推送ID接口请求失败");
						}
					});
			}
	}

}

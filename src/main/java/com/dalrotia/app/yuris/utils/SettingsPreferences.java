/*
 * Typed settings store that routes every read, write, remove and clear through CommonPreferences,
 * using the single store named "private". Its accessors cover several groups of settings: ad check
 * and show intervals, the last upgrade-check day, a week start time, and the cached server IP
 * config. They also cover two display flags, the two push IDs with their upload flags, and a
 * feedback toast flag. Most flags are saved as the strings "true" or "false" and parsed back on
 * read, while the feedback toast flag is saved as a Boolean object. Each getter casts the stored
 * object, so a key must always be written with the same type.
 */
package com.dalrotia.app.yuris.utils;

import android.content.Context;

public class SettingsPreferences extends CommonPreferences {
	private static final String SETTINGS_PREFERENCES = "private";
	public static final String shareKey = "shareKey";
	
	// 服务器广告检测的时间间隔
	private String AD_CHECK_INTERVAL = "ad_check_interval";
	// 广告展示的频率
	private String AD_SHOW_INTERVAL = "ad_show_interval";
	// 每天检测软件升级（每天一次）
	private String CHECK_UPGRADE = "check_upgrade";
	// 记录开始的时间
	private String CHECK_OVERTOP_WEEK = "check_overtop_week";
	// 获取服务器的IP地址的缓存
	private String IP_CONFIG = "ip_config";
	// 获取是否显示特色按钮
	private String LINK_SHOW = "link_show2";
	// 是否是强制升级
	private String ISUPDATE = "isupdate";
	
	// 极光推送（分为几步：1，在客户本地被注册上的 ID，即 设备的 注册ID=APPID；
	// 2，上传到服务器上的 ID 3，服务器记录上传成功之后的标示
	
	private String JPUSHID_ISUPLOAD = "jpushid_isupload";
	private String JPUSH_REGISTERID = "jpush_registerid";
	
	// 百度推送
	private String BPUSHID_ISUPLOAD = "bpushid_isupload";
	private String BAIDU_CHANNELID = "baidu_channelid";
	
	// 意见反馈是否弹出Toast框
	private String FEEDB_ISTOAST = "feedb_istoast";
	
	public SettingsPreferences(Context ctx) {
		super(ctx);
	}
	
	public void clear() {
		clear(SETTINGS_PREFERENCES);
	}
	
	/**
	 * Both overrides bind the two-argument calls to the "private" store, so every accessor below
	 * shares it. The accessors ignore the boolean that is returned.
	 */
	@Override
	public boolean saveData(String key, Object value) {
		return saveData(SETTINGS_PREFERENCES, key, value);
	}
	
	@Override
	public Object getData(String key, Object defValue) {
		return getData(SETTINGS_PREFERENCES, key, defValue);
	}
	
	
	/**
	 * For example, null becomes "", "null" becomes "", and "abc" stays "abc". The check is
	 * case-sensitive, so "NULL" is kept.
	 */
	public String removeNULL(String str) {
		return str == null || "null".equals(str) ? "" : str;
	}
	
	public void removeKEY(String key) {
		remove(SETTINGS_PREFERENCES, key);
	}
	
	
	public void setCheckAdInterval(String interval) {
		saveData(AD_CHECK_INTERVAL, interval);
	}
	
	public String getCheckAdInterval() {
		return (String) getData(AD_CHECK_INTERVAL, null);
	}
	
	public String getAdInterval() {
		return (String) getData(AD_SHOW_INTERVAL, null);
	}
	
	public void setAdInterval(String interval) {
		saveData(AD_SHOW_INTERVAL, interval);
	}
	
	
	public void setCheckUpgradeDay(String day) {
		saveData(CHECK_UPGRADE, day);
	}
	public String getLastCheckUpgradeDay() {
		return (String) getData(CHECK_UPGRADE, null);
	}
	
	
	public void setOvertopWeekTime(long day) {
		saveData(CHECK_OVERTOP_WEEK, Long.valueOf(day));
	}
	
	/**
	 * Returns 0 when never set. The cast relies on setOvertopWeekTime having stored a Long.
	 */
	public Long getOvertopWeekTime() {
		return (Long) getData(CHECK_OVERTOP_WEEK, Long.valueOf(0L));
	}
	
	public void setIpconfig(String day) {
		saveData(IP_CONFIG, day);
	}
	public String getIpconfig() {
		return (String) getData(IP_CONFIG, null);
	}
	
	public void setLinkShow(boolean show){
		saveData(LINK_SHOW,String.valueOf(show));
	}
	
	public boolean getLinkShow(){
		String isShow = (String)getData(LINK_SHOW,null);
		// Defaults to true when the value is absent or StringUtil.isEmpty reports it empty. Any
		// other text that is not "true" (case-insensitive), such as "yes", parses to false.
		return StringUtil.isEmpty(isShow)?true:Boolean.parseBoolean(isShow);
	}
	
	public void setIsUpdate(boolean show){
		saveData(ISUPDATE,String.valueOf(show));
	}
	
	public boolean getIsUpdate(){
		String stored = (String)getData(ISUPDATE,null);
		// Same rule as getLinkShow: an absent value means true.
		return StringUtil.isEmpty(stored)?true:Boolean.parseBoolean(stored);
	}

	// 极光推送
	public void setPushidIsUpload(boolean isUpload){
		saveData(JPUSHID_ISUPLOAD,String.valueOf(isUpload));
	}
	
	public boolean isPushidIsUpload(){
		String stored = (String)getData(JPUSHID_ISUPLOAD,null);
		// An absent key gives Boolean.parseBoolean(null), which is false, so the ID counts as not
		// uploaded.
		return Boolean.parseBoolean(stored);
	}

	public void setJpushRegisterId(String channelid){
		saveData(JPUSH_REGISTERID,channelid);
	}
	
	public String getJpushRegisterId() {
		return (String) getData(JPUSH_REGISTERID, null);
	}
	
	
	// 百度推送
	public void setBPushidIsUpload(boolean isUpload){
		saveData(BPUSHID_ISUPLOAD,String.valueOf(isUpload));
	}
	
	public boolean isBPushidIsUpload(){
		String stored = (String)getData(BPUSHID_ISUPLOAD,null);
		return Boolean.parseBoolean(stored);
	}

	public void setBaidChannelId (String channelid){
		saveData(BAIDU_CHANNELID, channelid);
	}
	
	public String getBaidChannelId() {
		return (String) getData(BAIDU_CHANNELID, null);
	}
	
	// 意见反馈是否弹出Toast框
	public void setFeedbIsToast(Boolean isToast){
		// Stored as a Boolean object rather than a string, which matches the Boolean cast in
		// getFeedbIsToast.
		saveData(FEEDB_ISTOAST, isToast);
	}
	
	public boolean getFeedbIsToast() {
		// Defaults to true when never set.
		return ((Boolean) getData(FEEDB_ISTOAST, Boolean.valueOf(true))).booleanValue();
	}
	
	
}

/*
 * Form screen where a user enters or edits the delivery address for a tryout product and submits
 * it with the activity and product ids passed in the intent. On the first resume it asks the
 * server for a default address while a background thread copies the bundled zone database to
 * storage and loads the province, city and area lists. Each list is posted to the handler to fill
 * its wheel. If the server reports no default, the address saved on the last pause is used, and if
 * that is absent, location lookup fills the region. On submit the three region names are turned
 * back into a zone id and uploaded; a complete form is saved on each pause.
 */
package com.dalrotia.app.yuris.ui.activity.tryout;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.YurisApplication;
import com.dalrotia.app.yuris.domain.req.tryout.GetDefaultAddressReq;
import com.dalrotia.app.yuris.domain.req.UploadAddressReq;
import com.dalrotia.app.yuris.domain.resp.tryout.DefaultAddressVO;
import com.dalrotia.app.yuris.domain.resp.tryout.GetDefaultAddressRsp;
import com.dalrotia.app.yuris.extra.ICallback;
import com.dalrotia.app.yuris.extra.LBSClient;
import com.dalrotia.app.yuris.network.AustriaAsynchResponseHandler;
import com.dalrotia.app.yuris.ui.WheelView.ArrayWheelAdapter;
import com.dalrotia.app.yuris.ui.WheelView.CantonWheelAdapter;
import com.dalrotia.app.yuris.ui.WheelView.CityWheelAdapter;
import com.dalrotia.app.yuris.ui.WheelView.OnWheelScrollListener;
import com.dalrotia.app.yuris.ui.WheelView.WheelView;
import com.dalrotia.app.yuris.ui.activity.BaseActivity;
import com.dalrotia.app.yuris.utils.CommonUtil;
import com.dalrotia.app.yuris.utils.FileUtil;
import com.dalrotia.app.yuris.utils.ListUtil;
import com.dalrotia.app.yuris.utils.StorageUtil;
import com.dalrotia.app.yuris.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;

public class TOAddressFillActivity extends BaseActivity implements OnWheelScrollListener , ICallback<BDLocation>{

	/**
	 * Name of the private preferences file that onPause writes and getLastAddress reads.
	 */
	private String SAVE_LAST_ADDRESS = "last_address"; 
	/**
	 * Set only by startThreadGetAddr, so a non-null value also marks that the first-resume loading
	 * has already started.
	 */
	private Thread update = null;
	private LBSClient mLBSClient = null;
	private TextView mLocating = null;/*正在定位的提示信息*/
	
	/**
	 * Lets the first area message fill the wheel without overwriting the address labels, which the
	 * server, saved or located address fills instead.
	 */
	private boolean isFirst = true;
	private TextView mAddressProvince;
	private TextView mAddressCity;
	private TextView mAddressArea;
	
	private EditText mContactsTv;//收货人姓名
	private EditText mPhoneShow;//手机号码
	private EditText mDetailAddressShow;
	
	private String mUserId;
	private String mActivityId;
	private String mProductId;
	
	/**
	 * Opened by the loader thread and closed in onDestroy, both while holding the activity's lock.
	 */
	private SQLiteDatabase mAddressDB = null;
	
	/**
	 * Province ids and names are paired by index; a wheel position selects the entry at the same
	 * index in both lists.
	 */
	private List<String> mProvinceIds = new ArrayList<String>();
	private List<String> mProvinceNames = new ArrayList<String>();
	
	private String mCurProvinceId = null;
	private String mCurProvinceName = null;
	
	private List<String> mCityIds = new ArrayList<String>();
	private List<String> mCityNames = new ArrayList<String>();
	
	private String mCurCityId = null;
	private String mCurCityName = null;
	
	private List<String> mAreaNames = new ArrayList<String>();
	private List<String> mAreaIds = new ArrayList<String>();
	private String mCurAreaId = null;
	private String mCurAreaName = null;
	
	private WheelView mProviceWv;
	private WheelView mCityWv;
	private WheelView mCantonWv;
	
	/**
	 * 后台线程：拷贝地址库并读取省份数据
	 */
	private class readAddressRuannable implements Runnable{
		/**
		 * Copies the raw database resource to a file only when no copy exists, so later launches
		 * reuse the same file, then opens it and loads provinces.
		 */
		public void run(){
			String filePath = StorageUtil.getFilePath(TOAddressFillActivity.this,"address_sources.db");		
			File file = new File(filePath);
			if(!file.exists()){
				boolean isExist = FileUtil.createFile(filePath);
				if(isExist){
					FileUtil.writeFile(filePath,TOAddressFillActivity.this.getResources().openRawResource(R.raw.address_sources));
				}
			}
			// Same monitor as onDestroy and the synchronized onScrollingFinished, so queries and
			// wheel cascades never run while the database is being closed.
			synchronized (TOAddressFillActivity.this) {
				if(mAddressDB==null){
					mAddressDB = SQLiteDatabase.openDatabase(StorageUtil.getFilePath(TOAddressFillActivity.this,"address_sources.db"),null,SQLiteDatabase.OPEN_READWRITE);
				}
				getProvinces();
			}
		}
	}
	
	
	@Override
	protected void initTop() {
		enableNormalTitle(true, R.string.receiver_address_modify_address);
		enableRightNav(true, R.string.common_commit);
		mTxtRightNav.setTextSize(18f);
		// The right-hand nav button submits the form through savaAddress.
		setOnNavRightListener(mOnNavRightListener);
	}

	@Override
	protected void initLayouts() {
		setContentView(R.layout.activity_product_receiver_address_layout);
	}

	@Override
	protected void initViews() {
		findViewById(R.id.loca_img).setOnClickListener(mOnClickListener);
		mLocating = (TextView) findViewById(R.id.locating_tip);
		mAddressProvince = (TextView) findViewById(R.id.address_show_province);
		mAddressCity = (TextView) findViewById(R.id.address_show_city);
		mAddressArea = (TextView) findViewById(R.id.address_show_ares);
		
		mContactsTv = (EditText) findViewById(R.id.contacts_ed);
		mPhoneShow = (EditText) findViewById(R.id.phone_ed);
		mDetailAddressShow = (EditText) findViewById(R.id.address_ed);
		
		
		mProviceWv = (WheelView) findViewById(R.id.id_province);
		mCityWv= (WheelView) findViewById(R.id.id_city);
		mCantonWv = (WheelView) findViewById(R.id.id_area);
		
		// All three wheels report to onScrollingFinished, which tells them apart by view id.
		mProviceWv.addScrollingListener(this);
		mCityWv.addScrollingListener(this);
		mCantonWv.addScrollingListener(this);
		
		mProviceWv.setVisibleItems(4);
		mCityWv.setVisibleItems(4);
		mCantonWv.setVisibleItems(4);
		/*wheel view 动画效果*/
		Animation animation = AnimationUtils.loadAnimation(this,R.anim.address_view_fade_in);
		mProviceWv.setAnimation(animation);
		mCityWv.setAnimation(animation);
		mCantonWv.setAnimation(animation);
		
		mLBSClient = LBSClient.getInstance();
		// Location is only started by a tap on the locate icon or by handler message 19; results
		// arrive in callback.
		mLBSClient.registerCallback(this);
		
		// onPause calls equals on this id, so the user info must carry a non-null id.
		mUserId = YurisApplication.getInstance().getUserInfo().getId();
		Intent intent = getIntent();
		mActivityId = intent.getStringExtra("activityId");
		mProductId  = intent.getStringExtra("productId");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Only on the first resume, so a return to the screen keeps what the user chose.
		if (update == null) {
			// The server request and the loader thread run concurrently, so the default address
			// may arrive before the database is open.
			getDefaultAddressFromServer();
			startThreadGetAddr();
		}
	}
	
	/**
	 * 停止定位的提示信息
	 */
	private void stopLocating(){
		if(mLocating != null){
			mLocating.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 开始定位显示的提示信息
	 */
	private void startLocating(){
		if(mLocating != null){
			mLocating.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 在关闭时保存地址
	 */
	@Override
	protected void onPause() {
		super.onPause();
		//保存最新的收货地址
		SharedPreferences sp = this.getSharedPreferences(SAVE_LAST_ADDRESS,Context.MODE_PRIVATE);
		SharedPreferences.Editor et = sp.edit();
		String city = mAddressCity.getText().toString();
		String province = mAddressProvince.getText().toString();
		String area = mAddressArea.getText().toString();
		String detail = mDetailAddressShow.getText().toString();
		String phone = mPhoneShow.getText().toString();
		String contact = mContactsTv.getText().toString();
		// Writes only when every field and both intent ids are non-empty; otherwise the previously
		// saved address stays.
		if (!city.equals("") && !contact.equals("")  && 
			!area.equals("")  && !detail.equals("") &&
			!mUserId.equals("") && 
			mActivityId != null && !mActivityId.equals("") &&
			mProductId != null && !mProductId.equals("") &&
			!phone.equals("") && !province.equals("")) {
			
			et.putString("phone", phone);
			et.putString("contactName", contact);
			et.putString("DetailAddr", detail);
			et.putString("province", province);
			et.putString("city", city);
			et.putString("county", area);
			et.commit();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Waits for the loading thread's queries; the database is null if it never opened. A later
		// server answer then finds it null.
		synchronized (this) {
			if (mAddressDB != null) {
				mAddressDB.close();
				mAddressDB = null;
			}
		}
		/*destroy the recourses*/
		SQLiteDatabase.releaseMemory();
	}
	
	private void startThreadGetAddr(){
		update = new Thread(new readAddressRuannable());
		update.start();
	}
	
	//获取所有的省份并显示在滑轮上
	private void getProvinces(){
		// Paths are ids joined by ">"; each three-part path adds its middle part as a province id,
		// e.g. "x>p>c" gives p. The HashMap drops duplicates and gives no fixed order.
		String province = "select distinct path from vdlm_zone";
		Cursor cursor = mAddressDB.rawQuery(province, null);
		
		HashMap<String, String> uniId = new HashMap<String, String>();
		while (cursor.moveToNext()) {
			String[] belong = cursor.getString(0).split(">");
			if (belong.length == 3) {
				uniId.put(belong[1], null);
			}
		}
		
		for (String i : uniId.keySet()) {
			mProvinceIds.add(i);
			// The name lookup runs on the same open database for each province id.
			String addressName = getAddressNameById(new String[]{i}).toString();
			if (addressName != null && !addressName.equals("")) {
				mProvinceNames.add(addressName);
			}
		}
		
		if(cursor != null) {
			cursor.close();
		}
		
		// The first province becomes the default selection before its cities are loaded.
		mCurProvinceId = mProvinceIds.get(0);
		mCurProvinceName = mProvinceNames.get(0);
		// May run on the loader thread, so the wheel is filled on the main thread through the
		// handler.
		mHandler.sendEmptyMessage(32);
		getCurCitys();
	}
	
	/**
	 * Reloads the cities whose parent_id is the current province, selects the first, fills the
	 * city wheel and then cascades to the areas of that city.
	 */
	private void getCurCitys() {
		if (mCityIds != null && mCityIds.size() > 0) {
			mCityIds.clear();
			mCityNames.clear();
		}
		// The id is joined directly into the SQL text.
		String City = "select id,name from vdlm_zone where parent_id = " + mCurProvinceId;
		Cursor cursor=null;
		try{
			cursor = mAddressDB.rawQuery(City, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					mCityIds.add(cursor.getString(0));
					mCityNames.add(cursor.getString(1));
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null){
				cursor.close();
			}
		}
		// With no child rows the previous city id and name stay selected.
		if (!ListUtil.isEmpty(mCityIds)) {
			mCurCityId = mCityIds.get(0);
		}
		if (!ListUtil.isEmpty(mCityNames)) {
			mCurCityName = mCityNames.get(0);
		}
		mHandler.sendEmptyMessage(33);
		getCurAreas();
	}
	
	/**
	 * Reloads the areas of the current city, selects the first and ends the cascade with message
	 * 34.
	 */
	private void getCurAreas() {
		if (mAreaIds != null && mAreaIds.size() > 0) {
			mAreaIds.clear();
			mAreaNames.clear();
		}
		String City = "select id,name from vdlm_zone where parent_id = " + mCurCityId;
		Cursor cursor = mAddressDB.rawQuery(City, null);
		// When the city has no areas the lists stay empty and the previous area id and name are
		// kept.
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				mAreaIds.add(cursor.getString(0));
				mAreaNames.add(cursor.getString(1));
			}
			if (mAreaIds != null && mAreaIds.size() > 0) {
				mCurAreaId = mAreaIds.get(0);
				mCurAreaName = mAreaNames.get(0);
			}
		}
		if(cursor != null){
			cursor.close();
		}
		mHandler.sendEmptyMessage(34);
	}
	
	/*填充所有的收货地址显示*/
	private void setAddressShow(String province, String City, String District) {
		
		// Labels change only when all three names are non-null and not a single space; e.g. the
		// three nulls from new String[3] leave the labels as they were.
		if (province != null && 
			!" ".equals(province) &&
			City != null &&
			!" ".equals(City) &&
			District != null &&
			!" ".equals(District)) {
			
			mAddressProvince.setText(province);
			mAddressCity.setText(City);
			mAddressArea.setText(District);
		}
	}
	
	/*填充所有的收货地址信息*/
	private void setAllAddress(String phone,String ContactName,String DetailAddr,String province,String City ,String District) {
		
		setAddressShow(province, City, District);
		mPhoneShow.setText(phone);
		mContactsTv.setText(ContactName);
		mDetailAddressShow.setText(DetailAddr);
	}
	
	//根据地址ID获取对应的地址名称（返回s省,s市,s区）
	private StringBuilder getAddressNameById(String[] id) {
		String data = "select name from vdlm_zone where id = ?";
		StringBuilder builder = new StringBuilder();
		int length = id.length;
		Cursor cursor = null;
		for(int i = 0 ; i<length; i++) {
			cursor = mAddressDB.rawQuery(data, new String[]{id[i]});
			cursor.moveToFirst();
			
			int index = cursor.getColumnIndex("name");
			builder.append(cursor.getString(index));
			if(i<length-1){
				builder.append(",");
			}
		}
		cursor.close();
		return builder;
	}
	
	/**
	 *根据地址名称获取对应的地址ID
	 * @param name(存放名字的数组，数组从摄入为：省份，城市，区)
	 * @return zoneid 
	 */
	public String getIdByName(String[] name) {
		 String path = "select id,path from vdlm_zone where name = ?";
		 Cursor cursor = mAddressDB.rawQuery(path, new String[]{name[2]});
		 String[] address;
		 StringBuilder build;
		 
		while (cursor.moveToNext()) {
			
			address = cursor.getString(1).split(">");
			String string = cursor.getString(0);
			Log.i("address",string);
			
			if(address.length == 3) {
			// For path "r>p>c" on area row a, this resolves the names of p, c and a, in that
			// order.
			build = getAddressNameById(new String[]{address[address.length-2],address[address.length-1],string});
			address = build.toString().split(",");
			
			if (address[0].equals(name[0]) &&	address[1].equals(name[1]) && address[2].equals(name[2])) {
				if(cursor!=null) {
					cursor.close();
				}
				return string;
			 }
			}
		}
		if(cursor!=null) {
			cursor.close();
		}
		return null;
		}
	
	/**
	 * 根据ZoneID获取地址名称（返回之拼接格式为:省，城市，区）
	 * @param id 地址ID
	 * @return 拼接好的名称string
	 */
	public StringBuilder getNameByZoneId(String id) {
		String parentIdSql = "select path,name from vdlm_zone where id = ?";
		
		Cursor cursor = mAddressDB.rawQuery(parentIdSql, new String[]{id});
		 
		if (!cursor.moveToNext()) {
			cursor.close();
			return null;
		}
		
		String[] parentIdArray = cursor.getString(0).split(">");
		
		StringBuilder addressNameById = null;
		
		if(parentIdArray != null && parentIdArray.length == 3 ){
			addressNameById = getAddressNameById(new String[]{parentIdArray[1],parentIdArray[2]});
			addressNameById.append(",").append(cursor.getString(1));
			cursor.close();
		}
		
		if(addressNameById != null && addressNameById.length() > 0){
			return addressNameById;
		} else {
		return null;
		}
	}
	
	/**
	 * 获取最近一次输入的收货地址
	 */
	private void getLastAddress(){
		SharedPreferences sp = this.getSharedPreferences(SAVE_LAST_ADDRESS,Context.MODE_PRIVATE);
		if(	sp.contains("phone") &&
				sp.contains("contactName")  &&
				sp.contains("DetailAddr") &&
				sp.contains("province") &&
				sp.contains("city") &&
				sp.contains("county")
		){
			setAllAddress(sp.getString("phone", null),
					sp.getString("contactName", null), 
					sp.getString("DetailAddr", null), 
					sp.getString("province", null), 
					sp.getString("city", null),
					sp.getString("county", null)
					);
			stopLocating();
		}else{
			mHandler.sendEmptyMessage(19);
		}
	}

	@Override
	public void callback(BDLocation location) {
		String province = location.getProvince();
		String city = location.getCity();
		String district = location.getDistrict();

		if(StringUtil.isNotBlank(province) &&
			StringUtil.isNotBlank(city) &&
			StringUtil.isNotBlank(district)){
			setAddressShow(province, city, district);
		}else{
			CommonUtil.toast(this, R.string.receiver_address_loca_failed_tip, 2000);
		}
		stopLocating();
	}
	
	/**
	 * 从服务端获取默认地址
	 */
	public void getDefaultAddressFromServer(){
		GetDefaultAddressReq req = new GetDefaultAddressReq();
		req.setUserId(mUserId);
		mClient.getDefaultAddress(req, new AustriaAsynchResponseHandler(mClient){
			Message msg = null;

			@Override
			public void onSuccess(int status, Header[] headers,byte[] body) {
				super.onSuccess(status, headers, body);
				if(body != null && body.length > 0){
					String json = new String(body);
					GetDefaultAddressRsp resp = mGson.fromJson(json, GetDefaultAddressRsp.class);
					if(resp != null){
						switch (resp.getErrorCode()) {
						case 200:
							List<DefaultAddressVO> list = (List<DefaultAddressVO>) resp.getData();
							if(list != null && list.size() > 0){
								DefaultAddressVO defaultAddress = list.get(0);
								if(defaultAddress != null){
									msg = Message.obtain();
									msg.what = 17;
									msg.obj = defaultAddress;
									mHandler.sendMessage(msg);
								} else {
									msg = Message.obtain();
									mHandler.sendEmptyMessage(18);
								}
							} else {
								msg = Message.obtain();
								mHandler.sendEmptyMessage(18);
							}
							break;
						default:
							break;
						}
					}
				}
			}
			@Override
			public void onFailure(int status, Header[] headers, byte[] body,Throwable e) {
				super.onFailure(status, headers, body, e);
				msg = Message.obtain();
				mHandler.sendEmptyMessage(18);
			}
		});
		}
	
	/**
	 * 检查用户输入的手机号码 true：有误  false: 成功
	 * @param phone
	 * @return
	 */
	private boolean checkPhoneFail(String phone) {
		boolean errorPhone;
		if(StringUtil.isNotBlank(phone)){
			//手机号码
			Pattern pattern = Pattern.compile("^((13[0-9])|(15[0-9])|(18[0-9])|(17[07]))\\d{8}$");
			Matcher phoneMatcher = pattern.matcher(phone);
			if(!phoneMatcher.find()){
				errorPhone = true;
				mPhoneShow.requestFocus();
				CommonUtil.toast(this, R.string.login_phone_error);
			} else {
				errorPhone = false;
			}
		}else{
			errorPhone = true;
			CommonUtil.toast(this, R.string.login_phone_empty);
		}
		return errorPhone;
	}
			
	/**
	 * Validates the phone, then completeness, then maps the labels to a zone id. When the names
	 * match no zone, no request is sent. On upload success the screen closes.
	 */
	private void savaAddress() {
		//判断输入的手机号是否正确
		if(!checkPhoneFail(mPhoneShow.getText().toString())){
			//判断用户信息是否填写完整
			if(
					!mContactsTv.getText().toString().equals("")&&
					!mDetailAddressShow.getText().toString().equals("")&&
					mUserId != null && !mUserId.equals("") &&
					mActivityId != null && !mActivityId.equals("") &&
					mProductId  != null && !mProductId.equals("") &&
					!mAddressProvince.getText().toString().equals("") &&
					!mAddressCity.getText().toString().equals("") &&
					!mAddressArea.getText().toString().equals("") ) {
				
				String zoneId = getIdByName(new String[]{
						mAddressProvince.getText().toString(),
						mAddressCity.getText().toString(),mAddressArea.getText().toString()
						});
				
				if (zoneId !=null && !zoneId.equals("")) {
					
					UploadAddressReq req = new UploadAddressReq();
					req.setUserId(mUserId);
					req.setActivityId(mActivityId);
					req.setProductId(mProductId);
					req.setContactName(mContactsTv.getText().toString());
					req.setPhone(mPhoneShow.getText().toString());
					req.setZoneId(zoneId);
					req.setDetailAddr(mDetailAddressShow.getText().toString());
					// The request is sent asynchronously; the result is shown by the handler's
					// callbacks.
					CommonUtil.toast(this,R.string.trial_product_wait_to_commit,100);
					mClient.sendUserAddress(req, new AustriaAsynchResponseHandler(mClient){
						@Override
						public void onSuccess(int status, Header[] headers,byte[] body) {
							super.onSuccess(status, headers, body);
							Log.i("savaAddress OnSuccess",new String(body));
							CommonUtil.toast(TOAddressFillActivity.this,R.string.trial_product_commit_success,200);
							finish();
						}
						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] body, Throwable e) {
							super.onFailure(statusCode, headers, body, e);
							Log.i("savaAddress onFailure",body != null ? new String(body) : "");
							CommonUtil.toast(TOAddressFillActivity.this,R.string.trial_product_commit_failed,600);
						}
					});
				
				}
			} else {
				CommonUtil.toast(this,R.string.trial_product_uncomplete_info,1000);
			}
		}
	}
	
	@Override
	public void onScrollingStarted(WheelView wheel) {
		
	}

	@Override
	public synchronized void onScrollingFinished(WheelView wheel) {
		switch (wheel.getId()) {
		case R.id.id_province:
			int pCurrent = mProviceWv.getCurrentItem();
			// Guards against a wheel position beyond the loaded list, e.g. while a reload is in
			// progress.
			if (pCurrent < mProvinceNames.size()) {
				mCurProvinceId = mProvinceIds.get(pCurrent);
				mCurProvinceName = mProvinceNames.get(pCurrent);
				getCurCitys();
			}
			break;
		case R.id.id_city:
			int cCurrent = mCityWv.getCurrentItem();
			if (cCurrent < mCityNames.size()) {
				mCurCityId = mCityIds.get(cCurrent);
				mCurCityName = mCityNames.get(cCurrent);
				getCurAreas();
			}
			
			break;
		case R.id.id_area:
			int aCurrent = mCantonWv.getCurrentItem();
			if (aCurrent < mAreaNames.size()) {
				mCurAreaId = mAreaIds.get(aCurrent);
				mCurAreaName = mAreaNames.get(aCurrent);
				setAddressShow(mCurProvinceName, mCurCityName, mCurAreaName);
			}
			break;
		}

	}
	
	/**
	 * 点击右边的导航键
	 */
	private OnNavRightListener mOnNavRightListener = new OnNavRightListener() {
		@Override
		public void onNavRight() {
			savaAddress();
		}
	};
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.loca_img:
				// Shows the tip first; callback hides it when the location arrives.
				startLocating();
				mLBSClient.start();
				break;
			default:
				break;
			}
			
		}
	};
	
	/**
	 * Runs on the thread that created the activity, so background and network results reach the
	 * views here.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// No default address from the server: use the address saved on the last pause.
			case 18:
				getLastAddress();
				break;
			// No saved address either: fall back to location lookup.
			case 19:
				mLBSClient.start();
				break;
			case 17:
				DefaultAddressVO info = (DefaultAddressVO) msg.obj;
				// getNameByZoneId gives three comma-separated names, or null for an unknown zone. Before
				// the database is open, the names stay empty.
				StringBuilder names = mAddressDB != null ? getNameByZoneId(info.getZoneId()) : null;
				// A result "P,C,A" splits into three names; when names is null, three nulls leave
				// the region labels unchanged.
				String[] nameArray = names != null ? names.toString().split(",") : new String[3];
				setAllAddress(info.getPhone(),info.getContactName(),
						info.getDetailAddr(),nameArray[0],nameArray[1],nameArray[2]);
				stopLocating();
				break;
			case 32:/*填充省份数据*/
				// Each wheel gets a fresh adapter over the current list and is reset to its first
				// item, matching the first-item selection made in the loader methods.
				mProviceWv.setViewAdapter(new ArrayWheelAdapter<String>(TOAddressFillActivity.this,  mProvinceNames));
				mProviceWv.setCurrentItem(0);
				break;
			case 33:/*填充城市数据*/
				mCityWv.setViewAdapter(new CityWheelAdapter<String>(TOAddressFillActivity.this, mCityNames));
				mCityWv.setCurrentItem(0);
				
				break;
			case 34:/*填充区县数据*/
				mCantonWv.setViewAdapter(new CantonWheelAdapter<String>(TOAddressFillActivity.this,  mAreaNames));
				mCantonWv.setCurrentItem(0);
				// The first area message only clears isFirst, so the labels keep the server, saved
				// or located address.
				if(!isFirst){
					setAddressShow(mCurProvinceName, mCurCityName, mCurAreaName);
				} else {
					isFirst = false;
				}
				break;
			default:
				break;
			}
		};
	};

}

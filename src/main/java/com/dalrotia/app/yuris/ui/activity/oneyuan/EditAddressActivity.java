/*
 * Lets the user edit a delivery contact and a three-level province, city and area address, then
 * uploads it with a zone id. A single-thread executor copies a bundled zone database to storage,
 * opens it, and fills the three wheel lists in cascade. Each step posts a message so the
 * main-thread handler rebinds a wheel. The form is prefilled from the server default address, else
 * from values saved in onPause, else from a location result delivered to callback. Scrolling a
 * wheel reloads the levels below it and copies the picks into the address text views.
 */
package com.dalrotia.app.yuris.ui.activity.oneyuan;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.YurisApplication;
import com.dalrotia.app.yuris.domain.req.GetDefaultAddressReq;
import com.dalrotia.app.yuris.domain.req.UploadAddressReq;
import com.dalrotia.app.yuris.domain.resp.GetDefaultAddressResp;
import com.dalrotia.app.yuris.domain.vo.DefaultAddressVO;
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
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;

/**
 * Registered as the scroll listener of all three wheels and as the location callback. The zone
 * lists below are written by the reader thread at start and by wheel scrolls on the main thread.
 */
public class EditAddressActivity extends BaseActivity implements OnWheelScrollListener, ICallback<BDLocation> {

	private EditText						mContactsTv, mPhoneShow, mDetailAddressShow;
	/**
	 * The text shown in these views, not the wheel state, is what savaAddress validates, resolves
	 * to a zone id and uploads.
	 */
	private TextView						mAddressProvince, mAddressCity, mAddressArea;

	private Button							mSave;
	private ImageView						mLocal;
	private LBSClient						mLBSClient						= null;
	private TextView						mLocating						= null;
	private String							mUserId, mActivityId;								// 用户Id;活动id

	private ScheduledExecutorService		mSingleExecutor;									// read DB
	private SQLiteDatabase					mAddressDB						= null;
	/**
	 * Name of the preferences file that onPause writes and getLastAddress reads.
	 */
	private String							SAVE_LAST_ADDRESS				= "last_oneyuan_address";
	/**
	 * Ids and names are kept as parallel lists: index i of an id list matches index i of its name
	 * list, and onScrollingFinished relies on this.
	 */
	private List<String>					mProvinceIds					= new ArrayList<String>();
	private List<String>					mProvinceNames					= new ArrayList<String>();
	/**
	 * The current selection for each level. getCurCitys and getCurAreas use these ids as the
	 * parent_id filter.
	 */
	private String							mCurProvinceId					= null, mCurProvinceName = null;
	private List<String>					mCityIds						= new ArrayList<String>();
	private List<String>					mCityNames						= new ArrayList<String>();
	private String							mCurCityId						= null, mCurCityName = null;
	private List<String>					mAreaNames						= new ArrayList<String>();
	private List<String>					mAreaIds						= new ArrayList<String>();
	private String							mCurAreaName					= null;

	private WheelView						mProviceWv;
	private WheelView						mCityWv;
	private WheelView						mCantonWv;

	/**
	 * Handler codes that each rebind one wheel; they are sent from whichever thread reloaded that
	 * level.
	 */
	private static final int				SET_ADDRESS_PROVINCE			= 32;
	private static final int				SET_ADDRESS_CITY				= 33;
	private static final int				SET_ADDRESS_AREA				= 34;

	private static final int				GET_ADDRESS_FROM_SERVER			= 17;				// 获取服务器地址
	private static final int				GET_ADDRESS_FROM_LOCAL			= 18;				// 本地获取地址
	private static final int				GET_ADDRESS_FROM_LOCALTION		= 19;				// 定位地址

	/**
	 * Cleared by the first SET_ADDRESS_AREA, so the initial wheel load does not overwrite the
	 * address views with the first list entries.
	 */
	private boolean							isFirst							= true;

	@Override
	protected void initTop() {
		enableNormalTitle(true, R.string.receiver_address_modify_address);
	}

	@Override
	protected void initLayouts() {
		setContentView(R.layout.activity_indinan_edit_address_layout);
	}

	/**
	 * Binds views and listeners, then starts the server request and the database reader; both
	 * complete later.
	 */
	@Override
	protected void initViews() {
		mLocal = (ImageView) findViewById(R.id.loca_img);
		mLocal.setOnClickListener(mOnClickListener);
		mSave = (Button) findViewById(R.id.addressSave);
		mSave.setOnClickListener(mOnClickListener);

		mLocating = (TextView) findViewById(R.id.address_tip);

		mAddressProvince = (TextView) findViewById(R.id.address_show_province);
		mAddressCity = (TextView) findViewById(R.id.address_show_city);
		mAddressArea = (TextView) findViewById(R.id.address_show_ares);
		mContactsTv = (EditText) findViewById(R.id.contacts_ed);
		mPhoneShow = (EditText) findViewById(R.id.phone_ed);
		mDetailAddressShow = (EditText) findViewById(R.id.address_ed);

		mProviceWv = (WheelView) findViewById(R.id.id_province);
		mCityWv = (WheelView) findViewById(R.id.id_city);
		mCantonWv = (WheelView) findViewById(R.id.id_area);
		mProviceWv.addScrollingListener(this);
		mCityWv.addScrollingListener(this);
		mCantonWv.addScrollingListener(this);
		mProviceWv.setVisibleItems(4);
		mCityWv.setVisibleItems(4);
		mCantonWv.setVisibleItems(4);

		// 地址选择view 动画
		Animation animation = AnimationUtils.loadAnimation(EditAddressActivity.this, R.anim.address_view_fade_in);
		// One Animation instance is shared by all three wheels.
		mProviceWv.setAnimation(animation);
		mCityWv.setAnimation(animation);
		mCantonWv.setAnimation(animation);

		mLBSClient = LBSClient.getInstance();
		mLBSClient.registerCallback(this);
		// The user id is sent in both requests and is checked by onPause and savaAddress.
		mUserId = YurisApplication.getInstance().getUserInfo().getId();
		mActivityId = getIntent().getStringExtra("activityId");
		// The reply is handled on mHandler after startThreadGetAddr has already queued the reader
		// task.
		getDefaultAddressFromServer();//从服务器获取默认地址

		startThreadGetAddr();
	}

	/**
	 * Hides the locating tip; called once any source has filled the form.
	 */
	private void stopLocating() {
		if (mLocating != null) {
			mLocating.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the tip while a location result is pending.
	 */
	private void startLocating() {
		if (mLocating != null) {
			mLocating.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Persists the form so getLastAddress can restore it next time. Nothing is written unless
		// city, area, contact, detail, phone and user id are non-empty and an activity id is
		// present; an empty province is still saved.
		SharedPreferences sp = getSharedPreferences(SAVE_LAST_ADDRESS, MODE_PRIVATE);
		SharedPreferences.Editor et = sp.edit();

		String city = mAddressCity.getText().toString();
		String province = mAddressProvince.getText().toString();
		String area = mAddressArea.getText().toString();
		String detail = mDetailAddressShow.getText().toString();
		String phone = mPhoneShow.getText().toString();
		String contact = mContactsTv.getText().toString();

		if (!city.equals("") && !contact.equals("") && !area.equals("") && !detail.equals("") && !mUserId.equals("") && mActivityId != null && (mActivityId == null || !mActivityId.equals("")) && !phone.equals("")) {
			if (province.equals("")) {
			}
			// Key names must match those that getLastAddress checks, and it needs all six.
			et.putString("phone", phone);
			et.putString("contactName", contact);
			et.putString("DetailAddr", detail);
			et.putString("province", province);
			et.putString("city", city);
			et.putString("county", area);
			// commit writes synchronously on the main thread.
			et.commit();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaching listeners and dropping pending handler messages keeps late callbacks from
		// touching this activity after destroy.
		mSave.setOnClickListener(null);
		mLocal.setOnClickListener(null);
		if (mAddressDB != null) {
			mAddressDB.close();
		}
		SQLiteDatabase.releaseMemory();
		mHandler.removeCallbacksAndMessages(null);
		mLBSClient.unregisterCallback(this);
		if (mSingleExecutor != null) {
			// shutdownNow also discards queued tasks, such as a pending zone-name lookup.
			mSingleExecutor.shutdownNow();
		}
	}

	/**
	 * Runs on mSingleExecutor: it prepares the zone database and then starts the province, city
	 * and area cascade.
	 */
	private class readAddressRuannable implements Runnable {

		@Override
		public void run() {
			Context context = getApplicationContext();
			String filePath = StorageUtil.getFilePath(context, "address_sources.db");
			// The raw resource is copied only when the file does not exist yet and createFile
			// succeeds, so later launches reuse the copy.
			if (!(new File(filePath)).exists() && FileUtil.createFile(filePath)) {
				FileUtil.writeFile(filePath, context.getResources().openRawResource(R.raw.address_sources));
			}
			if (mAddressDB == null) {
				// Opened read-write once and kept in mAddressDB until onDestroy closes it.
				mAddressDB = SQLiteDatabase.openDatabase(StorageUtil.getFilePath(context, "address_sources.db"), null, SQLiteDatabase.OPEN_READWRITE);
			}
			getProvinces();
		}
	}

	/**
	 * Creates the executor once; later submissions, such as the server-address lookup, queue
	 * behind this task on the same thread.
	 */
	private void startThreadGetAddr() {
		if (mSingleExecutor == null) {
			mSingleExecutor = Executors.newSingleThreadScheduledExecutor();
		}
		mSingleExecutor.submit(new readAddressRuannable());
	}

	/**
	 * Collects province ids from paths that have exactly three '>'-separated parts, taking the
	 * middle part; for example, a path "x>P>C" yields P. The HashMap drops duplicates, so
	 * provinces come out in its iteration order, not sorted.
	 */
	private synchronized void getProvinces() {
		String province = "select distinct path from vdlm_zone";
		HashMap<String, String> uniId = new HashMap<String, String>();
		Cursor cursor = null;
		try {
			cursor = mAddressDB.rawQuery(province, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String[] belong = cursor.getString(0).split(">");
					if (belong.length == 3) {// 只处理三级路径
						uniId.put(belong[1], null);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		for (String id : uniId.keySet()) {
			mProvinceIds.add(id);
			// Each province name is fetched with its own query through getAddressNameById.
			String addressName = getAddressNameById(new String[] { id }).toString();
			if (addressName != null && !addressName.equals("")) {
				mProvinceNames.add(addressName);
			}
		}
		// Requires at least one province, since get(0) throws on an empty list. The first province
		// becomes current before its cities are loaded.
		mCurProvinceId = mProvinceIds.get(0);
		mCurProvinceName = mProvinceNames.get(0);
		mHandler.sendEmptyMessage(SET_ADDRESS_PROVINCE);
		getCurCitys();
	}

	/**
	 * Reloads the cities under mCurProvinceId, selects the first, asks the handler to rebind the
	 * city wheel and cascades into getCurAreas. It runs on the reader thread at start and on the
	 * main thread after a province scroll.
	 */
	private void getCurCitys() {
		if (mCityIds != null && mCityIds.size() > 0) {
			mCityIds.clear();
			mCityNames.clear();
		}
		String City = "select id,name from vdlm_zone where parent_id = " + mCurProvinceId;
		Cursor cursor = null;
		try {
			cursor = mAddressDB.rawQuery(City, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					mCityIds.add(cursor.getString(0));
					mCityNames.add(cursor.getString(1));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// With no cities, mCurCityId and mCurCityName keep their earlier values, and getCurAreas
		// filters by that id.
		if (!ListUtil.isEmpty(mCityIds)) {
			mCurCityId = mCityIds.get(0);
		}

		if (!ListUtil.isEmpty(mCityNames)) {
			mCurCityName = mCityNames.get(0);
		}
		mHandler.sendEmptyMessage(SET_ADDRESS_CITY);
		getCurAreas();
	}

	/**
	 * Reloads the areas under mCurCityId. mCurAreaName is replaced only when at least one area row
	 * exists, but SET_ADDRESS_AREA is sent in every case and ends the cascade.
	 */
	private void getCurAreas() {
		if (mAreaIds != null && mAreaIds.size() > 0) {
			mAreaIds.clear();
			mAreaNames.clear();
		}
		String City = "select id,name from vdlm_zone where parent_id = " + mCurCityId;

		Cursor cursor = mAddressDB.rawQuery(City, null);
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				mAreaIds.add(cursor.getString(0));
				mAreaNames.add(cursor.getString(1));
			}
			if (mAreaIds != null && mAreaIds.size() > 0) {
				mCurAreaName = mAreaNames.get(0);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		mHandler.sendEmptyMessage(SET_ADDRESS_AREA);
	}

	/**
	 * Main-thread handler: it rebinds wheels for the three SET_ADDRESS codes and runs the chain
	 * that fills the form from the server, saved preferences or location.
	 */
	private Handler	mHandler	= new Handler() {
									@Override
									public void handleMessage(Message msg) {
										switch (msg.what) {
											case SET_ADDRESS_PROVINCE:
												// A fresh adapter wraps the live list, and the
												// selection resets to the first row to match the
												// current id chosen by the loader.
												mProviceWv.setViewAdapter(new ArrayWheelAdapter<String>(EditAddressActivity.this, mProvinceNames));
												mProviceWv.setCurrentItem(0);
												break;
											case SET_ADDRESS_CITY:
												mCityWv.setViewAdapter(new CityWheelAdapter<String>(EditAddressActivity.this, mCityNames));
												mCityWv.setCurrentItem(0);
												break;
											case SET_ADDRESS_AREA:
												mCantonWv.setViewAdapter(new CantonWheelAdapter<String>(EditAddressActivity.this, mAreaNames));
												mCantonWv.setCurrentItem(0);
												// After the first load, each area reload shows the
												// current picks; for example, scrolling the province
												// wheel to index 2 ends here with that province, its
												// first city and that city's first area.
												if (!isFirst) {
													setAddressShow(mCurProvinceName, mCurCityName, mCurAreaName);
												} else {
													isFirst = false;
												}
												break;
											case GET_ADDRESS_FROM_SERVER://服务器默认地址
												final DefaultAddressVO info = (DefaultAddressVO) msg.obj;
												// getNameByZoneId gives "province,city,area", or null
												// when the zone cannot be resolved. The lookup runs on
												// the reader thread, after mAddressDB has been opened.
												if (mSingleExecutor != null && !mSingleExecutor.isShutdown()) {
													mSingleExecutor.submit(new Runnable() {
														@Override
														public void run() {
															final StringBuilder names = mAddressDB != null ? getNameByZoneId(info.getZoneId()) : null;
															mHandler.post(new Runnable() {
																@Override
																public void run() {
																	// When no names were found, the array holds three
																	// nulls, so setAddressShow leaves the address views
																	// unchanged while phone, contact and detail are
																	// still filled.
																	String[] nameArray = names != null ? names.toString().split(",") : new String[3];
																	setAllAddress(info.getPhone(), info.getContactName(), info.getDetailAddr(), nameArray[0], nameArray[1], nameArray[2]);
																	stopLocating();
																}
															});
														}
													});
												}
												break;
											case GET_ADDRESS_FROM_LOCAL://本地获取地址
												// Saved values are used when complete; otherwise
												// getLastAddress falls through to location.
												getLastAddress();
												break;
											case GET_ADDRESS_FROM_LOCALTION://定位获取地址
												// The location result arrives in callback.
												mLBSClient.start();
												break;
										}
									}
								};

	/**
	 * Updates all three views or none. Any null value, or a value equal to a single space, rejects
	 * the whole set; an empty string is accepted.
	 */
	private void setAddressShow(String province, String City, String District) {
		if (province != null && !" ".equals(province) && City != null && !" ".equals(City) && District != null && !" ".equals(District)) {
			mAddressProvince.setText(province);
			mAddressCity.setText(City);
			mAddressArea.setText(District);
		}
	}

	/**
	 * The three text fields are set even when the address part was rejected.
	 */
	private void setAllAddress(String phone, String ContactName, String DetailAddr, String province, String City, String District) {
		setAddressShow(province, City, District);
		mPhoneShow.setText(phone);
		mContactsTv.setText(ContactName);
		mDetailAddressShow.setText(DetailAddr);
	}

	/**
	 * Looks up each id's name in order and joins the names with commas; for example, ids {P, C, A}
	 * give "P-name,C-name,A-name". Each id must exist, because reading from an empty cursor
	 * throws.
	 */
	private StringBuilder getAddressNameById(String[] id) {
		String sql = "select name from vdlm_zone where id = ?";
		StringBuilder builder = new StringBuilder();
		int length = id.length;
		Cursor cursor = null;
		for (int i = 0; i < length; i++) {
			cursor = mAddressDB.rawQuery(sql, new String[] { id[i] });
			cursor.moveToFirst();
			int index = cursor.getColumnIndex("name");
			builder.append(cursor.getString(index));
			if (i < length - 1) {
				builder.append(",");
			}
		}
		cursor.close();
		return builder;
	}

	/**
	 * Maps the displayed province, city and area names back to the area's zone id. Areas are
	 * queried by name alone, so each candidate's path ids are turned back into names and all three
	 * are compared. This tells apart same-named areas in different cities. Returns "" when no row
	 * matches or the query throws.
	 */
	public String getIdByName(String[] name) {
		String path = "select id,path from vdlm_zone where name = ?";
		Cursor cursor = null;
		String result = "";
		try {
			cursor = mAddressDB.rawQuery(path, new String[] { name[2] });
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String[] address = cursor.getString(1).split(">");
					String id = cursor.getString(0);
					if (address.length == 3) {// 只处理三级路径
						// The last two path parts plus the row's own id give the province, city
						// and area names, in that order.
						StringBuilder build = getAddressNameById(new String[] { address[address.length - 2], address[address.length - 1], id });
						address = build.toString().split(",");
						if (address[0].equals(name[0]) && address[1].equals(name[1]) && address[2].equals(name[2])) {
							result = id;
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * @param id 地址id
	 * @description 通过当前地址获取地名用
	 */
	public StringBuilder getNameByZoneId(String id) {
		// Reads the zone's path and name. For a three-part path, the last two parts are the
		// province and city ids; their names are joined with the zone's own name, giving
		// "P-name,C-name,A-name". Returns null if the id is unknown or the path has another
		// length.
		StringBuilder addressNameById = null;
		String parentIdSql = "select path,name from vdlm_zone where id = ?";
		Cursor cursor = mAddressDB.rawQuery(parentIdSql, new String[] { id });
		if (!cursor.moveToNext()) {
			cursor.close();
			return null;
		}

		String[] parentIdArray = cursor.getString(0).split(">");
		if (parentIdArray != null && parentIdArray.length == 3) {
			addressNameById = getAddressNameById(new String[] { parentIdArray[1], parentIdArray[2] });
			addressNameById.append(",").append(cursor.getString(1));
		}
		cursor.close();
		if (addressNameById != null && addressNameById.length() > 0) {
			return addressNameById;
		}
		return null;
	}

	// 读取上次保存的内容
	private void getLastAddress() {
		SharedPreferences sp = getSharedPreferences(SAVE_LAST_ADDRESS, MODE_PRIVATE);
		// All six keys must be present; a partly saved set falls back to location through
		// GET_ADDRESS_FROM_LOCALTION.
		if (sp.contains("phone") && sp.contains("contactName") && sp.contains("DetailAddr") && sp.contains("province") && sp.contains("city") && sp.contains("county")) {
			setAllAddress(sp.getString("phone", null), sp.getString("contactName", null), sp.getString("DetailAddr", null), sp.getString("province", null), sp.getString("city", null), sp.getString("county", null));
			stopLocating();
		} else {
			mHandler.sendEmptyMessage(GET_ADDRESS_FROM_LOCALTION);
		}
	}

	/**
	 * The locate icon shows the tip and requests a new location; the save button runs validation
	 * and upload.
	 */
	private View.OnClickListener	mOnClickListener	= new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														switch (v.getId()) {
															case R.id.loca_img:
																startLocating();
																mLBSClient.start();
																break;
															case R.id.addressSave:
																savaAddress();
																break;
															default:
																break;
														}
													}
												};

	@Override
	public void callback(BDLocation location) {
		// Only the three address views change. The tip is hidden both when all three parts are
		// present and when the failure toast is shown.
		String province = location.getProvince();
		String city = location.getCity();
		String district = location.getDistrict();
		if (StringUtil.isNotBlank(province) && StringUtil.isNotBlank(city) && StringUtil.isNotBlank(district)) {
			setAddressShow(province, city, district);
		} else {
			CommonUtil.toast(this, R.string.receiver_address_loca_failed_tip, 2000);// 定位失败
		}
		stopLocating();
	}

	// 获取默认地址
	public void getDefaultAddressFromServer() {
		// The reply picks the form's source. A 200 reply with a non-null first entry goes to
		// GET_ADDRESS_FROM_SERVER, and a 200 reply with a null entry or an empty list goes to
		// GET_ADDRESS_FROM_LOCAL, as does a failed request. An empty body, a null parse result or
		// any other error code leaves the form untouched.
		GetDefaultAddressReq req = new GetDefaultAddressReq();
		req.setUserId(mUserId);
		mClient.getDefaultAddress(req, new AustriaAsynchResponseHandler(mClient) {

			Message	msg	= null;

			@Override
			public void onSuccess(int status, Header[] headers, byte[] body) {
				super.onSuccess(status, headers, body);
				/** 这里的数据来源有三个:1本地最后一次保存的地址,2定位地址,3服务器里的默认地址 ,*/
				if (body != null && body.length > 0) {
					// The bytes are decoded with the platform default charset.
					String json = new String(body);
					GetDefaultAddressResp resp = mGson.fromJson(json, GetDefaultAddressResp.class);
					if (resp != null) {
						switch (resp.getErrorCode()) {
							case 200:
								List<DefaultAddressVO> list = resp.getData();
								if (list != null && list.size() > 0) {
									DefaultAddressVO defaultAddress = list.get(0);
									if (defaultAddress != null) {
										msg = Message.obtain();
										msg.what = GET_ADDRESS_FROM_SERVER;
										msg.obj = defaultAddress;
										mHandler.sendMessage(msg);
									} else {
										msg = Message.obtain();
										mHandler.sendEmptyMessage(GET_ADDRESS_FROM_LOCAL);
									}
								} else {
									msg = Message.obtain();
									mHandler.sendEmptyMessage(GET_ADDRESS_FROM_LOCAL);
								}
								break;
							default:
								break;
						}
					}
				}
			}

			@Override
			public void onFailure(int status, Header[] headers, byte[] body, Throwable e) {
				super.onFailure(status, headers, body, e);
				msg = Message.obtain();
				mHandler.sendEmptyMessage(GET_ADDRESS_FROM_LOCAL);

			}
		});
	}

	/** 检验手机号码 */
	private boolean checkPhoneFail(String mobile) {
		// Returns true when the number fails: blank input, or input that is not 11 digits starting
		// with 13, 15 or 18 plus any digit, or with 170 or 177. For example, "13812345678" returns
		// false, while "12812345678" returns true and moves focus to the phone field.
		boolean flag = true;
		if (StringUtil.isNotBlank(mobile)) {// 判断是否为空
			Pattern pattern = Pattern.compile("^((13[0-9])|(15[0-9])|(18[0-9])|(17[07]))\\d{8}$");
			Matcher mobileMatcher = pattern.matcher(mobile);
			if (!mobileMatcher.find()) {// 判断是否手机号码格式
				mPhoneShow.requestFocus();
				CommonUtil.toast(this, R.string.login_phone_error);
				flag = true;
			} else {
				flag = false;
			}
		} else {
			CommonUtil.toast(this, R.string.login_phone_empty);
		}
		return flag;
	}

	private void savaAddress() {
		// The checks run in this order, and each failure stops the save; only the phone check
		// gives a specific message.
		if (checkPhoneFail(mPhoneShow.getText().toString())) {
			return;
		}
		if (mContactsTv.getText().toString().equals("")) {
			CommonUtil.toast(this, R.string.common_info_error, 1000);
			return;
		}
		if (mDetailAddressShow.getText().toString().equals("")) {
			CommonUtil.toast(this, R.string.common_info_error, 1000);
			return;
		}
		// A null user id or activity id passes these two checks; only an empty string stops the
		// save.
		if (mUserId != null && mUserId.equals("")) {
			CommonUtil.toast(this, R.string.common_info_error, 1000);
			return;
		}
		if (mActivityId != null && mActivityId.equals("")) {
			CommonUtil.toast(this, R.string.common_info_error, 1000);
			return;
		}
		if (mAddressProvince.getText().toString().equals("")) {
			CommonUtil.toast(this, R.string.common_info_error, 1000);
			return;
		}
		if (mAddressCity.getText().toString().equals("")) {
			CommonUtil.toast(this, R.string.common_info_error, 1000);
			return;
		}
		if (mAddressArea.getText().toString().equals("")) {
			CommonUtil.toast(this, R.string.common_info_error, 1000);
			return;
		}
		// The zone id is resolved from the displayed names on the main thread; with no match, the
		// save stops without a message.
		String zoneId = getIdByName(new String[] { mAddressProvince.getText().toString(), mAddressCity.getText().toString(), mAddressArea.getText().toString() });
		if (zoneId == null || zoneId.equals("")) {
			return;
		}
		UploadAddressReq req = new UploadAddressReq();
		req.setUserId(mUserId);// 用户id
		req.setActivityId(mActivityId);// 活动id
		req.setContactName(mContactsTv.getText().toString());// 联系人名称
		req.setPhone(mPhoneShow.getText().toString());// 电话号码
		req.setZoneId(zoneId);// 地址id
		// The detail address sent is the three trimmed names followed by the untrimmed detail
		// text, with no separators; for example, "P", "C", "A" and "No. 5" give "PCANo. 5".
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append(mAddressProvince.getText().toString().trim());
		sBuffer.append(mAddressCity.getText().toString().trim());
		sBuffer.append(mAddressArea.getText().toString().trim());
		sBuffer.append(mDetailAddressShow.getText().toString());
		req.setDetailAddr(sBuffer.toString());
		CommonUtil.toast(this, R.string.toast_commit_ing, 100);
		mClient.sendUserAddress(req, new AustriaAsynchResponseHandler(mClient) {
			@Override
			public void onSuccess(int status, Header[] headers, byte[] body) {
				super.onSuccess(status, headers, body);

				// Any success status closes the screen with RESULT_OK; the response body is not
				// inspected.
				setResult(RESULT_OK);
				finish();
			}

			@Override
			public void onFailure(int status, Header[] headers, byte[] body, Throwable e) {
				super.onFailure(status, headers, body, e);
				Log.i("savaAddress onFailure", body != null ? new String(body) : "");
				// On failure the form stays open so the user can try again.
				CommonUtil.toast(EditAddressActivity.this, R.string.toast_commit_fail, 600);
			}
		});
	}

	/**
	 * Nothing happens when scrolling begins; only the final position matters.
	 */
	@Override
	public void onScrollingStarted(WheelView wheel) {
	}

	/**
	 * Runs when a wheel stops, and checks the item index against the name list before use. A
	 * province or city change cascades through getCurCitys or getCurAreas; these end in
	 * SET_ADDRESS_AREA, which updates the address views. An area change updates them directly.
	 */
	@Override
	public synchronized void onScrollingFinished(WheelView wheel) {
		switch (wheel.getId()) {
			case R.id.id_province:
				int pCurrent = mProviceWv.getCurrentItem();// 当前的索引值 开始从0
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
					mCurAreaName = mAreaNames.get(aCurrent);
					setAddressShow(mCurProvinceName, mCurCityName, mCurAreaName);
				}
				break;
		}
	}
}

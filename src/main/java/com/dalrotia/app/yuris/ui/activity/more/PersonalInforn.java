/*
 * Shows the signed-in user's profile from the application's user info and lets the user edit the
 * nickname, sex, occupation, birthday and head picture. Nickname, sex and occupation edits update
 * the shared mUserInfo, save it through UserDao.addUser and send sendUserCompletion with only the
 * changed field set. A birthday picked in the dialog is saved locally at once and is sent to the
 * server from onPause. A new picture goes through PictureActivity (request 200), then a crop step
 * (request 204), then uploadImage. That upload stores the returned URL and sends it as the picUrl
 * of a completion request.
 */
package com.dalrotia.app.yuris.ui.activity.more;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.commons.AConstants;
import com.dalrotia.app.yuris.db.UserDao;
import com.dalrotia.app.yuris.domain.req.UploadImageReq;
import com.dalrotia.app.yuris.domain.req.UserCompletionReq;
import com.dalrotia.app.yuris.domain.resp.UploadImageResp;
import com.dalrotia.app.yuris.domain.resp.UserCompletionResp;
import com.dalrotia.app.yuris.domain.vo.UploadImageVO;
import com.dalrotia.app.yuris.domain.vo.UserCompletionVO;
import com.dalrotia.app.yuris.domain.vo.UserInfoVO;
import com.dalrotia.app.yuris.extra.ImageLoaderOption;
import com.dalrotia.app.yuris.network.AustriaAsynchResponseHandler;
import com.dalrotia.app.yuris.ui.activity.BaseActivity;
import com.dalrotia.app.yuris.ui.dialog.CashExchangeDialog;
import com.dalrotia.app.yuris.ui.dialog.NickNameDialog;
import com.dalrotia.app.yuris.ui.dialog.YurisDialog;
import com.dalrotia.app.yuris.utils.CommonUtil;
import com.dalrotia.app.yuris.utils.StorageUtil;
import com.dalrotia.app.yuris.utils.StringUtil;
import com.dalrotia.app.yuris.utils.TimeFmtUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;

/**
 * 个人信息
 */
public class PersonalInforn extends BaseActivity {

	public static final int REQUEST_TAKE_PHOTO_CODE = 1;

	/**
	 * File name under StorageUtil's path that getImageURI resolves; the crop and upload steps all
	 * read and write this one file.
	 */
	private static final String SAVE_FILE_NAME = "shop_picture.jpg";
	private TextView mNickName, mSex, mBir, mWork;
	private Calendar mCalendar;
	private List<String> mSexList;
	private UserInfoVO mUserInfo;
	private List<String> mListWorker;
	/**
	 * Last index chosen in the sex or occupation dialog; both dialogs write it.
	 */
	private int mPosition;
	private String mInvateCode;
	private YurisDialog mYurisDialog;

	private ImageView headImg;

	@Override
	protected void initTop() {
		enableNormalTitle(true, R.string.more_personal_infor);
	}

	@Override
	protected void initLayouts() {
		setContentView(R.layout.activity_more_person_info);
		// Read as a serializable extra and cast to String; it is null when the extra is absent.
		mInvateCode = (String) getIntent().getSerializableExtra("invate_code");
		mYurisDialog = new YurisDialog(this,
				YurisDialog.DlgAction.copyInvateCode.name());

	}

	@Override
	protected void initViews() {
		// The application's object itself is edited in place, so changes here are visible wherever
		// that object is read.
		mUserInfo = mApplication.getUserInfo();
		if (!TextUtils.isEmpty(mInvateCode)) {
			((TextView) findViewById(R.id.id_code)).setText(mInvateCode);
		} else {
			findViewById(R.id.id_code).setVisibility(View.GONE);
		}
		findViewById(R.id.catch_head_img).setOnClickListener(this);
		findViewById(R.id.more_person_infor_bir_btn).setOnClickListener(this);
		findViewById(R.id.worker).setOnClickListener(this);
		findViewById(R.id.nick_name_enter).setOnClickListener(this);
		findViewById(R.id.sex).setOnClickListener(this);
		findViewById(R.id.id_accountSec).setOnClickListener(this);
		findViewById(R.id.id_invateCode).setOnClickListener(this);
		headImg = (ImageView) findViewById(R.id.more_person_head_img);
		mNickName = (TextView) findViewById(R.id.more_person_infor_nick_name);
		mNickName.setText(mUserInfo.getNickName());
		mSex = (TextView) findViewById(R.id.more_person_infor_sex);
		mSex.setText(mUserInfo.getSex());
		mBir = (TextView) findViewById(R.id.more_person_infor_bir);
		mBir.setText(mUserInfo.getBirthday());
		mWork = (TextView) findViewById(R.id.more_person_infor_work);
		mWork.setText(mUserInfo.getOccupation());
		mSexList = new ArrayList<String>();
		String[] choose = getResources().getStringArray(R.array.sex);
		for (int i = 0; i < choose.length; i++) {
			mSexList.add(choose[i]);
		}

		// Sex is stored as an index string: "1" shows the second entry of R.array.sex, and an
		// index outside the list keeps the raw text set above.
		if (mUserInfo.getSex() != null) {
			Integer index;
			index = Integer.parseInt(mUserInfo.getSex());
			if (index != null && index < mSexList.size() && index >= 0) {
				mSex.setText(mSexList.get(index));
			}

		}
		String[] choose1 = getResources().getStringArray(R.array.worker_choose);
		mListWorker = new ArrayList<String>();
		for (int i = 0; i < choose1.length; i++) {
			mListWorker.add(choose1[i]);
		}

		orginalOption = ImageLoaderOption.getInstance().originalOption;
		// The uploaded picture URL wins; without it, the picture from the QQ or Weibo account is
		// shown, chosen by login type.
		if (mUserInfo.getPicUrl() != null) {
			mImageLoader
					.displayImage(mUserInfo.getPicUrl(), headImg, orginalOption);
		} else if (mUserInfo.getLogintype() != null) {
			if (mUserInfo.getLogintype().equalsIgnoreCase(
					AConstants.LOGIN_TYPE.qq.name())) {
				mImageLoader.displayImage(mUserInfo.getPicqq(), headImg,
						orginalOption);
			} else if (mUserInfo.getLogintype().equalsIgnoreCase(
					AConstants.LOGIN_TYPE.weibo.name())) {
				mImageLoader.displayImage(mUserInfo.getPicwb(), headImg,
						orginalOption);
			}
		}
		// One Calendar is shared by the birthday button and onDateSet.
		mCalendar = Calendar.getInstance(Locale.CHINA);
		long bir = getCurrentBirthday();
		// Replaces the raw millisecond text set earlier with a formatted date.
		mBir.setText(TimeFmtUtil.getTimeYMDAndND(bir));

	}

	/**
	 * Birthday is stored as epoch milliseconds in a string; when it is null, 0 is returned, the
	 * epoch itself.
	 */
	private long getCurrentBirthday() {
		long bir = 0;
		if (mUserInfo.getBirthday() != null) {
			bir = Long.parseLong(mUserInfo.getBirthday());
		}

		return bir;
	}

	/**
	 * Uploads the cropped picture. On error code 200 the first returned URL becomes the profile
	 * picture: it is saved locally, sent to the server and displayed. A failure changes nothing here.
	 */
	public void uploadImage(String filePath) {
		UploadImageReq req = new UploadImageReq();
		req.setFile(filePath);
		req.prepare();
		mClient.getUploadImage(req, new AustriaAsynchResponseHandler(mClient) {
			@Override
			public void onFailure(int status, Header headers[], byte[] body,
					Throwable e) {
				super.onFailure(status, headers, body, e);
			}

			@Override
			public void onSuccess(int status, final Header[] headers,
					final byte[] body) {
				super.onSuccess(status, headers, body);
				if (body != null && body.length > 0) {
					final String json = new String(body);
					UploadImageResp resp = mGson.fromJson(json,
							UploadImageResp.class);
					if (resp != null) {
						switch (resp.getErrorCode()) {
						case 200:
							List<UploadImageVO> list = resp.getData();
							if (list != null && list.size() > 0) {
								UploadImageVO vo = list.get(0);
								mUserInfo.setPicUrl(vo.getUrl());
								new UserDao(PersonalInforn.this)
										.addUser(mUserInfo);
								// Only picUrl is set here; the completion response handler copies
								// back other fields but not picUrl, so the URL set above stays.
								sendUserCompletion(null, null, null, null,
										null, null, vo.getUrl());

								if (mUserInfo.getPicUrl() != null) {
									mImageLoader
											.displayImage(
													mUserInfo.getPicUrl(),
													headImg, orginalOption);
								}
							}
							break;
						default:
							break;
						}
					}
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	/**
	 * 发送用户完善请求
	 * 
	 * @param city
	 *            城市位置
	 * @param occupation
	 *            职业
	 * @param birthday
	 *            生日
	 * @param sex
	 *            性别
	 * @param hobbies
	 *            爱好
	 * @param nickName
	 *            昵称
	 * @param picUrl
	 *            头像URL
	 */
	private void sendUserCompletion(String city, String occupation,
			String birthday, String sex, String hobbies, String nickName,
			String picUrl) {
		// Callers fill only the field they changed and leave the rest null. On error code 200,
		// each non-null field of the returned data is copied into mUserInfo, which is then saved
		// again.
		UserCompletionReq req = new UserCompletionReq();
		req.setCity(city);
		req.setOccupation(occupation);
		req.setBirthday(birthday);
		req.setSex(sex);
		req.setHobbies(hobbies);
		req.setNickName(nickName);
		req.setPicUrl(picUrl);
		mClient.getUserCompletion(req, new AustriaAsynchResponseHandler(mClient) {

			@Override
			public void onFailure(int status, Header headers[], byte[] body,
					Throwable e) {
				super.onFailure(status, headers, body, e);
			}

			@Override
			public void onSuccess(int status, final Header[] headers,
					final byte[] body) {
				super.onSuccess(status, headers, body);
				if (body != null && body.length > 0) {
					final String json = new String(body);
					UserCompletionResp resp = mGson.fromJson(json,
							UserCompletionResp.class);
					if (resp != null) {
						switch (resp.getErrorCode()) {
						case 200:
							UserCompletionVO vo = resp.getData();
							if (vo != null) {
								if (vo.getCity() != null) {
									mUserInfo.setCity(vo.getCity());
								}
								if (vo.getOccupation() != null) {
									mUserInfo.setOccupation(vo.getOccupation());
								}
								if (vo.getBirthday() != null) {
									mUserInfo.setBirthday(vo.getBirthday());
								}
								if (vo.getSex() != null) {
									mUserInfo.setSex(vo.getSex());
								}
								if (vo.getHobbies() != null) {
									mUserInfo.setHobbies(vo.getHobbies());
								}
								if (vo.getNickName() != null) {
									mUserInfo.setNickName(vo.getNickName());
								}
								new UserDao(PersonalInforn.this)
										.addUser(mUserInfo);
							}

							break;
						default:
							break;
						}
					}
				}
			}

		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The birthday is sent on every pause, since onDateSet only saves it locally.
		sendUserCompletion(null, null, mUserInfo.getBirthday(), null, null,
				null, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_invateCode: {
			if (!TextUtils.isEmpty(mInvateCode)) {
				// Drops the first four characters, so the code needs at least four; "ABCD1234"
				// gives "1234".
				mYurisDialog.setParam(mInvateCode.substring(4,
						mInvateCode.length()));
				mYurisDialog.show();
			}
		}
			break;
		case R.id.nick_name_enter:
			NickNameDialog mNickNameDialog = new NickNameDialog(this, true,
					new Handler.Callback() {
						public boolean handleMessage(Message msg) {
							// The new nickname is read from msg.obj only when what is 17, and
							// empty names are ignored.
							if (msg.what == 17) {
								String nick_name = (String) msg.obj;
								if (!StringUtil.isEmpty(nick_name)) {
									mNickName.setText(nick_name);
									mUserInfo.setNickName(nick_name);
									new UserDao(PersonalInforn.this)
											.addUser(mUserInfo);
									sendUserCompletion(null, null, null, null,
											null, nick_name, null);
								}
							}
							// Returning false lets the Handler's own handleMessage run as well.
							return false;
						}
					});
			mNickNameDialog.show();
			break;
		case R.id.catch_head_img: {
			// 相册调用
			Intent i = new Intent(this, PictureActivity.class);
			i.putExtra("MUTI_CHECK", false);
			i.putExtra("MAX_IMAGE", 1);
			// Single choice of at most one image; the result comes back under request code 200.
			startActivityForResult(i, 200);
		}
			break;

		case R.id.sex:
			CashExchangeDialog mCashExchangeDialog = new CashExchangeDialog(
					this, mSexList, new Handler.Callback() {
						public boolean handleMessage(Message msg) {
							// arg1 is used only when it is a valid index of mSexList.
							if (msg.what == 0
									&& msg.arg1 < mSexList.size()
									&& msg.arg1 >= 0) {
								mPosition = msg.arg1;
								mSex.setText(mSexList.get(mPosition));
								// Stored as an index string, the form that initViews parses back
								// into a label.
								mUserInfo.setSex(String.valueOf(mPosition));
								new UserDao(PersonalInforn.this)
										.addUser(mUserInfo);
								sendUserCompletion(null, null, null,
										String.valueOf(mPosition), null, null,
										null);
							}
							return false;
						}

					});
			mCashExchangeDialog.show();
			break;

		case R.id.more_person_infor_bir_btn:
			// The picker opens on the stored birthday, or on the epoch when none is set.
			long bir = getCurrentBirthday();
			Date date = new Date(bir);
			mCalendar.setTime(date);
			DatePickerDialog datePickerDialog = new DatePickerDialog(this,
					datelistener, mCalendar.get(Calendar.YEAR),
					mCalendar.get(Calendar.MONTH),
					mCalendar.get(Calendar.DAY_OF_MONTH));
			datePickerDialog.show();
			break;

		case R.id.worker:
			CashExchangeDialog mWorkDialog = new CashExchangeDialog(this,
					mListWorker, new Handler.Callback() {

						public boolean handleMessage(Message msg) {
							if (msg.what == 0
									&& msg.arg1 < mListWorker.size()
									&& msg.arg1 >= 0) {
								mPosition = msg.arg1;
								mWork.setText(mListWorker.get(mPosition));
								// Occupation is stored as the label text, not as an index.
								mUserInfo.setOccupation(mListWorker
										.get(mPosition));
								new UserDao(PersonalInforn.this)
										.addUser(mUserInfo);
								sendUserCompletion(null,
										mListWorker.get(mPosition), null, null,
										null, null, null);
							}
							return false;
						}
					});
			mWorkDialog.show();
			break;
		case R.id.id_accountSec:
			startActivity(new Intent(this, AccountSecActivity.class));
			break;
		}

		super.onClick(v);
	}

	private DatePickerDialog.OnDateSetListener datelistener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// monthOfYear is zero-based, as Calendar expects; set leaves the hour and minute
			// fields untouched, so the time of day of the earlier birthday carries over into the
			// saved millis.
			mCalendar.set(year, monthOfYear, dayOfMonth);
			Date d = mCalendar.getTime();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
					Locale.CHINA);
			mBir.setText(sdf.format(d));
			// Saved only to mUserInfo and UserDao here; onPause sends it to the server.
			mUserInfo.setBirthday(String.valueOf(d.getTime()));
			new UserDao(PersonalInforn.this).addUser(mUserInfo);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		switch (requestCode) {
		case 200:
			if (resultCode == RESULT_OK) {
				ArrayList<String> list = data
						.getStringArrayListExtra("FILE_LIST");
				if (list != null && list.size() > 0) {
					// Only the first path is used; it is handed to startPhotoZoom with
					// getImageURI() and request code 204, which the 204 branch reads back.
					String fpath = list.get(0);
					File f = new File(fpath);
					if (f.exists()) {
						CommonUtil.startPhotoZoom(this, Uri.fromFile(f), 1, 1,
								128, 128, getImageURI(), 204);
					}
				}
			}
			break;
		case 201:
			if (resultCode == RESULT_OK) {
				String path = getImageURI().getPath();
				File file = new File(path);
				if (file.exists()) {
					// A new file named after the current time in milliseconds is passed along with
					// the getImageURI() file, again under request code 204.
					final File outFile = new File(StorageUtil.getFilePath(this,
							System.currentTimeMillis() + ".jpg"));
					if (file != null && file.exists()) {
						CommonUtil.startPhotoZoom(this, Uri.fromFile(outFile),
								1, 1, 128, 128, Uri.fromFile(file), 204);
					}
				}
			}
			break;
		case 204:
			if (resultCode == RESULT_OK) {
				// Uploads whatever the crop step left at getImageURI(), only if that file exists.
				String imagePath = getImageURI().getPath();
				File file = new File(imagePath);
				if (file.exists()) {
					Log.d(TAG, ">>>>>> file.length=" + file.length());
					uploadImage(imagePath);
				}
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Assigned in initViews; the upload callback reuses it to redisplay the new picture.
	 */
	private DisplayImageOptions orginalOption;

	private Uri getImageURI() {
		// Returns the same path on every call, so each crop overwrites the previous picture.
		File file = new File(StorageUtil.getFilePath(this, SAVE_FILE_NAME));
		return Uri.fromFile(file);
	}
}

/*
 * Screen that makes the user enter a phone number and an image code before moving on to a
 * password-reset, registration or phone-binding screen. During setup it reads the request type
 * from the intent and loads a code image; the refresh view reloads it, and the submit view checks
 * the phone and code locally before sending the code to the server. On a "true" answer it starts
 * the next screen chosen by the request type, passing the phone, and when that screen returns
 * RESULT_OK this one passes RESULT_OK back and finishes. The keyboard is shown on every resume and
 * hidden before verification and on back.
 */
package com.dalrotia.app.yuris.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.domain.req.verImgCodeReq;
import com.dalrotia.app.yuris.domain.resp.CommonStringResp;
import com.dalrotia.app.yuris.network.AustriaAsynchResponseHandler;
import com.dalrotia.app.yuris.ui.activity.BaseActivity;
import com.dalrotia.app.yuris.ui.activity.more.BindPhoneActivity;
import com.dalrotia.app.yuris.ui.dialog.TipDialog;
import com.dalrotia.app.yuris.ui.view.CleanableEditText;
import com.dalrotia.app.yuris.utils.CommonUtil;
import com.dalrotia.app.yuris.utils.StringUtil;

import java.nio.charset.Charset;

import org.apache.http.Header;

public class ImgCodeActivity extends BaseActivity implements BaseActivity.OnBackListener
{
	public static final String PHONE_CHECK = "^1((3|4|5|7|8)\\d)\\d{8}$";

	private ImageView mVerImg;
	private ImageView mImgCodeLoading;
	private FrameLayout mLoading;
	private EditText mPhoneEt;
	private CleanableEditText mImgCode;

	private InputMethodManager mImm;

	/**
	 * These three values act both as the request type read into mCodeType and as the request codes
	 * given to startActivityForResult, which onActivityResult then matches.
	 */
	public static final int ACTIVITY_IMGCODE_REQUEST_FINDPD = 1; // 请求来自FindPassWord找回密码
	public static final int ACTIVITY_IMGCODE_REQUEST_REGISTER = 2; // 请求来自Register注册
	public static final int ACTIVITY_IMGCODE_REQUEST_BIND = 3; // 验证手机号，绑定手机
	public static final String ACTIVITY_IMGCODE_TYPE="ACTIVITY_IMGCODE_TYPE";
	/**
	 * Stays 0 when the intent carries no type; 0 matches none of the three constants, so a
	 * verified code then starts no next screen.
	 */
	private int mCodeType=0;

	@Override
	protected void initTop()
	{
		enableLeftDrawable(true);
		// This extra only picks the title; the next screen is chosen separately by
		// ACTIVITY_IMGCODE_TYPE, and any other or missing value gets the registration title.
		String pageType = getIntent().getStringExtra("page_type");
		if (StringUtil.isNotBlank(pageType) && "find_pwd".equals(pageType))
		{
			enableNormalTitle(true, R.string.find_pwd_title);
		}
		else if (StringUtil.isNotBlank(pageType) && "bind".equals(pageType))
		{
			enableNormalTitle(true, R.string.phone_bind);
		}
		else
		{
			enableNormalTitle(true, R.string.register_title_phone);
		}
		setOnBackListener(this);
	}

	@Override
	protected void initLayouts()
	{
		setContentView(R.layout.activity_img_code);
	}

	@Override
	protected void initViews()
	{
		mPhoneEt = (EditText) findViewById(R.id.regPhoneNum);
		
		mImgCode = (CleanableEditText) findViewById(R.id.reg_sms_code);

		mVerImg = (ImageView) findViewById(R.id.reg_check);
		mImgCodeLoading = (ImageView) findViewById(R.id.imgCodeLoading);
		mLoading = (FrameLayout) findViewById(R.id.loading);

		findViewById(R.id.changeImgCode).setOnClickListener(mOnClickListener);
		findViewById(R.id.reg_register).setOnClickListener(mOnClickListener);

		// Read before the first image request; it is only consulted once the server confirms a
		// code.
		mCodeType = getIntent().getIntExtra(ACTIVITY_IMGCODE_TYPE, 0);//初始化页面请求类型 
		getVerImgCode();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		toggleInput();
	}

	private void toggleInput()
	{
		mPhoneEt.requestFocus();

		// Set here on each resume, and hideInput relies on it having been set.
		mImm = (InputMethodManager) mPhoneEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		mImm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	private void hideInput()
	{
		mImm.hideSoftInputFromWindow(mPhoneEt.getWindowToken(), 0);
	}

	@Override
	public void onBack()
	{
		hideInput();
		finish();
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.changeImgCode:
				getVerImgCode();
				break;
			case R.id.reg_register:
				verImg();
				break;
			}
		}
	};

	private void getVerImgCode()
	{
		// The image stays hidden behind the rotating loading view until a response arrives.
		mVerImg.setVisibility(View.GONE);
		mLoading.setVisibility(View.VISIBLE);
		Animation rotateAni = AnimationUtils.loadAnimation(this, R.anim.anim_rotate);
		mImgCodeLoading.startAnimation(rotateAni);

		mClient.getverImg(new AustriaAsynchResponseHandler(mClient)
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
			{
				super.onSuccess(statusCode, headers, responseBody);

				// An empty body, or (apart from the toast) an empty data field, leaves the loading
				// view visible and spinning.
				if (responseBody != null && responseBody.length > 0)
				{
					String json = new String(responseBody);
					CommonStringResp resp = mGson.fromJson(json, CommonStringResp.class);
					String imgStr = resp.getData();
					if (StringUtil.isEmpty(imgStr))
					{
						CommonUtil.toast(ImgCodeActivity.this, R.string.register_img_code_fail);
					}
					else
					{
						mImgCodeLoading.clearAnimation();
						mLoading.setVisibility(View.GONE);
						mVerImg.setVisibility(View.VISIBLE);
						// The data string carries the image one byte per character; ISO-8859-1
						// maps each character from 0 to 255 back to exactly one byte, so this
						// recovers the original bytes.
						byte imgByArr[] = imgStr.getBytes(Charset.forName("ISO-8859-1"));
						// BitmapFactory returns null when the bytes are not a decodable image, and
						// the view is then cleared.
						Bitmap bitmap = BitmapFactory.decodeByteArray(imgByArr, 0, imgByArr.length);
						mVerImg.setImageBitmap(bitmap);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
			{
				super.onFailure(statusCode, headers, responseBody, error);
				// Shows the image view again, still holding any earlier image, so the user can
				// retry through the refresh view.
				mImgCodeLoading.clearAnimation();
				mLoading.setVisibility(View.GONE);
				mVerImg.setVisibility(View.VISIBLE);
				CommonUtil.toast(ImgCodeActivity.this, R.string.register_img_code_fail);
			}
		});
	}

	private void verImg()
	{
		// Final because the success callback passes it to the next screen.
		final String phone = mPhoneEt.getText().toString();
		if (StringUtil.isEmpty(phone))
		{
			CommonUtil.toast(this, R.string.register_img_code_phone_empty);
		}
		else if (phone.length() != 11)
		{
			CommonUtil.toast(this, R.string.str_phone_vertify);
		}
		else
		{
			String imgCode = mImgCode.getText().toString();
			if (StringUtil.isEmpty(imgCode))
			{
				CommonUtil.toast(this, R.string.register_img_code_empty);
			}
			else if (imgCode.length() != 4)
			{
				CommonUtil.toast(this, R.string.register_img_code_error);
			}
			else
			{
				// Kept final so both callbacks can dismiss it, whichever way the request ends.
				final TipDialog mTipDialog = new TipDialog(this, getResources().getString(R.string.register_img_code_ver_wating));
				mTipDialog.show();
				
				hideInput();
				
				verImgCodeReq req = new verImgCodeReq();
				req.setCode(imgCode);
				mClient.verImg(req, new AustriaAsynchResponseHandler(mClient)
				{
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
					{
						super.onSuccess(statusCode, headers, responseBody);

						mTipDialog.dismiss();

						if (responseBody != null && responseBody.length > 0)
						{
							String json = new String(responseBody);

							CommonStringResp resp = mGson.fromJson(json, CommonStringResp.class);

							String ver = resp.getData();
							// The server's data is compared case-insensitively to "true" and
							// "false"; any other non-empty value produces no message at all.
							if (StringUtil.isEmpty(ver))
							{
								CommonUtil.toast(ImgCodeActivity.this, R.string.register_img_code_ver_fail);
							}
							else if (ver.equalsIgnoreCase("true"))
							{
								if(mCodeType==ACTIVITY_IMGCODE_REQUEST_FINDPD){
									Intent intent = new Intent(ImgCodeActivity.this, FindPasswordActivity.class);
									intent.putExtra("phone", phone);
									// The request code matches mCodeType, so onActivityResult
									// recognizes the returning screen.
									startActivityForResult(intent, ACTIVITY_IMGCODE_REQUEST_FINDPD);
								}else if(mCodeType==ACTIVITY_IMGCODE_REQUEST_REGISTER){
									Intent intent = new Intent(ImgCodeActivity.this, RegisterActivity.class);
									intent.putExtra("phone", phone);
									startActivityForResult(intent, ACTIVITY_IMGCODE_REQUEST_REGISTER);
								}else if(mCodeType==ACTIVITY_IMGCODE_REQUEST_BIND){
									Intent intent = new Intent(ImgCodeActivity.this, BindPhoneActivity.class);
									intent.putExtra("phone", phone);
									startActivityForResult(intent, ACTIVITY_IMGCODE_REQUEST_BIND);
								}
							}
							else if (ver.equalsIgnoreCase("false"))
							{
								CommonUtil.toast(ImgCodeActivity.this, R.string.register_img_code_ver_error);
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
					{
						super.onFailure(statusCode, headers, responseBody, error);

						mTipDialog.dismiss();
						CommonUtil.toast(ImgCodeActivity.this, R.string.register_img_code_ver_fail);
					}
				});
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or otherwise unsuccessful result leaves this screen open so the user can try
		// again; only RESULT_OK for one of the three request codes is passed on.
		if(resultCode==RESULT_OK && (requestCode==ACTIVITY_IMGCODE_REQUEST_REGISTER 
								|| requestCode==ACTIVITY_IMGCODE_REQUEST_FINDPD 
								|| requestCode ==ACTIVITY_IMGCODE_REQUEST_BIND)){
			setResult(RESULT_OK);
			finish();
		}
	}

}

/*
 * Shown after a successful tryout application: it shows the image whose URL comes in the "data"
 * extra. Its button opens the share screen with the same activity id and closes this one.
 */
package com.dalrotia.app.yuris.ui.activity.tryout;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.ui.activity.BaseActivity;
import com.dalrotia.app.yuris.utils.StringUtil;

public class TOApplySusActivity extends BaseActivity{

	private ImageView mImage;
	private String mTaskID;
	private String mUrl;
	
	@Override
	protected void initTop() {
		
		Intent it = getIntent();
		mUrl = it.getStringExtra("data");
		mTaskID = it.getStringExtra("activityId");
		enableNormalTitle(true, R.string.trial_product_application_successed);
	}

	@Override
	protected void initLayouts() {
		setContentView(R.layout.activity_tryout_apply_success);
	}

	@Override
	protected void initViews() {
		mImage = (ImageView) findViewById(R.id.tryout_apply_sus_img);
		// A blank URL leaves the image view as it is.
		if (StringUtil.isNotBlank(mUrl)) {
			mImageLoader.displayImage(mUrl,mImage, mOptions);
		}
		findViewById(R.id.tryout_pb_apply_use).setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				Intent it = new Intent(TOApplySusActivity.this,TOShareActivity.class);
				it.putExtra("activityId", TOApplySusActivity.this.mTaskID);
				startActivity(it);
				// Finishing here means going back from the share screen skips this page.
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}

/*
 * Loading dialog that replaces the ProgressDialog content with a custom layout holding a rotating
 * image and an optional message. The static show creates, shows and returns an instance that back
 * and outside touches cannot close, so the caller must dismiss it.
 */
package com.dalrotia.app.yuris.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrotia.app.yuris.R;

/**
 * 等待弹出框
 */
public class TipDialog extends ProgressDialog {
	/**
	 * Empty by default, so the one-argument constructor shows no text.
	 */
	private String tips = "";
	private Animation mAnimation;
	private ImageView mImageView;
	private TextView mTextView;
	private Context ctx;

	public TipDialog(Context context) {
		super(context,R.style.dialog_tip_style);
		ctx = context;
	}

	public TipDialog(Context context, String tips) {
		super(context,R.style.dialog_tip_style);
		ctx = context;
		this.tips = tips;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super, so this layout replaces the standard progress content.
		initViews();
	}

	void initViews() {
		setContentView(R.layout.dialog_tip);
		mImageView = (ImageView) findViewById(R.id.tip_loading_img);
		mTextView = (TextView) findViewById(R.id.tip_dialog_desc);
		mTextView.setText(tips);
		mAnimation = AnimationUtils.loadAnimation(ctx, R.anim.anim_rotate);
        if (mAnimation != null) {
            mImageView.setAnimation(mAnimation);
        }
	}

	@Override
	public void show() {
		super.show();
	}

    @Override
    protected void onStop() {
    	super.onStop();
    	if (mAnimation != null ) {
    		// Cancels the animation and drops the reference when the dialog stops.
    		mAnimation.cancel();
    		mAnimation = null;
    	}
    }

    public static TipDialog show(Context context, String message) {
    	TipDialog dialog = new TipDialog(context, message);
    	dialog.setCancelable(false);
    	dialog.setCanceledOnTouchOutside(false);
    	dialog.show();
    	return dialog;
    }

}

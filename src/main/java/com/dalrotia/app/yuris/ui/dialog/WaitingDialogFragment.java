/*
 * Frameless DialogFragment with the rotating loading layout and the text from
 * R.string.toast_request_ing. Back and outside touches cannot close it, so the host must dismiss
 * it.
 */
package com.dalrotia.app.yuris.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrotia.app.yuris.R;

public class WaitingDialogFragment extends DialogFragment {
	private Animation mAnimation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_FRAME, R.style.MyDialogStyle);
		// DialogFragment passes this on to its dialog, which blocks cancel by back or by an
		// outside touch.
		setCancelable(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	    View boot = inflater.inflate(R.layout.dialog_tip, container, false);
        ImageView imageView = (ImageView) boot.findViewById(R.id.tip_loading_img);
        TextView textView = (TextView) boot.findViewById(R.id.tip_dialog_desc);
        textView.setText(getString(R.string.toast_request_ing));
        // Loaded with the host activity as context; a null result leaves the image still.
        mAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_rotate);
        if (mAnimation != null) {
            imageView.setAnimation(mAnimation);
        }
		return boot;
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
}

/*
 * Waiting dialog used through an outer holder. An instance made with the public constructor never
 * shows itself. Instead, each showWaiting or showMsg call closes any previous inner WaitDialog and
 * builds a fresh one that shows the rotating loading layout and the message. Cancel state lives on
 * the inner dialog and is read back through isCanceled, and dissmiss closes the inner dialog.
 */
package com.dalrotia.app.yuris.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.YurisApplication;

/**
 *
 * 通用等待弹出层
 */
public class WaitDialog extends Dialog implements DialogInterface.OnCancelListener{

    /**
     * Set only on the outer holder; inner dialogs leave it null.
     */
    private WaitDialog dialog;
    private boolean isCanceled;
    private String mDesc;
    private Context mContext;
    
    public void dissmiss(){
    	// Exceptions from dismiss, such as a window that is already gone, are swallowed.
    	try {
    		if(dialog != null){
    			dialog.dismiss();
    		}
		} catch (Exception e) {
		}
    }

    public boolean isCanceled(){
        // Returns false until something has been shown. The flag changes only when the inner
        // dialog is its own cancel listener; with a caller's listener it stays false.
        return (dialog != null)?dialog.isCanceled:false;
    }
    
    public void showWaiting(Context context, String message, DialogInterface.OnCancelListener cancel) {
        // When no listener is given, init makes the new inner dialog its own listener.
        if (Thread.currentThread().getId() == YurisApplication.getInstance().getUiTid()) {
            init(context, message, cancel);
        } else {
        	init(context, message, cancel);
        }
    }
    
    public void showWaiting(String message) {
    	showWaiting(mContext, message, null);
    }

    private static void lock() {
        synchronized (WaitDialog.class) {
            try {
                WaitDialog.class.wait();
            } catch (InterruptedException e) {
            }
        }
    }

    private void init(Context context, String message, DialogInterface.OnCancelListener cancel){
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        // The message becomes the description only if it is non-empty.
        dialog = new WaitDialog(context, message);
        dialog.setOnCancelListener(cancel == null ? dialog : cancel);
        dialog.show();
    }

    public WaitDialog(Context context) {
        super(context, R.style.dialog_tip_style);
        mContext = context;
    }

    /**
     * 等待提示框
     * @param context
     * @param desc 显示内容
     */
    private WaitDialog(Context context, CharSequence desc) {
        super(context, R.style.dialog_tip_style);
        mContext = context;
        // An empty or null description leaves mDesc null, so onCreate keeps the layout's default
        // text.
        if (!TextUtils.isEmpty(desc)) {
            mDesc = desc.toString();
        }
    }
    
    public void showMsg(){
    	// Passes no message, so the layout's own text stays.
    	showWaiting(mContext, null, null);
    }
    
    public void showMsg(String message ){
    	showWaiting(mContext, message, null);
    }
    
    public void showMsg(String message,DialogInterface.OnCancelListener cancer){
    	showWaiting(mContext, message, cancer);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Runs when the dialog is canceled by back or an outside touch, not when it is dismissed.
        isCanceled=true;
    }

    @Override
    public void show() {
        // Reset on every show, so an earlier cancel does not carry over.
        isCanceled=false;
        super.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tip);
        Animation rotateAni  = AnimationUtils.loadAnimation(getContext(),
                R.anim.anim_rotate);
        findViewById(R.id.tip_loading_img).setAnimation(rotateAni);
        if(!TextUtils.isEmpty(mDesc)) {
            ((TextView)findViewById(R.id.tip_dialog_desc)).setText(mDesc);
        }
        rotateAni.start();
        WindowManager.LayoutParams lp=getWindow().getAttributes();
        // A window alpha of 0.9 makes the whole dialog slightly transparent.
        lp.alpha=0.9f;
        getWindow().setAttributes(lp);
    }

}

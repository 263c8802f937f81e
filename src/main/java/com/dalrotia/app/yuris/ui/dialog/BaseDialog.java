/*
 * Common base for the app's dialogs. It takes the shared application and its network client,
 * creates a JSON response parser, and runs the subclass's layout, view and listener setup in that
 * order when the dialog is created.
 */
package com.dalrotia.app.yuris.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.dalrotia.app.yuris.YurisApplication;
import com.dalrotia.app.yuris.network.NetworkClient;
import com.dalrotia.app.yuris.network.parser.IResponseParser;
import com.dalrotia.app.yuris.network.parser.impl.JsonResponseParser;

/**
 * The base of the app's dialogs: at first show it sets up the layout, then the views, then the listeners.
 */
public abstract class BaseDialog extends Dialog {

	protected YurisApplication mApplication;
	protected NetworkClient mClient;
	protected IResponseParser mGson = new JsonResponseParser();

	public BaseDialog(Context context, int theme) {
		super(context, theme);
		mApplication = YurisApplication.getInstance();
		// The client comes from the application, so every dialog uses the same NetworkClient.
		mClient = mApplication.mClient;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set first so initViews can find views, and listeners are attached only
		// after the views exist.
		initLayouts();
		initViews();
		initListeners();
	}

	public abstract void initLayouts();

	public abstract void initViews();

	public abstract void initListeners();
}

/*
 * Adds no behavior; the context goes straight to the library store, which loads previously saved
 * cookies on construction.
 */
package com.loopj.android.http;

import android.content.Context;

/**
 * The app's cookie store: android-async-http's PersistentCookieStore, kept in the app's shared preferences.
 */
public class PersistentCookieStoreN extends PersistentCookieStore {

	public PersistentCookieStoreN(Context context) {
		super(context);
	}
}

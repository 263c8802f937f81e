/*
 * Gives every call of getSdkSandboxPackageName one fixed package name; the rest of the package
 * manager keeps Robolectric's behaviour.
 */
package com.dalrotia.app.yuris.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/**
 * Host scaffolding, not app code: on SDK 35 LocalActivityManager (MainActivity's TabHost tabs) asks the package
 * manager for the SDK sandbox package, which Robolectric's package manager does not answer.
 */
@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
public class ShadowSandboxPackageManager extends ShadowApplicationPackageManager {

	@Implementation
	protected String getSdkSandboxPackageName() {
		// A constant, not looked up among installed packages.
		return "com.android.sdksandbox";
	}
}

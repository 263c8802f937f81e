package com.dalrotia.app.yuris.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host scaffolding, not app code: Robolectric's own TabHost shadow keeps tabs in a list and never shows their
 * indicators or content; this shadow implements nothing, so the framework's TabHost runs as on a device.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	/** Likewise for the tab specs, so that an indicator view and an intent content reach the TabHost. */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}

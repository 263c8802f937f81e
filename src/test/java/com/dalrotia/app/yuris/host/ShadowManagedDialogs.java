package com.dalrotia.app.yuris.host;

import android.app.Activity;
import android.app.ActivityGroup;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Host scaffolding, not app code: Robolectric's own showDialog asks only onCreateDialog(int), so the app's dialogs
 * made in onCreateDialog(int, Bundle) (MainActivity's update dialogs, PictureActivity's) never show. Here the
 * framework's managed dialogs run as on a device, for activities and for activity groups (MainActivity).
 */
@Implements(Activity.class)
public class ShadowManagedDialogs extends ShadowActivity {

	@RealObject
	private Activity activity;

	@Implementation
	protected boolean showDialog(int id, Bundle args) {
		return reflector(Framework.class, activity).showDialog(id, args);
	}

	@Implementation
	protected void dismissDialog(int id) {
		reflector(Framework.class, activity).dismissDialog(id);
	}

	@Implementation
	protected void removeDialog(int id) {
		reflector(Framework.class, activity).removeDialog(id);
	}

	/**
	 * The same for MainActivity's ActivityGroup: Robolectric calls these methods on an ActivityGroup's shadow as an
	 * Activity's shadow, so this one extends the shadow above (ActivityGroup runs the framework's own code).
	 */
	@Implements(ActivityGroup.class)
	public static class Group extends ShadowManagedDialogs {
	}

	@ForType(Activity.class)
	interface Framework {
		@Direct
		boolean showDialog(int id, Bundle args);

		@Direct
		void dismissDialog(int id);

		@Direct
		void removeDialog(int id);
	}
}

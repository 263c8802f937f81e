/*
 * Replaces Robolectric's showDialog so a dialog is created through the two-argument onCreateDialog
 * and onPrepareDialog, cached by id in Robolectric's own map, then shown. The nested Group shadow
 * gives ActivityGroup the same behaviour, because its shadow would otherwise take the path that
 * skips the two-argument callback.
 */
package com.dalrotia.app.yuris.host;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Map;

/**
 * Host scaffolding, not app code: Robolectric's showDialog asks only onCreateDialog(int), while Android asks
 * onCreateDialog(int, Bundle) (whose default asks onCreateDialog(int)); screens that override the two-argument one
 * (PayRechargeActivity's confirm dialog, MainActivity's update dialogs, PictureActivity's) otherwise show nothing.
 * Keeps Robolectric's dialog bookkeeping. Registered for every test in robolectric.properties.
 */
@Implements(Activity.class)
public class ShadowManagedDialogs extends ShadowActivity {

	@Implementation
	@Override
	protected boolean showDialog(int id, Bundle args) {
		// Robolectric's private bookkeeping is read and written by field name; the last shown id
		// is set before creation, so even an id that yields no dialog is recorded as last shown.
		Map<Integer, Dialog> dialogs = ReflectionHelpers.getField(this, "dialogForId");
		ReflectionHelpers.setField(this, "lastShownDialogId", id);
		Dialog dialog = dialogs.get(id);
		// A cached dialog is shown again without calling onCreateDialog or onPrepareDialog a
		// second time.
		if (dialog == null) {
			dialog = ReflectionHelpers.callInstanceMethod(realActivity, "onCreateDialog", ClassParameter.from(int.class, id),
					ClassParameter.from(Bundle.class, args));
			// If the activity gives no dialog, nothing is cached and false is returned, so a later
			// call asks the activity again.
			if (dialog == null) {
				return false;
			}
			// onPrepareDialog therefore runs only on the first showing of each id, before the
			// dialog enters the cache.
			ReflectionHelpers.callInstanceMethod(realActivity, "onPrepareDialog", ClassParameter.from(int.class, id),
					ClassParameter.from(Dialog.class, dialog), ClassParameter.from(Bundle.class, args));
			dialogs.put(id, dialog);
		}
		dialog.show();
		return true;
	}

	/**
	 * The same for MainActivity's ActivityGroup, which Robolectric shadows on its own: it calls an Activity's methods
	 * on the group's shadow as an Activity's shadow, so this one extends the shadow above (ActivityGroup's own
	 * methods run the framework's code).
	 */
	@Implements(ActivityGroup.class)
	public static class Group extends ShadowManagedDialogs {
	}
}

/*
 * Part of the device stand-in: TabActivity and ActivityGroup run their own code, as on a device. Robolectric's
 * built-in shadows give a TabActivity a fresh TabHost that is not the one of its layout (so addTab crashes) and make
 * ActivityGroup.getCurrentActivity() answer null; these empty shadows take the place of both (registered in
 * src/test/resources/robolectric.properties). The tabs' child activities are started by RealLocalActivityManager.
 */
package com.solvotor.smartapps.device;

import android.app.ActivityGroup;
import android.app.TabActivity;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(ActivityGroup.class)
public class RealTabActivity extends ShadowActivity {
	@Implements(TabActivity.class)
	public static class RealTab extends RealTabActivity {
	}
}

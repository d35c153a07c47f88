/*
 * Part of the device stand-in: TabHost runs its own code, as on a device. Robolectric's built-in TabHost shadow keeps
 * tabs in a list without tab views, so getTabWidget() is null and no indicator exists; these empty shadows take the
 * place of its TabHost and TabSpec shadows (src/test/resources/robolectric.properties names them).
 */
package com.solvotor.smartapps.device;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}

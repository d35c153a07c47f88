package com.solvotor.smartapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.TabActivity;
import android.widget.EditText;

import com.solvotor.smartapps.device.Host;
import com.solvotor.smartapps.xlarge.ENotificationTab_xlarge;
import com.solvotor.smartapps.xlarge.Ebill_xlarge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The tablet's tab screens: a TabActivity starts the child activity of its first tab and shows it. */
@RunWith(RobolectricTestRunner.class)
public class TabletTabsTest {
	@Test
	public void eNotificationsShowsTheEBillTab() throws Exception {
		Host host = TabletTest.openAccount();
		host.tap("options");
		host.tap(host.top().getString(R.string.e_noti));
		assertEquals(ENotificationTab_xlarge.class, host.top().getClass());
		TabActivity tabs = (TabActivity) host.top();
		assertEquals(0, tabs.getTabHost().getCurrentTab());
		assertTrue(tabs.getCurrentActivity() instanceof Ebill_xlarge);
		assertSame(tabs, tabs.getCurrentActivity().getParent());
		EditText email = (EditText) host.find("email1val");
		assertSame(tabs.getCurrentActivity().findViewById(R.id.email1val), email);
	}
}

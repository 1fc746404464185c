/*
 * Uses Robolectric's application context to show that SharedPreStorageMgr keeps each value under a
 * file name and a key, and reads a missing string as empty. deleteFile empties one file while
 * another keeps its values. Two DeviceUuidFactory instances must give the same id.
 */
package com.albeza.bpaybox.utils;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedPreStorageMgrTest {

	@Test
	public void valuesLiveUnderTheirFileAndKeyAndDeleteFileClearsOneFile() {
		Context c = RuntimeEnvironment.getApplication();
		SharedPreStorageMgr m = SharedPreStorageMgr.getIntance();
		// Nothing has been saved yet in this application, so an unknown key reads as "" rather
		// than null.
		assertEquals("", m.getStringValue("share_prefs_user", c, "balance"));
		m.saveStringValue("share_prefs_user", c, "balance", "12.50");
		m.saveBooleanValue("share_prefs_user", c, "isTzero", true);
		m.saveChooseDeviceType("device_file", c, "device_name", "bbpos_cjs");
		assertEquals("12.50", m.getStringValue("share_prefs_user", c, "balance"));
		assertEquals("", m.getStringValue("albezaLogin", c, "balance"));
		assertEquals("bbpos_cjs", m.getStringValue("device_file", c, "device_name"));

		// Only share_prefs_user is cleared: its boolean then reads false and the string empty,
		// while device_name in device_file is still read back below.
		m.deleteFile("share_prefs_user", c);
		assertEquals("", m.getStringValue("share_prefs_user", c, "balance"));
		assertFalse(m.getBooleanValue("share_prefs_user", c, "isTzero"));
		m.saveStringValue("share_prefs_user", c, "balance", "3.00");
		assertEquals("3.00", m.getStringValue("share_prefs_user", c, "balance"));
		assertEquals("bbpos_cjs", m.getChooseDeviceType("device_file", c, "device_name"));

		assertEquals(new DeviceUuidFactory(c).getDeviceUuid(), new DeviceUuidFactory(c).getDeviceUuid());
	}
}

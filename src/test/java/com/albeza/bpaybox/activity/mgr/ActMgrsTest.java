/*
 * Checks how ActMgrs pops and clears its stack of pushed activities, and judges each screen by its
 * isFinishing flag afterwards.
 */
package com.albeza.bpaybox.activity.mgr;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import android.app.ListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActMgrsTest {

	@Test
	public void popsRemoveDestroyedScreensAndKeepHome() {
		ActMgrs mgr = ActMgrs.getActManager();
		// The manager comes from a static getter and may still hold entries from earlier use, so
		// popping everything first leaves only the three pushes below on the stack.
		mgr.popAllActivity();
		Activity home = Robolectric.buildActivity(ListActivity.class).create().get();
		ActivityController<Activity> a = Robolectric.buildActivity(Activity.class).create();
		ActivityController<Activity> b = Robolectric.buildActivity(Activity.class).create();
		mgr.pushActivity(home);
		mgr.pushActivity(a.get());
		mgr.pushActivity(b.get());

		a.destroy();
		mgr.popActivity();
		// With a destroyed and then popped, the assertions below expect only b to be finishing
		// while the ListActivity home is kept.
		mgr.popAllActivityExceptOne(ListActivity.class);
		assertFalse("a left the stack when destroyed", a.get().isFinishing());
		assertTrue(b.get().isFinishing());
		assertFalse(home.isFinishing());

		b.destroy();
		mgr.popActivity();
		mgr.popAllActivity();
		assertTrue("home stayed on the stack", home.isFinishing());
	}
}

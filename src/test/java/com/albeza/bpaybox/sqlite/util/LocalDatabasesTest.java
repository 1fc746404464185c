/*
 * Checks the two local stores on a bare application. The province/city lookup must list provinces,
 * load its city data, and then list the cities under a province's area id. The ORMLite phone table
 * must return a row by its teleno after that row is written through another DatabaseHelper.
 */
package com.albeza.bpaybox.sqlite.util;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Context;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the stores alone, without the app's start-up
public class LocalDatabasesTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void provincesThenCitiesOfOne() throws Exception {
		ProvinceCity pc = ProvinceCity.getInstance();
		assertEquals(Arrays.asList("北京市", "上海市", "广东省", "浙江省", "江苏省"), pc.initSheng(ctx));
		// The city data is loaded before any area id is looked up, and the test keeps that order.
		pc.getCityIndo(ctx);
		String id = pc.getShenAreaId("广东省");
		assertEquals(Arrays.asList("广州市", "深圳市", "佛山市"), pc.initShi(ctx, id));
		// A municipality resolves to a list that holds only itself.
		assertEquals(Arrays.asList("北京市"), pc.initShi(ctx, pc.getShenAreaId("北京市")));
	}

	@Test
	public void phoneBookFindsStoredNumberByTeleno() throws Exception {
		PhoneInfo info = new PhoneInfo();
		info.setTeleno("13800138000");
		info.setAddress("广东移动");
		// The row is written through one helper and read back through a second one, which shows it
		// lives in the database and not in a helper instance.
		new DatabaseHelper(ctx).getPhoneDataDao().createIfNotExists(info);
		RuntimeExceptionDao<PhoneInfo, Integer> dao = new DatabaseHelper(ctx).getPhoneDataDao();
		assertEquals("广东移动", dao.queryBuilder().where().eq("teleno", "13800138000").query().get(0).getAddress());
		assertTrue(dao.queryBuilder().where().eq("teleno", "13900000000").query().isEmpty());
		// Exactly one row is expected, so the table holds only what this test stored.
		assertEquals(1, dao.queryForAll().size());
	}
}

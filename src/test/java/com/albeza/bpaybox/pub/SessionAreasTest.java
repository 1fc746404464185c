/*
 * Checks two shared data holders: the session's user area, which keeps string values and converts
 * them when read, and DataMap, whose toArray2D returns keys and values as two parallel rows
 * ordered by key.
 */
package com.albeza.bpaybox.pub;

import static org.junit.Assert.*;

import com.albeza.bpaybox.pub.map.AreaUser;
import com.albeza.bpaybox.pub.map.DataMap;
import org.junit.Test;

public class SessionAreasTest {

	@Test
	public void sessionKeepsValuesUntilClearedAndConvertsThem() {
		AreaUser user = Session.getSession().getUser();
		user.set("merchantNo", "800100");
		user.set("fee", "0.38");
		assertSame(user, Session.getSession().getUser());
		assertEquals(800100, user.getInt("merchantNo"));
		assertEquals(0.38, user.getDouble("fee"), 1e-9);
		assertEquals("", user.getString("absent"));
		assertNull(user.get("absent"));
		try {
			user.getLong("fee");
			fail("a decimal string is no long");
		} catch (NumberFormatException expected) {
		}
		Session.getSession().clearAll();
		assertNotSame(user, Session.getSession().getUser());
		assertFalse(Session.getSession().getUser().containsKey("merchantNo"));
	}

	@Test
	public void dataMapKeepsOneValuePerKeyInKeyOrder() {
		DataMap map = new DataMap();
		// With nothing added yet, toArray2D returns null rather than two empty rows.
		assertNull(map.toArray2D());
		map.add("b", "2");
		map.add("a", null);
		// Adding b a second time replaces 2 with 3, so b still has size 1. The null stored under a
		// reads back as an empty string.
		map.add("b", "3");
		String[][] rows = map.toArray2D();
		assertArrayEquals(new String[] { "a", "b" }, rows[0]);
		assertArrayEquals(new String[] { "", "3" }, rows[1]);
		assertEquals(1, map.getSize("b"));
		assertEquals(0, map.getSize("c"));
	}
}

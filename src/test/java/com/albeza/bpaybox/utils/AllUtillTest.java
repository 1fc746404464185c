/*
 * Pins AllUtill's flavour checks, fee arithmetic and upload image names with fixed examples on a
 * bare application.
 */
package com.albeza.bpaybox.utils;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Context;

import com.albeza.bpaybox.entity.PosMerchantFee;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AllUtillTest {

	@Test
	public void flavourPicksReadersPosTypeAndHome() {
		Context c = RuntimeEnvironment.getApplication();
		// The "cjsqyb" flavour counts as a multi-device build and matches none of the HTB, M188 or
		// I21 checks.
		assertTrue(AllUtill.checkIsMoreDevice("cjsqyb"));
		assertFalse(AllUtill.checkIsHTB("cjsqyb") || AllUtill.isM188Device("cjsqyb") || AllUtill.isI21Device("cjsqyb"));
		assertEquals("5", AllUtill.getPosType(c));
		assertEquals("5", AllUtill.authPosType(c));
	}

	@Test
	public void amountsAfterFeesAndUploadNames() {
		PosMerchantFee fee = new PosMerchantFee();
		fee.setFeeRate("0.6");
		fee.setFastPayFee("0.5");
		// A rate of 0.6 percent on 1000 takes 6, leaving 994; the fast-pay fee of 0.5 percent
		// leaves 995.
		assertEquals(994, AllUtill.getAmount(1000, fee), 1e-9);
		assertEquals(995, AllUtill.getFastPayAmount(1000, fee), 1e-9);
		fee.setFeeCapAmount("20");
		// On 10000 the rate would take 60, but the cap of 20 limits the fee, leaving 9980.
		assertEquals(9980, AllUtill.getAmount(10000, fee), 1e-9);
		// Pins the names given for image positions 3 and 4 of 5 and positions 5 and 6 of 7.
		assertEquals("a4", AllUtill.getImgName(5, 3));
		assertEquals("a7", AllUtill.getImgName(5, 4));
		assertEquals("a9", AllUtill.getImgName(7, 5));
		assertEquals("a7", AllUtill.getImgName(7, 6));
	}
}

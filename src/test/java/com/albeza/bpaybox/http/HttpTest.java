package com.albeza.bpaybox.http;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.albeza.bpaybox.newrsa.EncRSA;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.pub.action.Action;
import com.albeza.bpaybox.pub.map.AreaContext;

import java.util.HashMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import paygate.Paygate;

@RunWith(RobolectricTestRunner.class)
public class HttpTest {

	static Paygate gate;
	AreaContext reply;

	@BeforeClass
	public static void startGate() throws Exception {
		gate = Paygate.start(0);
		System.setProperty("paygate.url", gate.url());
	}

	@AfterClass
	public static void stopGate() {
		gate.stop();
	}

	/** With paygate.url set, merPubData hands out the key and merLoginMbs with the password encrypted by it signs in; a wrong one is refused. */
	@Test
	public void signInRoundTrip() throws Exception {
		send(AbstractHttp.PUBLIC_URL + "/mer/pub/merPubData.do", "tradeId", "merPubData");
		assertEquals("true", reply.getOut().getHeader("succeed"));
		reply.getEnv().add("loginPubkeys", reply.getOut().get("loginPubkey"));
		send("/mer/user/merLoginMbs.do", "tradeId", "merLoginMbs", "mobile", "13800000000", "loginPwd", EncRSA.EncPass("123456"));
		assertEquals(Session.getSession().getUser().getString("mbsSeqNo"), reply.getOut().getMbsSeqNo());
		assertEquals("89813800000000", reply.getOut().get("merchantNo"));
		send("/mer/user/merLoginMbs.do", "tradeId", "merLoginMbs", "mobile", "13800000000", "loginPwd", EncRSA.EncPass("654321"));
		assertEquals("2005", reply.getErr().getErrCode());
	}

	void send(String url, String... kv) throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			params.put(kv[i], kv[i + 1]);
		}
		reply = null;
		Http.send(url, params, RuntimeEnvironment.getApplication(), false, new Action() {
			@Override
			public void execute(AreaContext ctx) {
			}

			@Override
			public void errHandle(Exception e) {
			}

			@Override
			public void onFinish() {
				super.onFinish();
				reply = area;
			}
		});
		for (int i = 0; i < 100 && reply == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}
}

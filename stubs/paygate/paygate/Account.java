package paygate;

import static paygate.Paygate.*;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the merchant server's public data, sign-in, password and feedback calls, and the
 * agent server's registration and merchant-data calls (endpoints.md A, B): merchants register
 * (SMS code, review), sign in with the RSA-encrypted password, change and reset passwords.
 */
class Account {

	/** Home grid tiles (login items) by name. */
	static final String[] MENU = { "收款", "余额查询", "交易管理", "二维码支付", "账户中心", "更多", "手机充值" };

	static void install(final Paygate g) {
		g.on("merPubData.do", q -> {
			List<Map<String, String>> amounts = new ArrayList<Map<String, String>>();
			for (String a : Life.FACE_VALUES) {
				amounts.add(map("amount", a));
			}
			boolean newer = g.version != null && !g.version.equals(q.get("mbsc_clientVersion"));
			return ok(q, els("loginPubkey", Base64.getEncoder().encodeToString(g.keys.getPublic().getEncoded()), "hsmMerKeyGroup", "1",
					"version", newer ? g.version : q.get("mbsc_clientVersion"), "downloadUrl", newer ? q.base + "apk/paybox.apk" : "",
					"verDesc", newer ? "新版本修复了已知问题" : "当前已是最新版本", "downFlag", newer ? g.downFlag : "0")
					+ items("mobileChargeAmount", amounts));
		});
		g.on("paybox.apk", q -> "PK\u0003\u0004 paybox " + g.version);
		g.on("appMapping.do", q -> {
			Merchant m = g.merchants.get(q.get("loginMobile"));
			return m == null ? fail(q, "2005", "该手机号未注册")
					: root(header(q, "", "") + els("appNo", q.get("appNoNew"), "companyName", m.info.get("merchant_name"), "agentLinkTel", "4000000000", "qrcode", ""));
		});
		g.on("merLoginMbs.do", q -> {
			Merchant m = g.merchants.get(q.get("mobile"));
			String pwd = g.decrypt(q.get("loginPwd"));
			if (m == null || pwd == null || !md5(pwd).equalsIgnoreCase(m.pwdMd5)) {
				return fail(q, "2005", "手机号或密码错误");
			}
			if (m.rejected) {
				return pack(q, "2007", "您的注册资料审核未通过，请修改资料后重新提交", els("merchantNo", m.merchantNo));
			}
			if ("0".equals(m.openStatus)) {
				return fail(q, "2005", "您的注册资料正在审核中，请耐心等待");
			}
			m.online = true;
			List<Map<String, String>> menu = new ArrayList<Map<String, String>>();
			for (int i = 0; i < MENU.length; i++) {
				menu.add(map("androidIcon", q.base + "icon/" + i + ".png", "iconName", MENU[i], "moudleName", MENU[i], "moudleUrl", "", "payMethod", "pos,fastPay", "sort", String.valueOf(i)));
			}
			Date created = new Date(m.created);
			return ok(q, els("posName", m.info.get("merchant_name"), "posAddr", m.info.get("address"), "contacts", m.info.get("account_name"), "signFlag", "0",
					"userRandom", md5(m.mobile + m.created).substring(0, 16), "commpanyLogo", "", "codeWord", m.codeWord, "bag", yuan(m.balance + m.balance1),
					"accountName", m.info.get("account_name"), "accountNo", m.info.get("account_no"), "signFailCount", String.valueOf(m.sales.stream().filter(s -> "签名失败".equals(Sales.status(s))).count()),
					"hasMessage", "false", "continueLogin", "true", "message", "", "merchantNo", m.merchantNo, "bagPrepare", "1", "mySettle", "0",
					"openStatus", m.openStatus, "transMode", "1".equals(m.openStatus) ? "0" : "1", "scanPay", "0", "edMaxAmount", "5000", "addType", "2",
					"posMerchantCreateTime", new SimpleDateFormat("yyyyMMddHHmmss").format(created),
					"posMerchantCreateTimeDisplay", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(created), "fastPayFee", m.fastPayFee,
					"terminalNo", m.terminalNo, "incMerchantNo", m.merchantNo, "payMethod", "11")
					+ tag("asd", tag("entry", els("key", "911", "value", "false")))
					+ tag("posMerchantFee", els("feeType", "0", "feeRate", m.feeRate, "feeCapAmount", m.feeCap, "feeMaxAmount", m.feeCap, "ladderFee", ""))
					+ items(null, menu));
		});
		g.onSignedIn("merLogoutUser.do", (q, m) -> {
			m.online = false;
			return ok(q, "");
		});
		g.onSignedIn("merUpdateLoginPwd.do", (q, m) -> {
			String old = g.decrypt(q.get("loginPwd")), pwd = g.decrypt(q.get("newLoginPwd"));
			if (old == null || pwd == null || !md5(old).equalsIgnoreCase(m.pwdMd5)) {
				return fail(q, "2005", "原密码错误");
			}
			m.pwdMd5 = md5(pwd);
			m.online = false;
			return ok(q, "");
		});
		g.on("forgetPwd.do", q -> {
			Merchant m = g.merchants.get(q.get("mobile"));
			if (m == null || !q.get("id_card_no").equals(m.info.get("id_card_no")) || !q.get("question").equals(m.info.get("question"))
					|| !q.get("answer").equals(m.info.get("answer"))) {
				return fail(q, "2005", "身份信息或密保答案不正确");
			}
			String pwd = String.valueOf(100000 + (int) (Math.random() * 900000));
			g.sms.put(m.mobile, "您的新登录密码为:" + pwd);
			m.pwdMd5 = md5(pwd);
			return ok(q, "");
		});
		g.on("sendPwdValidate.do", q -> {
			Merchant m = g.merchants.get(q.get("mobile"));
			if (m == null || !q.get("id_card_no").equals(m.info.get("id_card_no")) || q.get("orderNo").isEmpty()) {
				return fail(q, "2005", "手机号与身份证号不匹配");
			}
			g.sendCode(m.mobile, q.get("orderNo"));
			return ok(q, "");
		});
		g.on("oemForgetPwd.do", q -> {
			Merchant m = g.merchants.get(q.get("mobile"));
			if (m == null || !q.get("id_card_no").equals(m.info.get("id_card_no")) || !g.codeOk(q.get("orderNo"), m.mobile, q.get("verifyCode"))) {
				return fail(q, "2005", "验证码错误");
			}
			m.resetAllowed = true;
			return ok(q, "");
		});
		g.on("oemUpdatePwd.do", q -> {
			Merchant m = g.merchants.get(q.get("mobile"));
			String pwd = g.decrypt(q.get("newPwd"));
			if (m == null || !m.resetAllowed || pwd == null || !q.get("id_card_no").equals(m.info.get("id_card_no"))) {
				return fail(q, "2005", "请先验证手机号");
			}
			m.resetAllowed = false;
			m.pwdMd5 = md5(pwd);
			return pack(q, "", "密码设置成功，请重新登录", "");
		});
		g.on("sendSms.do", q -> {
			if (q.get("mobile").isEmpty() || q.get("context").isEmpty()) {
				return fail(q, "2005", "短信内容为空");
			}
			g.sms.put(q.get("mobile"), q.get("context"));
			return ok(q, "");
		});
		g.onSignedIn("merAdvice.do", (q, m) -> {
			if (q.get("adviceMsg").isEmpty()) {
				return fail(q, "2005", "请输入意见内容");
			}
			m.info.put("advice", q.get("adviceMsg"));
			return ok(q, "");
		});
		g.onSignedIn("merEdPicUpload.do", (q, m) -> {
			if (q.files.size() < 7) {
				return fail(q, "2005", "请上传全部资料照片");
			}
			g.keep(m.mobile, q);
			return ok(q, "");
		});
		g.on("checkMobile.do", q -> {
			boolean free = q.get("mobile").matches("1\\d{10}") && !g.merchants.containsKey(q.get("mobile"));
			return json(obj("header", head(free, free ? "" : "该手机号已注册或不合法")));
		});
		g.on("whichMethod.do", q -> "/client/perAddByAgent.do");
		g.on("perAddByAgent.do", q -> {
			String mobile = q.get("mobile");
			if (!mobile.matches("1\\d{10}") || g.merchants.containsKey(mobile) || q.get("password").isEmpty() || q.get("name").isEmpty()
					|| q.get("id_card_no").isEmpty() || q.get("account_no").isEmpty()) {
				return json(obj("header", head(false, g.merchants.containsKey(mobile) ? "该手机号已注册" : "注册资料不完整"), "body", ""));
			}
			Merchant m = new Merchant(mobile, q.get("password").toLowerCase(), q.get("name"));
			update(m, q);
			m.cards.add(map("id", g.next(), "accountName", q.get("account_name"), "accountNo", q.get("account_no"), "bankName", q.get("bank_name")));
			g.merchants.put(mobile, m);
			g.keep(m.mobile, q);
			return json(obj("header", head(true, "注册成功，请等待审核"), "body", ""));
		});
		g.on("getBankAndCnap", q -> {
			String bank = Wallet.bank(q.get("account_no"));
			List<Object> body = new ArrayList<Object>();
			if (bank != null && !bank.isEmpty()) {
				String city = q.get("cityName");
				body.add(map("bank_name", bank + city + "分行营业部", "cnaps_no", "102" + Math.abs(city.hashCode() % 1000000)));
				body.add(map("bank_name", bank + city + "支行", "cnaps_no", "102" + Math.abs((city + 1).hashCode() % 1000000)));
			}
			Map<String, Object> h = head(!body.isEmpty(), body.isEmpty() ? "未查到该卡所属银行的支行" : "");
			return json(obj("header", h, "hearder", h, "body", body));
		});
		g.on("getMerDetailByMob.do", q -> {
			Merchant m = g.merchants.get(q.get("mobile"));
			return json(m == null ? obj("header", head(false, "商户不存在")) : obj("header", head(true, ""), "body", m.info));
		});
		g.on("updateMerInfo.do", q -> {
			Merchant m = byNo(g, q.get("merchant_no"));
			if (m == null) {
				return json(obj("header", head(false, "商户不存在"), "body", ""));
			}
			update(m, q);
			g.keep(m.mobile, q);
			m.rejected = false;
			return json(obj("header", head(true, "资料已提交，请等待审核"), "body", ""));
		});
		g.on("accountClient", q -> {
			Merchant m = byNo(g, q.get("merchant_no"));
			if (m == null) {
				return json(obj("header", head(false, "商户不存在"), "body", ""));
			}
			if ("GET".equals(q.method)) {
				Map<String, Object> body = new HashMap<String, Object>(m.info);
				for (String k : new String[] { "merchant_type", "account_province", "account_city", "failed_item" }) {
					body.putIfAbsent(k, "");
				}
				body.putIfAbsent("terminal_no", m.terminalNo);
				body.putIfAbsent("examination_opinions", m.rejected ? "资料不清晰" : "");
				for (Map.Entry<String, Object> e : body.entrySet()) {
					if (e.getKey().startsWith("attachments")) {
						e.setValue(q.base + e.getValue());
					}
				}
				return json(obj("header", head(true, ""), "body", body));
			}
			update(m, q);
			List<String> names = g.keep(m.mobile, q);
			int i = 0;
			for (String part : q.files.keySet()) {
				// file1.. are the picture slots, kept as the attachment URLs the next query answers
				m.info.put("attachments" + (Integer.parseInt(part.substring(4)) - 1), names.get(i++));
			}
			m.openStatus = "9";
			return json(obj("header", head(true, "提交成功"), "body", ""));
		});
	}

	static Merchant byNo(Paygate g, String merchantNo) {
		for (Merchant m : g.merchants.values()) {
			if (m.merchantNo.equals(merchantNo)) {
				return m;
			}
		}
		return null;
	}

	/** Copies the merchant data fields of a registration or update into the merchant's record. */
	static void update(Merchant m, Paygate.Req q) {
		for (Map.Entry<String, List<String>> e : q.params.entrySet()) {
			String k = e.getKey().trim();
			if (!k.equals("password") && !k.equals("enctype")) {
				m.info.put(k.equals("name") ? "merchant_name" : k, e.getValue().get(0));
			}
		}
	}
}

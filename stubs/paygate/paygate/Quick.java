package paygate;

import static paygate.Paygate.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the merchant server's card-not-present calls (endpoints.md E, K, L, J5): web-bill
 * orders, SMS codes, the RSA-encrypted quick-pay requests, holder verification, scan-pay orders and
 * bank transfers. The card networks and wallets behind it approve every well-formed payment.
 */
class Quick {

	static void install(final Paygate g) {
		g.on("find.do", q -> {
			Map<String, String> o = g.orders.get(q.get("orderNo"));
			return o == null ? fail(q, "2005", "订单不存在")
					: ok(q, els("orderNo", o.get("orderNo"), "transAmount", o.get("amount"), "transType", o.get("type")));
		});
		g.on("sendSmsValidate.do", q -> sms(g, q));
		g.on("userSmsValidate.do", q -> sms(g, q));
		g.on("fastPay1.do", q -> {
			Map<String, String> f = open(g, q);
			Merchant m = f == null ? null : Account.byNo(g, f.get("merchantNo"));
			String why = m == null ? "商户不存在" : check(g, f);
			if (why != null) {
				return root(els("success", "false", "amount", "", "fee", "", "msg", why));
			}
			Map<String, String> s = Sales.sale(g, m, f.get("amount"), f.get("cardNo"), f.get("bizName"), "fast", true, "1".equals(f.get("fastGetMoney")));
			return root(els("success", "true", "amount", s.get("amount"), "fee", s.get("fee"), "msg", "支付成功"));
		});
		g.on("fastPay.do", q -> {
			Map<String, String> f = open(g, q);
			Merchant m = f == null ? null : Account.byNo(g, f.get("merchantNo"));
			Map<String, String> o = f == null ? null : g.orders.get(f.containsKey("phoneOrderNo") ? f.get("phoneOrderNo") : f.get("orderNo"));
			String why = m == null ? "商户不存在" : o == null || !"WAIT".equals(o.get("status")) ? "订单不存在或已支付"
					: fen(o.get("amount")) != fen(f.get("amount")) ? "支付金额与订单不符" : check(g, f);
			if (why != null) {
				return root(els("success", "false", "transType", "", "amount", "", "msg", why));
			}
			o.put("status", "SUCCESS");
			Sales.sale(g, m, f.get("amount"), f.get("cardNo"), o.get("bizName"), "fast", false, false);
			return root(els("success", "true", "transType", o.get("type"), "amount", o.get("amount"), "msg", "支付成功"));
		});
		g.on("fastPaylb.do", q -> {
			Map<String, String> f = open(g, q);
			String why = f == null ? "请求数据校验失败" : f.get("lbAccount").isEmpty() ? "请输入充值账户" : check(g, f);
			return root(els("success", String.valueOf(why == null), "amount", why == null ? f.get("amount") : "", "msg", why == null ? "充值成功" : why));
		});
		g.on("verifyUser", q -> {
			Map<String, String> f = open(g, q);
			boolean ok = f != null && !f.get("name").isEmpty() && !f.get("idCred").isEmpty() && g.codeOk(f.get("orderNo"), f.get("mobileNo"), f.get("verifyCode"));
			if (ok) {
				g.verified.add(f.get("cardNo"));
			}
			return root(els("success", String.valueOf(ok), "msg", ok ? "认证成功" : "验证码错误或持卡人信息不全"));
		});
		g.onSignedIn("getFastOrder.do", (q, m) -> {
			if (fen(q.get("amount")) <= 0) {
				return fail(q, "2005", "金额有误");
			}
			String no = "T" + now("yyyyMMdd") + g.next();
			g.orders.put(no, map("orderNo", no, "amount", yuan(fen(q.get("amount"))), "type", "机票", "bizName", "PURCHASE", "status", "WAIT"));
			return ok(q, els("airport", "首都国际机场", "city", "北京-上海", "flytime", "18:30", "plane", "CA1501", "seat", "经济舱", "orderId", no));
		});
		g.onSignedIn("fastPicUpload.do", (q, m) -> {
			if (!q.files.containsKey("file1") || !q.files.containsKey("file2")) {
				return fail(q, "2005", "请上传两张照片");
			}
			String name = "fast" + g.next();
			g.keep(name, q);
			return ok(q, els("attachment", name));
		});
		g.on("scanPayLoad", q -> {
			String amount = q.params.containsKey("totalFee") ? q.get("totalFee") : q.get("total_fee");
			String no = !q.get("out_trade_no").isEmpty() ? q.get("out_trade_no") : !q.get("orderNo").isEmpty() ? q.get("orderNo") : "Q" + g.next();
			Merchant m = g.session(q);
			if (m == null || fen(amount) <= 0) {
				return json(obj("header", head(false, m == null ? "登录已失效，请重新登录" : "金额有误"), "body", obj()));
			}
			g.orders.put(no, map("orderNo", no, "amount", yuan(fen(amount)), "type", "二维码支付", "bizName", "PURCHASE", "status", "WAIT", "merchantNo", m.merchantNo));
			String code = "https://qr.paygate.example/" + no;
			return json(obj("header", head(true, ""), "body", obj("orderNo", no, "codeUrl", code, "pic_url", code + ".png", "qr_code", code)));
		});
		g.on("queryResult", q -> {
			Map<String, String> o = g.orders.get(q.get("out_trade_no"));
			if (o == null || !o.containsKey("merchantNo")) {
				return json(obj("header", head(false, "订单不存在"), "body", obj()));
			}
			paid(g, o);
			return json(obj("header", head(true, ""), "body", obj("trade_no", "20" + o.get("orderNo"), "trade_status", "TRADE_SUCCESS", "buyer_logon_id", "138****0000")));
		});
		g.on("payOrder.do", q -> {
			Merchant m = g.session(q);
			String no = q.get("out_trade_no");
			if (m == null || no.isEmpty() || q.get("dynamic_id").isEmpty() || fen(q.get("total_fee")) <= 0) {
				return json(obj("header", head(false, m == null ? "登录已失效，请重新登录" : "付款码或金额有误"), "body", obj()));
			}
			g.orders.put(no, map("orderNo", no, "amount", yuan(fen(q.get("total_fee"))), "type", "二维码支付", "bizName", "PURCHASE", "status", "WAIT", "merchantNo", m.merchantNo));
			paid(g, g.orders.get(no));
			return json(obj("header", head(true, ""), "body", obj("pic_url", "", "qr_code", no)));
		});
		g.on("queryFee.do", q -> {
			Merchant m = g.session(q);
			long amount = fen(q.get("transAmount"));
			if (m == null || amount <= 0 || !q.get("payeeAccountNo").matches("\\d{12,19}") || q.get("payeeAccountName").isEmpty()) {
				return json(obj("respCode", "9999", "respDesc", m == null ? "登录已失效，请重新登录" : "收款账户或金额有误"));
			}
			long fee = Math.max(200, amount / 1000);
			String no = now("yyyyMMdd") + g.next();
			g.orders.put(no, map("orderNo", no, "amount", yuan(amount), "fee", yuan(fee), "type", "转账汇款", "status", "WAIT", "merchantNo", m.merchantNo,
					"create_time", now("yyyy-MM-dd HH:mm:ss"), "payee_account_name", q.get("payeeAccountName"), "payee_account_no", q.get("payeeAccountNo"),
					"payee_bank_name", q.get("bankName")));
			return json(obj("respCode", "0000", "respDesc", "成功", "fee", yuan(fee), "isNeedNameID", "0", "orderNo", no));
		});
		g.onSignedIn("module/transfer.do", (q, m) -> {
			Map<String, String> o = g.orders.get(q.get("orderNo"));
			String pin = g.decrypt(q.get("cardPwd"));
			long amount = fen(q.get("amount"));
			String why = o == null || !"WAIT".equals(o.get("status")) ? "订单不存在或已支付"
					: amount != fen(o.get("amount")) && amount != fen(o.get("amount")) + fen(o.get("fee")) ? "转账金额与订单不符"
							: pin == null || !pin.matches("\\d{6}") || q.get("cardNo").isEmpty() ? "密码错误或卡片无效" : Sales.check(g, m, q, false, true);
			if (why != null) {
				return root(els("success", "false", "msg", why));
			}
			o.putAll(map("status", "SUCCESS", "order_status", "转账成功", "payfor_account_no", Sales.mask(q.get("cardNo")), "payfor_bank_name", Wallet.bank(q.get("cardNo")),
					"payfor_account_name", q.get("accountName")));
			Map<String, String> s = Sales.sale(g, m, q.get("amount"), q.get("cardNo"), "转账汇款", "pos", false, false);
			return root(els("success", "true", "msg", "转账成功") + tag("body", Sales.trade(m, s)));
		});
		g.on("getTransFerAcc", q -> {
			Merchant m = g.session(q);
			List<Object> data = new ArrayList<Object>();
			for (Map<String, String> o : g.orders.values()) {
				if (m != null && m.merchantNo.equals(o.get("merchantNo")) && o.containsKey("order_status")) {
					data.add(orderInfo(o));
				}
			}
			int page = Math.max(1, Sales.num(q.get("p")));
			return json(obj("success", m == null ? "0" : "1", "errMsg", m == null ? "登录已失效，请重新登录" : "", "isNext", data.size() > page * 10 ? "1" : "0",
					"data", page(data, page)));
		});
		g.on("getTransAccInfo", q -> {
			Merchant m = g.session(q);
			Map<String, String> o = g.orders.get(q.get("orderNo"));
			boolean ok = m != null && o != null && m.merchantNo.equals(o.get("merchantNo")) && o.containsKey("order_status");
			return json(obj("success", ok ? "1" : "0", "errMsg", ok ? "" : "订单不存在", "dataInfo", ok ? orderInfo(o) : obj()));
		});
	}

	static Map<String, String> orderInfo(Map<String, String> o) {
		Map<String, String> d = new HashMap<String, String>(o);
		d.put("order_no", o.get("orderNo"));
		return d;
	}

	/** A buyer paid the scan-pay order: the merchant's sale. */
	static void paid(Paygate g, Map<String, String> o) {
		if ("WAIT".equals(o.get("status"))) {
			o.put("status", "SUCCESS");
			Sales.sale(g, Account.byNo(g, o.get("merchantNo")), o.get("amount"), "", "PURCHASE", "fast", true, false);
		}
	}

	/** SMS code for a payment order (quick pay, holder verification), sent to the card's mobile. */
	static String sms(Paygate g, Req q) {
		if (!q.get("mobile").matches("1\\d{10}") || q.get("orderNo").isEmpty()) {
			return fail(q, "2005", "手机号或订单号有误");
		}
		g.sendCode(q.get("mobile"), q.get("orderNo"));
		return ok(q, "");
	}

	/** Why an opened quick-pay request is declined (SMS code, amount, card: typed, or masked as a reader hands it), or null. */
	static String check(Paygate g, Map<String, String> f) {
		if (!g.codeOk(f.get("orderNo"), f.get("mobileNo"), f.get("verifyCode"))) {
			return "短信验证码错误";
		}
		return fen(f.get("amount")) <= 0 || !f.get("cardNo").matches("[0-9*]{12,19}") ? "金额或卡号有误" : null;
	}

	/**
	 * The fields of a quick-pay request: its data values decrypted and joined give
	 * "k=v&...&sign=MD5 of what precedes &sign"; null when they do not decrypt or the sign is wrong.
	 */
	static Map<String, String> open(Paygate g, Req q) {
		List<String> data = q.params.get("data");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; data != null && i < data.size(); i++) {
			String part = g.decrypt(data.get(i));
			if (part == null) {
				return null;
			}
			sb.append(part);
		}
		int sign = sb.lastIndexOf("&sign=");
		if (sign < 0 || !md5(sb.substring(0, sign)).equalsIgnoreCase(sb.substring(sign + 6))) {
			return null;
		}
		// Unlike java.util.HashMap, whose get gives null for a key that is not there, this map's
		// get gives "" for it. That lets the handlers call isEmpty, matches or equals on any field
		// (lbAccount, name, cardNo, amount) without a null check, and only containsKey tells a
		// field that was left out from one sent empty.
		Map<String, String> f = new HashMap<String, String>() {
			@Override
			public String get(Object k) {
				return containsKey(k) ? super.get(k) : "";
			}
		};
		for (String kv : sb.substring(0, sign).split("&")) {
			int e = kv.indexOf('=');
			f.put(kv.substring(0, Math.max(e, 0)), kv.substring(e + 1));
		}
		return f;
	}
}

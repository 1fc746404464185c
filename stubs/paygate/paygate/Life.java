package paygate;

import static paygate.Paygate.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the payment-life server (BASE_URL4 and the QR/call-back hosts) and the Longbao
 * partner (endpoints.md G, H, I, J): phone top-up and data orders, their QR pay and history, utility
 * areas, companies and bills, and Longbao account top-ups. Carriers, utilities and the partner
 * behind it are plain: every well-formed order is filled.
 */
class Life {

	/** Phone top-up face values (yuan) offered in merPubData and priced by getMobPrc. */
	static final String[] FACE_VALUES = { "50", "100", "300", "500" };
	/** Data packages: MB -> price (yuan). */
	static final Map<String, Object> SUITS = obj("30", "5", "100", "10", "500", "30", "1024", "50");

	static void install(final Paygate g) {
		g.on("getMobPrc", q -> {
			String price = q.get("selectValue"), carrier = carrier(q.get("mobile_no"));
			if (carrier == null || !List.of(FACE_VALUES).contains(price)) {
				return json(obj("header", head(false, carrier == null ? "请输入正确的手机号" : "不支持该面值")));
			}
			Map<String, String> o = order(g, q, "话费充值", "MOBILE", yuan(fen(price) * 995 / 1000));
			o.put("price", price);
			return json(obj("header", head(true, ""), "amount", o.get("amount"), "price", price, "backUrl", q.base + "kamobile/notify", "catName", carrier,
					"mobile", o.get("mobile"), "orderNo", o.get("orderNo"), "province", "全国"));
		});
		g.on("getInfo", q -> {
			String carrier = carrier(q.get("mobile_no"));
			return json(carrier == null ? obj("header", head(false, "请输入正确的手机号"))
					: obj("header", head(true, ""), "catName", carrier, "content", "流量当月有效，全国通用", "province", "全国", "suits", SUITS));
		});
		g.on("dataflow/recharge", q -> {
			String carrier = carrier(q.get("mobile_no"));
			if (carrier == null || !q.get("price").equals(SUITS.get(q.get("amount")))) {
				return json(obj("header", head(false, carrier == null ? "请输入正确的手机号" : "流量包不存在")));
			}
			Map<String, String> o = order(g, q, "流量充值", "DATAFLOW", yuan(fen(q.get("price"))));
			o.put("price", o.get("amount"));
			o.put("flow", q.get("amount"));
			return json(obj("header", head(true, ""), "amount", q.get("amount"), "price", o.get("amount"), "backUrl", q.base + "dataflow/notify", "catName", carrier,
					"mobile", o.get("mobile"), "orderNo", o.get("orderNo"), "province", "全国"));
		});
		g.on("mobHistoryList", q -> history(g, q, "MOBILE"));
		g.on("dataflow/history", q -> history(g, q, "DATAFLOW"));
		g.on("szfsQrCodeOrder", q -> {
			Map<String, String> o = g.orders.get(q.get("channelSeqNo"));
			if (o == null || !"WAIT".equals(o.get("status")) || fen(o.get("amount")) != fen(q.get("amount"))) {
				return root(els("errCode", "fail", "errMsg", "订单不存在或金额不符"));
			}
			String seq = "S" + g.next();
			o.put("seqNo", seq);
			return root(els("errCode", "success", "picCode", "https://qr.paygate.example/" + seq, "seqNo", seq, "errMsg", ""));
		});
		g.on("getMobileOrder", q -> {
			for (Map<String, String> o : g.orders.values()) {
				if (q.get("seqNo").equals(o.get("seqNo"))) {
					return json(obj("header", head(true, ""), "payStatus", "00000", "payStatusDesc", "支付成功"));
				}
			}
			return json(obj("header", head(false, "订单不存在")));
		});
		g.on("chargeMobile", q -> {
			Map<String, String> o = g.orders.get(q.get("orderId"));
			boolean ok = o != null && "SUCCESS".equals(q.get("result"));
			if (ok) {
				o.put("status", "SUCCESS");
			}
			return json(obj("header", head(ok, ok ? "" : "订单不存在")));
		});
		g.on("payArea.do", q -> json(List.of(obj("code", "11", "name", "北京"),
				obj("code", "44", "name", "广东", "areas", List.of(obj("code", "4401", "name", "广州"), obj("code", "4403", "name", "深圳"))))));
		g.on("categories.do", q -> {
			String city = q.get("code");
			List<Object> types = new ArrayList<Object>();
			String[] names = { "自来水公司", "供电局", "燃气公司" };
			for (int i = 1; i <= 3 && !city.isEmpty(); i++) {
				types.add(obj("type", String.valueOf(i), "categories", List.of(obj("code", city + "0" + i, "name", city + names[i - 1]))));
			}
			return json(types);
		});
		g.on("payBiz.do", q -> json(q.get("code").length() < 3 ? obj("title", "", "form", List.of())
				: obj("title", "生活缴费-" + q.get("code"), "form", List.of(obj("type", "string", "label", "缴费单位", "value", q.get("code")),
						obj("type", "text", "label", "用户编号", "name", "usr_num")))));
		g.on("payPrequery.do", q -> {
			String user = q.get("usr_num");
			if (!user.matches("\\d{6,20}") || q.get("buss_code").isEmpty()) {
				return json(obj("resp", "01", "msg", "用户编号有误"));
			}
			String id = "B" + q.get("buss_code") + user + q.get("query_month");
			Map<String, String> bill = g.orders.get(id);
			if (bill == null) {
				long due = 2000 + Long.parseLong(user.substring(user.length() - 4)) % 20000;
				g.orders.put(id, bill = map("orderNo", id, "amount", yuan(due), "type", "生活缴费", "bizName", "PUBPAY", "status", "WAIT"));
			}
			List<Object> form = List.of(obj("type", "bill", "label", "账单", "options", List.of(obj("amount", bill.get("amount"), "value", id))),
					obj("type", "string", "label", "姓名", "value", "张*"));
			return json(obj("resp", "WAIT".equals(bill.get("status")) ? "00" : "02", "msg", "WAIT".equals(bill.get("status")) ? "" : "账单已缴清", "params",
					obj("biz", obj("form", form))));
		});
		g.on("prepay.do", q -> {
			Map<String, String> bill = g.orders.get(q.get("bill_id"));
			if (bill == null || !"WAIT".equals(bill.get("status")) || fen(bill.get("amount")) != fen(q.get("amount"))) {
				return "";
			}
			String tn = now("yyyyMMddHHmmss") + String.format("%07d", Long.parseLong(g.next()));
			bill.put("tn", tn);
			return tn;
		});
		g.on("IsLongBaoUser", q -> json(obj("success", q.get("accountNo").matches("1\\d{10}") ? "0" : "1")));
		g.on("getValidateLB.do", q -> {
			if (!q.get("phone").matches("1\\d{10}")) {
				return fail(q, "2005", "请输入正确的手机号");
			}
			g.sendCode(q.get("phone"), "lb" + q.get("phone"));
			return ok(q, "");
		});
		g.on("goPageToPayLB.do", q -> json(obj("success", String.valueOf(g.codeOk("lb" + q.get("phone"), q.get("phone"), q.get("validate"))))));
	}

	/** Carrier of a mainland mobile number, null when it is not one. */
	static String carrier(String mobile) {
		if (!mobile.matches("1[3-9]\\d{9}")) {
			return null;
		}
		String p = mobile.substring(0, 3);
		return "130 131 132 145 155 156 166 175 176 185 186".contains(p) ? "中国联通" : "133 149 153 173 177 180 181 189 199".contains(p) ? "中国电信" : "中国移动";
	}

	static Map<String, String> order(Paygate g, Req q, String type, String bizName, String amount) {
		String no = now("yyyyMMdd") + g.next();
		Map<String, String> o = map("orderNo", no, "amount", amount, "type", type, "bizName", bizName, "status", "WAIT", "mobile", q.get("mobile_no"),
				"merchantNo", q.get("merchantNo"), "create_time", now("yyyy-MM-dd HH:mm:ss"));
		g.orders.put(no, o);
		return o;
	}

	/** Filled top-up orders of a number between two dates, 10 a page (p from 1; number answered from 0). */
	static String history(Paygate g, Req q, String bizName) {
		String from = Sales.date(q.get("create_time_begin")), to = Sales.date(q.get("create_time_end"));
		List<Object> rows = new ArrayList<Object>();
		for (Map<String, String> o : g.orders.values()) {
			String day = o.containsKey("create_time") ? o.get("create_time").substring(0, 10) : "";
			if (bizName.equals(o.get("bizName")) && "SUCCESS".equals(o.get("status")) && o.get("mobile").contains(q.get("mobile_no")) && day.compareTo(from) >= 0
					&& (to.isEmpty() || day.compareTo(to) <= 0)) {
				rows.add(map("create_time", o.get("create_time"), "status", o.get("status"), "mobile", o.get("mobile"),
						"amount", o.containsKey("flow") ? o.get("flow") : o.get("price"), "price", o.get("amount")));
			}
		}
		int page = Math.max(1, Sales.num(q.get("p")));
		return json(obj("totalPages", String.valueOf((rows.size() + 9) / 10), "number", String.valueOf(page - 1), "content",
				page(rows, page)));
	}
}

/*
 * Registers this stub's card-payment handlers. A request is validated with check (decrypted
 * six-digit PIN, expiry, a one-time bill number and an MD5 hmac) and then recorded with sale. sale
 * takes the fee from the merchant's rate and cap, appends the sale map to m.sales and credits the
 * wallet when the sale is collected. Lists, details, voids and signature uploads all read back
 * those maps. A card balance is the fixed CARD_FUNDS minus that card's uncancelled sales across
 * all merchants, and reader work keys are built from MD5 hashes of the device serial.
 */
package paygate;

import static paygate.Paygate.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the merchant server's card-payment calls (endpoints.md C, D, F, M, S, J4): bill
 * numbers, the card check, sales at the merchant's fee rate, card balances, trade lists, details and
 * voids, signatures and reader keys. The card networks behind it approve every well-formed payment.
 */
class Sales {

	/** Trade-list payment status by the filter index the app sends (payStatus 1..4). */
	static final List<String> STATUS = Arrays.asList("", "交易成功", "已撤销", "冲正", "签名失败");
	/** What a card holds before it pays here, for balance queries (fen). */
	static final long CARD_FUNDS = 1000000;

	static void install(final Paygate g) {
		g.onSignedIn("billNo.do", (q, m) -> {
			String no = g.next();
			g.bills.put(no, m.mobile);
			return ok(q, els("orderId", no, "merchantGoBlackList", String.valueOf(m.black != null), "merchantGoBlackListMsg", m.black == null ? "" : m.black,
					"preMerchantGoBlackListTip", "false", "xxxxxx", "false"));
		});
		g.on("card/auth", q -> {
			String card = q.get("cardNo");
			if (g.session(q) == null || !card.isEmpty() && !card.matches("[0-9*xX]{12,19}")) {
				return json(obj("success", false, "msg", g.session(q) == null ? "登录已失效，请重新登录" : "卡号无效"));
			}
			boolean validate = !g.verified.contains(card) && fen(q.get("amount")) >= 500000;
			return json(obj("success", true, "mustValidate", validate, "isT1", false, "cardBin", obj("cardNo", card, "bankName", Wallet.bank(card)), "msg", ""));
		});
		g.onSignedIn("merGather.do", (q, m) -> {
			String why = check(g, m, q, true, true);
			if (why != null) {
				return fail(q, DECLINE, why);
			}
			return ok(q, trade(m, sale(g, m, q.get("amount"), q.get("cardNo"), "消费", "pos", true, "1".equals(q.get("fastGetMoney")))));
		});
		g.onSignedIn("paylb.do", (q, m) -> {
			String why = q.get("phone").isEmpty() ? "请输入充值账户" : check(g, m, q, false, true);
			return why != null ? fail(q, DECLINE, why) : ok(q, trade(m, sale(g, m, q.get("amount"), q.get("cardNo"), "账户充值", "pos", false, false)));
		});
		g.onSignedIn("posPay.do", (q, m) -> pay(g, q, m, false));
		g.onSignedIn("posPay1.do", (q, m) -> pay(g, q, m, true));
		g.onSignedIn("merQueryBalnce.do", (q, m) -> {
			String card = q.get("cardNo");
			String pin = g.decrypt(q.get("cardPwd"));
			if (card.isEmpty() || pin == null || !pin.matches("\\d{6}")) {
				return fail(q, DECLINE, "密码错误或卡片无效");
			}
			long spent = 0;
			for (Merchant other : g.merchants.values()) {
				for (Map<String, String> s : other.sales) {
					if (card.equals(s.get("cardNo")) && "false".equals(s.get("cancelled"))) {
						spent += fen(s.get("amount"));
					}
				}
			}
			return ok(q, els("balance", yuan(CARD_FUNDS - spent), "bankName", Wallet.bank(card), "accType", "借记卡", "cardNo", mask(card), "CardName", Wallet.bank(card),
					"transType", "余额查询", "transTime", now("yyyy-MM-dd HH:mm:ss"), "orderId", now("yyyyMMdd") + g.next(), "terminalNo", m.terminalNo, "posMid", m.merchantNo,
					"acqMerchantName", m.info.get("merchant_name")));
		});
		g.onSignedIn("merOrderCancel.do", (q, m) -> {
			Map<String, String> s = find(m, q.get("orderId"));
			String pin = g.decrypt(q.get("cardPwd"));
			String why = s == null || !"false".equals(s.get("cancelled")) ? "原交易不存在或已撤销" : fen(s.get("amount")) != fen(q.get("amount")) ? "撤销金额与原交易不符"
					: !mask(q.get("cardNo")).equals(s.get("payCardNo")) ? "请使用原交易卡片" : pin == null || !pin.matches("\\d{6}") ? "密码错误" : null;
			if (why != null) {
				return fail(q, DECLINE, why);
			}
			s.put("cancelled", "true");
			Wallet.credit(m, fen(s.get("fee")) - fen(s.get("amount")), m.tzero, "消费撤销", "");
			return ok(q, trade(m, s, "消费撤销"));
		});
		g.onSignedIn("posOrderList.do", (q, m) -> list(q, m, "pos"));
		g.onSignedIn("posOrderListFastPay.do", (q, m) -> list(q, m, "fast"));
		g.onSignedIn("posOrderDetail.do", (q, m) -> {
			Map<String, String> s = find(m, q.get("orderId"));
			if (s == null) {
				return fail(q, "2005", "订单不存在");
			}
			return ok(q, els("orderId", s.get("orderId"), "amount", s.get("amount"), "transTime", s.get("transTime"), "transType", s.get("transType"),
					"payCardNo", s.get("payCardNo"), "transVariableNo", s.get("orderId").substring(8), "payStatus", status(s), "pay_time", s.get("transTime"),
					"transDesc", s.get("transType"), "userName", m.info.get("merchant_name"), "userId", m.merchantNo, "terminalNo", m.terminalNo,
					"bjournal", s.get("orderId").substring(8), "product_no", "", "allowCancel", String.valueOf("false".equals(s.get("cancelled")) && "pos".equals(s.get("channel")))));
		});
		g.onSignedIn("merHisRecordQuery.do", (q, m) -> {
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (Map<String, String> s : m.sales) {
				rows.add(map("recKey", s.get("orderId"), "recExt", s.get("amount") + "|" + s.get("transType")));
			}
			int page = Math.max(1, num(q.get("currPage"))), pages = (rows.size() + 9) / 10;
			return ok(q, els("currPage", String.valueOf(page), "totalPage", String.valueOf(pages), "nextPageFlag", page < pages ? "1" : "0")
					+ items(null, page(rows, page)));
		});
		g.onSignedIn("signUpload.do", (q, m) -> {
			String name = q.fileNames.containsKey("signPic") ? q.fileNames.get("signPic").replace(".png", "") : "";
			Map<String, String> s = find(m, name);
			if (s == null) {
				return fail(q, "2005", "签名对应的交易不存在");
			}
			g.keep(m.mobile, q);
			s.put("signed", "true");
			return ok(q, "");
		});
		g.onSignedIn("agreementSignUpload.do", (q, m) -> {
			if (!q.files.containsKey("signPic")) {
				return fail(q, "2005", "请先签名");
			}
			g.keep(m.mobile, q);
			return ok(q, "");
		});
		g.onSignedIn("favCardholder.do", (q, m) -> ok(q, ""));
		g.onSignedIn("merDevInfo.do", (q, m) -> ok(q, ""));
		g.onSignedIn("loanStat.do", (q, m) -> ok(q, ""));
		g.on("workKey.do", q -> q.get("deviceSn").isEmpty() ? fail(q, "2005", "机具编号为空")
				: ok(q, els("keyContent", (md5("pin" + q.get("deviceSn")) + md5("mac" + q.get("deviceSn")) + md5("data" + q.get("deviceSn")) + md5("key" + q.get("deviceSn"))
						+ md5(q.get("deviceSn"))).substring(0, 144).toUpperCase())));
		g.on("isHappyNewYear", q -> {
			boolean fresh = !q.get("sn").isEmpty();
			for (Merchant m : g.merchants.values()) {
				fresh &= !q.get("sn").equals(m.info.get("sn"));
			}
			return json(obj("header", head(fresh, fresh ? "" : "该机具已绑定商户")));
		});
	}

	/** Why a card payment is declined (amount, card, PIN, expiry, bill number, hmac where the path sends one), or null when it is well formed. */
	static String check(Paygate g, Merchant m, Req q, boolean bill, boolean hmac) {
		String pin = g.decrypt(q.get("cardPwd"));
		long billNo = q.get("billNo").matches("\\d{1,18}") ? Long.parseLong(q.get("billNo")) : 0;
		String track = q.params.containsKey("trackMsg") ? q.get("trackMsg") : "null";
		if (fen(q.get("amount")) <= 0 || q.get("cardNo").isEmpty()) {
			return "交易金额或卡号有误";
		}
		if (pin == null || !pin.matches("\\d{6}")) {
			return "密码错误";
		}
		if (q.get("expiryDate").matches("\\d{4}") && q.get("expiryDate").compareTo(now("yyMM")) < 0) {
			return "卡片已过期";
		}
		if (bill && !m.mobile.equals(g.bills.remove(q.get("billNo")))) {
			return "订单号无效，请重新发起交易";
		}
		return !hmac || md5(q.get("loginMobile") + q.get("amount") + track + (billNo + 20181818L)).equalsIgnoreCase(q.get("hmac")) ? null : "交易数据校验失败";
	}

	/** A partner or top-up order paid by card: posPay (web bills, no hmac) and posPay1 (with bill number and hmac). */
	static String pay(Paygate g, Req q, Merchant m, boolean bill) {
		Map<String, String> o = g.orders.get(q.get("orderNo"));
		String why = o == null ? "订单不存在" : !"WAIT".equals(o.get("status")) ? "订单已支付" : fen(o.get("amount")) != fen(q.get("amount")) ? "支付金额与订单不符" : check(g, m, q, bill, bill);
		if (why != null) {
			return root(els("success", "false", "transType", "", "amount", q.get("amount"), "msg", why));
		}
		o.put("status", "SUCCESS");
		sale(g, m, q.get("amount"), q.get("cardNo"), o.get("type"), "pos", false, false);
		return root(els("success", "true", "transType", o.get("type"), "amount", o.get("amount"), "msg", "支付成功"));
	}

	/** Records a payment of the merchant (fee at its rate); sales the merchant collects raise its wallet. */
	static Map<String, String> sale(Paygate g, Merchant m, String amountText, String card, String transType, String channel, boolean collect, boolean instant) {
		long amount = fen(amountText);
		long fee = Math.round(amount * Double.parseDouble("pos".equals(channel) ? m.feeRate : m.fastPayFee) / 100);
		if ("pos".equals(channel) && fen(m.feeCap) > 0) {
			fee = Math.min(fee, fen(m.feeCap));
		}
		Map<String, String> s = map("orderId", now("yyyyMMdd") + g.next(), "amount", yuan(amount), "fee", yuan(fee), "transTime", now("yyyy-MM-dd HH:mm:ss"),
				"transType", transType, "payCardNo", mask(card), "cardNo", card, "channel", channel, "signed", String.valueOf(!"pos".equals(channel)), "cancelled", "false",
				"instant", String.valueOf(instant));
		m.sales.add(s);
		if (collect) {
			Wallet.credit(m, amount - fee, m.tzero || instant, "收款", "");
		}
		return s;
	}

	/** Receipt fields of a payment. */
	static String trade(Merchant m, Map<String, String> s) {
		return trade(m, s, s.get("transType"));
	}

	static String trade(Merchant m, Map<String, String> s, String transType) {
		return els("transType", transType, "orderId", s.get("orderId"), "transTime", s.get("transTime"), "amount", s.get("amount"), "cardNo", s.get("payCardNo"),
				"terminalNo", m.terminalNo, "posMid", m.merchantNo, "acqMerchantName", m.info.get("merchant_name"), "fee", s.get("fee"));
	}

	/** Trade list of one channel for the dates, status filter and page asked, with its totals. */
	static String list(Req q, Merchant m, String channel) {
		String from = date(q.get("startDate")), to = date(q.get("endDate")).isEmpty() ? "9" : date(q.get("endDate")), filter = q.get("bizName");
		int st = num(q.get("payStatus"));
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		long total = 0;
		int ok = 0, cancelled = 0;
		for (Map<String, String> s : m.sales) {
			String day = s.get("transTime").substring(0, 10);
			if (channel.equals(s.get("channel")) && day.compareTo(from) >= 0 && day.compareTo(to) <= 0 && (st <= 0 || STATUS.get(st).equals(status(s)))
					&& s.get("transType").contains(filter)) {
				rows.add(map("amount", s.get("amount"), "payStatus", status(s), "payCardNo", s.get("payCardNo"), "transTime", s.get("transTime"),
						"orderId", s.get("orderId"), "transType", s.get("transType")));
				total += fen(s.get("amount"));
				ok += "false".equals(s.get("cancelled")) ? 1 : 0;
				cancelled += "true".equals(s.get("cancelled")) ? 1 : 0;
			}
		}
		int page = Math.max(1, num(q.get("currPage")));
		return ok(q, els("currPage", String.valueOf(page), "totalPage", String.valueOf((rows.size() + 9) / 10), "pageSize", "10", "totalRow", String.valueOf(rows.size()),
				"orderAmount", yuan(total), "allCount", String.valueOf(rows.size()), "successCount", String.valueOf(ok), "cancelCount", String.valueOf(cancelled),
				"reversalCount", "0") + items(null, page(rows, page)));
	}

	static String status(Map<String, String> s) {
		return STATUS.get("true".equals(s.get("cancelled")) ? 2 : "true".equals(s.get("signed")) ? 1 : 4);
	}

	static Map<String, String> find(Merchant m, String orderId) {
		for (Map<String, String> s : m.sales) {
			if (s.get("orderId").equals(orderId)) {
				return s;
			}
		}
		return null;
	}

	/** "2024-3-5" -> "2024-03-05"; "" when not a date. */
	static String date(String d) {
		String[] p = d.split("-");
		return p.length == 3 ? String.format("%04d-%02d-%02d", num(p[0]), num(p[1]), num(p[2])) : "";
	}

	static int num(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return -1;
		}
	}

	static String mask(String card) {
		return card.length() > 10 ? card.substring(0, 6) + "******" + card.substring(card.length() - 4) : card;
	}
}

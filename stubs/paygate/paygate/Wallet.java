package paygate;

import static paygate.Paygate.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the wallet server (NetworkConstant.HTTP_SVR, endpoints.md N, O, P, Q, R): wallet
 * sign-in with the merchant's encrypted password, balances that sales raise, settlement cards,
 * withdrawals (T+0/T+1), transfers between wallets, pay passwords and the T+0 application. Replies
 * are <package> with root-level success/msg, as its callers read them. Banks behind it pay out.
 */
class Wallet {

	static final String[][] BANKS = { { "622202", "中国工商银行" }, { "621700", "中国建设银行" }, { "622848", "中国农业银行" }, { "621661", "中国银行" },
			{ "622588", "招商银行" }, { "622262", "交通银行" } };
	/** T+0 withdrawal: rate %, minimum fee, fixed fee; T+1 fee after the free count; daily limit; trial credit (yuan). */
	static final String T0_RATE = "0.5", T0_MIN = "2.00", T0_FIXED = "0.00", T1_FEE = "2.00", DAY_MAX = "50000.00", TRIAL = "500.00";
	static final int T1_FREE = 3;

	/** Bank of a card number by its first digits, "" for a card of another bank, null for no card number. */
	static String bank(String card) {
		if (card == null || !card.matches("\\d{6}[0-9*]{6,13}")) {
			return null;
		}
		for (String[] b : BANKS) {
			if (card.startsWith(b[0])) {
				return b[1];
			}
		}
		return "";
	}

	/** Moves money in (fen > 0) or out of the wallet's T+0 or T+1 balance and records it in the ledger. */
	static void credit(Merchant m, long fen, boolean t0, String msg, String card) {
		if (t0) {
			m.balance += fen;
		} else {
			m.balance1 += fen;
		}
		m.ledger.add(0, map("createTime", now("yyyy-MM-dd HH:mm:ss") + ".0", "msg", msg, "transType", fen < 0 ? "less" : "more", "amount", yuan(Math.abs(fen)),
				"openStatus", "交易成功", "channel", card.isEmpty() ? "1" : "0", "accountNo", Sales.mask(card)));
	}

	static void install(final Paygate g) {
		g.on("bag/login.do", q -> {
			Merchant m = g.wallet(q);
			String pwd = g.decrypt(q.get("loginPwd"));
			if (m == null || pwd == null || !md5(pwd).equalsIgnoreCase(m.pwdMd5)) {
				return no("账号或密码错误");
			}
			m.loginKey = md5(m.mobile + System.nanoTime());
			m.token = String.valueOf(System.currentTimeMillis());
			StringBuilder cards = new StringBuilder();
			for (Map<String, String> c : m.cards) {
				cards.append(tag("list", els(c)));
			}
			Map<String, String> first = m.cards.isEmpty() ? map("bankName", "", "accountNo", "") : m.cards.get(0);
			return root(els("success", "true", "msg", "", "balance", yuan(m.balance), "balance1", yuan(m.balance1), "mobileNo", m.mobile, "toneCountFee", T1_FEE,
					"lastLoginTime", now("yyyy-MM-dd HH:mm:ss") + ".0", "loginKey", m.loginKey, "realName", m.info.get("account_name"), "settleAccountName", first.get("bankName"),
					"settleAccountNo", first.get("accountNo"), "dayExtractionMaxAmount", DAY_MAX, "extractionMoney", yuan(m.extracted), "redBalance", "0.00",
					"notice", "", "basicDateAmount", yuan(fen(DAY_MAX) - m.extracted), "isAuth", "1", "fee", T0_RATE, "tzeroFee", T0_MIN, "payPassword", "1",
					"isTzero", m.tzero ? "1" : "0", "isExperience", m.experienced ? "1" : "0", "duplicateTimeStamp", m.token, "tzeroWithdrawsMaxAmount", DAY_MAX)
					+ tag("paramsMap", entry("extractionRate", T0_RATE) + entry("fixedFee", T0_FIXED) + entry("extractionMinFee", T0_MIN)
							+ entry("experienceAmount", m.experienced ? "0" : TRIAL) + entry("integral", "0"))
					+ cards + tag("menuList", ""));
		});
		g.on("refresh.do", q -> {
			Merchant m = signed(g, q);
			return m == null ? no("loginKey有误，请重新登录")
					: root(els("success", "true", "msg", "", "balance", yuan(m.balance), "balance1", yuan(m.balance1), "dayExtractionMaxAmount", DAY_MAX, "redBalance", "0.00"));
		});
		g.on("cardBin.do", q -> {
			String bank = bank(q.get("cardNo"));
			return root(els("success", String.valueOf(bank != null), "msg", bank == null ? "卡号有误" : bank));
		});
		g.on("supportBankName.do", q -> {
			StringBuilder sb = new StringBuilder();
			for (String[] b : BANKS) {
				sb.append("\n").append(tag("stringList", b[1]));
			}
			return root(els("success", "true", "msg", "") + sb + "\n");
		});
		g.on("validCode.do", q -> {
			Merchant m = g.wallet(q);
			if (m == null) {
				return no("该手机号未开通钱包");
			}
			g.sendCode(m.mobile, "wallet" + m.mobile);
			return root(els("success", "true", "msg", "验证码已发送"));
		});
		g.on("modifyPayPassword.do", q -> {
			Merchant m = g.wallet(q);
			String pwd = g.decrypt(q.get("payPassword"));
			boolean allowed = m != null && (q.get("validCode").isEmpty() ? m.loginKey.equals(q.get("loginKey")) && !m.loginKey.isEmpty()
					: g.codeOk("wallet" + m.mobile, m.mobile, q.get("validCode")));
			if (!allowed || pwd == null || !pwd.matches("\\d{6}")) {
				return no(allowed ? "支付密码须为6位数字" : "验证码错误");
			}
			m.payPwdMd5 = md5(pwd);
			return root(els("success", "true", "msg", "支付密码设置成功"));
		});
		g.on("searchStatus.do", q -> {
			Merchant m = g.wallet(q);
			return json(m == null ? obj("success", "false", "msg", "该手机号未开通钱包") : obj("success", "true", "msg", "", "list", new ArrayList<Object>(m.docs.values())));
		});
		g.on("deleteExtraction.do", q -> {
			Merchant m = signed(g, q);
			boolean gone = m != null && m.cards.removeIf(c -> c.get("accountNo").equals(q.get("accountNo")));
			return root(els("success", String.valueOf(gone), "msg", gone ? "删除成功" : m == null ? "loginKey有误，请重新登录" : "该银行卡不存在"));
		});
		g.on("modifyExtraction.do", q -> {
			Merchant m = signed(g, q);
			String bank = bank(q.get("settleAccountNo"));
			if (m == null || bank == null || !g.codeOk("wallet" + m.mobile, m.mobile, q.get("validCode"))) {
				return no(m == null ? "loginKey有误，请重新登录" : bank == null ? "卡号有误" : "验证码错误");
			}
			m.cards.clear();
			m.cards.add(map("id", g.next(), "accountName", q.get("settleAccountName"), "accountNo", q.get("settleAccountNo"), "bankName", q.get("bankName")));
			return root(els("success", "true", "msg", "提现银行卡设置成功"));
		});
		for (String list : new String[] { "newOrderList.do", "rechargeOrderList.do", "extractionOrderList.do", "incrementOrderList.do" }) {
			g.on(list, q -> {
				Merchant m = g.wallet(q);
				if (m == null) {
					return fail(q, "2005", "该手机号未开通钱包");
				}
				String type = list.startsWith("extraction") ? "less" : list.startsWith("new") ? q.get("transType") : "more";
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				for (Map<String, String> r : m.ledger) {
					if (type.isEmpty() || type.equals(r.get("transType"))) {
						rows.add(r);
					}
				}
				int page = Math.max(1, Sales.num(q.get("currPage")));
				return ok(q, els("currPage", String.valueOf(page), "totalPage", String.valueOf(Math.max(1, (rows.size() + 9) / 10)))
						+ items(null, page(rows, page)));
			});
		}
		g.on("checkExtractionParams.do", q -> {
			Merchant m = signed(g, q);
			if (m == null) {
				return no("loginKey有误，请重新登录");
			}
			m.token = now("yyyyMMddHHmmssSSS") + g.next().substring(2);
			return root(els("success", "true", "msg", "", "duplicateTimeStamp", m.token, "extractionNum", String.valueOf(m.extractions), "toneFreeCount",
					String.valueOf(T1_FREE), "t0Remind", "T+0提现实时到账", "t1Remind", "T+1提现下一工作日到账"));
		});
		g.on("checkBeforeExtractionParams.do", q -> {
			Merchant m = signed(g, q);
			long amount = fen(q.get("amount"));
			boolean t0 = "0".equals(q.get("settleDays"));
			String why = m == null ? "loginKey有误，请重新登录" : !m.token.equals(q.get("duplicateTimeStamp")) ? "请勿重复提交" : m.cards.isEmpty() ? "请先添加提现银行卡"
					: amount <= 0 || amount > (t0 ? m.balance : m.balance1) ? "提现金额超过可用余额"
							: t0 && !m.tzero && (m.experienced || amount > fen(TRIAL)) ? "您尚未开通T+0提现" : t0 && m.extracted + amount > fen(DAY_MAX) ? "超过当日提现额度" : null;
			if (why != null) {
				return no(why);
			}
			m.pending = map("amount", String.valueOf(amount), "t0", String.valueOf(t0), "card", m.cards.get(0).get("accountNo"));
			return root(els("success", "true", "msg", ""));
		});
		g.on("extraction.do", q -> {
			Merchant m = null;
			for (Merchant x : g.merchants.values()) {
				m = x.pending != null && x.token.equals(q.get("duplicateTimeStamp")) ? x : m;
			}
			if (m == null || !g.codeOk("wallet" + m.mobile, m.mobile, q.get("validCode"))) {
				return no(m == null ? "提现申请已失效，请重新提交" : "验证码错误");
			}
			boolean t0 = "true".equals(m.pending.get("t0"));
			long amount = Long.parseLong(m.pending.get("amount"));
			long fee = t0 ? Math.max(Math.round(amount * Double.parseDouble(T0_RATE) / 100), fen(T0_MIN)) + fen(T0_FIXED) : m.extractions >= T1_FREE ? fen(T1_FEE) : 0;
			withdraw(m, amount, t0, m.pending.get("card"));
			m.experienced |= t0 && !m.tzero;
			m.pending = null;
			m.token = "";
			return root(els("success", "true", "msg", "提现申请已受理，到账金额" + yuan(amount - fee) + "元，手续费" + yuan(fee) + "元"));
		});
		g.on("fastExtraction.do", q -> {
			Merchant m = signed(g, q);
			long amount = fen(q.get("amount"));
			String pwd = q.get("payPassword").isEmpty() ? null : g.decrypt(q.get("payPassword"));
			String why = m == null ? "loginKey有误，请重新登录" : !m.token.equals(q.get("duplicateTimeStamp")) ? "请勿重复提交"
					: pwd != null && !md5(pwd).equalsIgnoreCase(m.payPwdMd5) ? "支付密码错误" : m.cards.isEmpty() ? "请先添加提现银行卡"
							: amount <= 0 || amount > m.balance ? "提现金额超过可用余额" : null;
			if (why != null) {
				return no(why);
			}
			withdraw(m, amount, true, m.cards.get(0).get("accountNo"));
			m.token = String.valueOf(System.currentTimeMillis());
			return root(els("success", "true", "msg", "提现成功"));
		});
		g.on("loginSearch.do", q -> {
			Merchant m = g.wallet(q);
			return json(List.of(m == null ? obj("success", "false", "msg", "该用户未开通钱包")
					: obj("success", "true", "msg", "", "innerList", List.of(obj("appName", "钱包", "appType", m.info.getOrDefault("appType", "cjsqyb"))))));
		});
		g.on("transferCreatOrderNo.do", q -> {
			Merchant m = signed(g, q);
			long amount = fen(q.get("amount"));
			String payer = q.get("payer"), payee = q.get("payee");
			String pwd = g.decrypt(q.get("payPassword"));
			String why = m == null ? "loginKey有误，请重新登录" : amount <= 0 ? "金额有误" : !payer.isEmpty() && !payer.equals(m.mobile) ? "付款方有误"
					: !payee.isEmpty() && !g.merchants.containsKey(payee) || payee.equals(payer) ? "收款方未开通钱包"
							: !payer.isEmpty() && (pwd == null || !md5(pwd).equalsIgnoreCase(m.payPwdMd5)) ? "支付密码错误"
									: !payer.isEmpty() && amount > m.balance1 ? "余额不足" : null;
			if (why != null) {
				return no(why);
			}
			String no = now("yyyyMMddHHmmssSSS") + String.format("%016d", Long.parseLong(g.next()));
			g.orders.put(no, map("orderNo", no, "amount", yuan(amount), "payer", payer, "payee", payee, "status", "WAIT", "authorized", String.valueOf(!payer.isEmpty())));
			return root(els("success", "true", "msg", "") + transfer(g, g.orders.get(no)));
		});
		g.on("selectTransferOrder.do", q -> {
			Map<String, String> o = order(g, q);
			return o == null ? no("订单不存在或已失效") : root(els("success", "true", "msg", "") + transfer(g, o));
		});
		g.on("transferCompleteOrder.do", q -> {
			Merchant m = signed(g, q);
			Map<String, String> o = order(g, q);
			String side = o == null ? null : o.get("payer").isEmpty() ? "payer" : o.get("payee").isEmpty() ? "payee" : null;
			if (m == null || side == null || !m.mobile.equals(q.get(side)) || m.mobile.equals(o.get("payer")) || m.mobile.equals(o.get("payee"))) {
				return no("订单不存在或已完成");
			}
			o.put(side, m.mobile);
			return root(els("success", "true", "msg", ""));
		});
		g.on("bag/transfer.do", q -> {
			Merchant m = signed(g, q);
			Map<String, String> o = order(g, q);
			Merchant from = o == null ? null : g.merchants.get(o.get("payer")), to = o == null ? null : g.merchants.get(o.get("payee"));
			String pwd = q.get("payPassword").isEmpty() ? null : g.decrypt(q.get("payPassword"));
			String why = m == null || from == null || to == null || !m.mobile.equals(from.mobile) && !m.mobile.equals(to.mobile) ? "订单不存在或已失效"
					: pwd == null ? "true".equals(o.get("authorized")) ? null : "请输入支付密码" : !md5(pwd).equalsIgnoreCase(from.payPwdMd5) ? "支付密码错误" : null;
			if (why == null && fen(o.get("amount")) > from.balance1) {
				why = "付款方余额不足";
			}
			if (why != null) {
				return no(why);
			}
			credit(from, -fen(o.get("amount")), false, "转账给" + to.mobile, "");
			credit(to, fen(o.get("amount")), false, "收到" + from.mobile + "的转账", "");
			o.put("status", "SUCCESS");
			return root(els("success", "true", "msg", "转账成功"));
		});
		g.on("cancelTransferOrder.do", q -> {
			Map<String, String> o = g.orders.get(q.get("orderNo"));
			if (o == null || !o.containsKey("authorized")) {
				return no("订单不存在");
			}
			if ("SUCCESS".equals(o.get("status"))) {
				return root(els("success", "true", "msg", "此笔交易已经成功") + transfer(g, o));
			}
			o.put("status", "CANCEL");
			return root(els("success", "true", "msg", "二维码已失效，订单已取消"));
		});
		g.on("saveTzeroExtractionFile.do", q -> apply(g, q, "-1", ""));
		g.on("saveTzeroExtractionRichFile.do", q -> apply(g, q, q.get("dataType"), ""));
		g.on("autoSaveTzeroExtractionFile.do", q -> apply(g, q, q.get("dataType"), tag("extractionLimitAmount", DAY_MAX)));
	}

	/** A T+0 application document (its data and photos) is filed and, with no reviewer here, passed: T+0 opens. */
	static String apply(Paygate g, Req q, String dataType, String extra) {
		Merchant m = g.wallet(q);
		if (m == null || dataType.isEmpty()) {
			return no(m == null ? "该手机号未开通钱包" : "资料类型有误");
		}
		Map<String, Object> doc = obj("data_type", dataType, "check_status", "1", "create_time", now("yyyy-MM-dd HH:mm:ss"), "check_time", now("yyyy-MM-dd HH:mm:ss"),
				"check_opinion", "审核通过");
		if ("-1".equals(dataType)) {
			doc.putAll(obj("basic_data_type", q.get("dataType").isEmpty() ? "-2" : q.get("dataType"), "id_card_no", q.get("idCardNo"), "link_name", q.get("applicantName"), "success", "true", "msg", ""));
		}
		List<String> names = g.keep(m.mobile + "_" + dataType, q);
		for (int i = 0; i < names.size(); i++) {
			doc.put("url" + i, q.base + "upload/" + names.get(i));
		}
		m.docs.put(dataType, doc);
		m.tzero = true;
		return root(els("success", "true", "msg", "资料已提交") + extra);
	}

	static void withdraw(Merchant m, long amount, boolean t0, String card) {
		credit(m, -amount, t0, t0 ? "T+0提现" : "T+1提现", card);
		m.extractions++;
		m.extracted += amount;
	}

	/** Fields of a wallet transfer; a side not yet known is left out. */
	static String transfer(Paygate g, Map<String, String> o) {
		StringBuilder sb = new StringBuilder(els("orderNo", o.get("orderNo"), "amount", o.get("amount")));
		Merchant payer = g.merchants.get(o.get("payer")), payee = g.merchants.get(o.get("payee"));
		if (payer != null) {
			sb.append(els("mobileName", payer.info.get("account_name"), "mobileNo", payer.mobile, "payerAppName", "钱包"));
		}
		if (payee != null) {
			sb.append(els("payeeName", payee.info.get("account_name"), "payee", payee.mobile, "payeeAppName", "钱包"));
		}
		return sb.toString();
	}

	static Map<String, String> order(Paygate g, Req q) {
		Map<String, String> o = g.orders.get(q.get("orderNo"));
		return o != null && "WAIT".equals(o.get("status")) && o.containsKey("authorized") ? o : null;
	}

	/** The wallet named by mobileNo when its loginKey is the one handed out at wallet sign-in. */
	static Merchant signed(Paygate g, Req q) {
		Merchant m = g.wallet(q);
		return m != null && !m.loginKey.isEmpty() && m.loginKey.equals(q.get("loginKey")) ? m : null;
	}

	static String entry(String k, String v) {
		return tag("entry", els("key", k, "value", v));
	}

	static String no(String msg) {
		return root(els("success", "false", "msg", msg));
	}
}

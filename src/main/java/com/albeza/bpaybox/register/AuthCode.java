/*
 * Runs the resend countdown on an SMS verification-code button and sends the various code requests
 * to the server. Each request method stores the caller's button in mBtn, starts the shared timer
 * mAuthCode and passes a parameter map to Http.send with an Action callback. While the timer runs,
 * onTick locks the button and shows the seconds left. onFinish restores it, and several error
 * callbacks call cancel and then onFinish to restore it early. The request methods start mAuthCode
 * rather than this, so getInstance must have been called before any of them.
 */
package com.albeza.bpaybox.register;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.http.Http;
import com.albeza.bpaybox.pub.action.Action;
import com.albeza.bpaybox.pub.map.AreaContext;
import com.albeza.bpaybox.utils.IActionListener;
import com.albeza.bpaybox.utils.MyLogger;

import java.util.HashMap;

/**
 * There is one timer instance, shared through the static mAuthCode, so only one countdown and one
 * button are tracked at a time.
 */
public class AuthCode extends CountDownTimer {
	/**
	 * getInstance creates this lazily. The request methods call start, cancel and onFinish on this
	 * field, not on the receiver.
	 */
	public static AuthCode mAuthCode = null;
	/**
	 * This is the button that onTick and onFinish update. Every request method overwrites it, so
	 * ticks always go to the button passed most recently.
	 */
	private Button mBtn;

	public AuthCode(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}

	/**
	 * The first call creates the timer with a one-second tick. Later calls return the same
	 * instance and ignore millisInFuture, so only the first caller's duration is ever used.
	 */
	public static AuthCode getInstance(long millisInFuture) {
		if (mAuthCode == null) {
			mAuthCode = new AuthCode(millisInFuture, 1000);
		}
		return mAuthCode;
	}

	/**
	 * 注册app第一步，获取验证码接口
	 * 
	 * @param ctx
	 * @param button
	 * @param random
	 *            验证码
	 * @param phoneno
	 *            电话号码
	 */
	public void rqSendMsgHttp(final Context ctx, Button button, String random,
			String phoneno) {
		MyLogger.aLog().i("rqSendMsgHttp");
		mBtn = button;
		HashMap<String, String> paramMap = new HashMap<String, String>();
		// The text in context becomes the SMS body and contains the code supplied by the caller.
		// The caller can then compare the user's entry with random without asking the server.
		paramMap.put("mobile", phoneno);
		paramMap.put("context", "感谢您注册"
				+ ctx.getResources().getString(R.string.app_name_new_zh)
				+ "，本次注册验证码为:" + random
				+ " , "
				+ ctx.getResources().getString(R.string.app_name_new_zh)
				+ ctx.getResources().getString(R.string.msg_show));
		// The countdown starts before the request goes out, so the button is locked while the
		// request is in flight.
		mAuthCode.start();
		Http.send("/mer/pub/sendSms.do", paramMap, ctx, false, new Action() {
			@Override
			public void execute(AreaContext ctx) {
			}

			@Override
			public void errHandle(Exception e) {
				// 如果走错误流程，则需要取消倒计时
				mAuthCode.cancel();
				// cancel only stops the ticks. onFinish is called directly so the button is
				// enabled and its text reset at once.
				mAuthCode.onFinish();
				MyToast.showToast(ctx, "网络异常");
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// 如果走错误流程，则需要取消倒计时
				mAuthCode.cancel();
				mAuthCode.onFinish();
				MyToast.showToast(ctx, "网络异常");
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});

	}

	/**
	 * 获取联拉验证验证码
	 * 
	 * @param ctx
	 * @param button
	 * @param phoneno
	 */
	public void rqLBSendMsgHttp(final Context ctx, Button button, String phoneno) {
		mBtn = button;
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("phone", phoneno);
		mAuthCode.start();
		// Every callback here is empty, so after a failed request the button stays locked until
		// the countdown runs out.
		Http.send("/getValidateLB.do", paramMap, ctx, true, new Action() {
			@Override
			public void execute(AreaContext ctx) {
			}

			@Override
			public void errHandle(Exception e) {
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});

	}

	/**
	 * 付款确认，短信验证
	 * 
	 * @param contxt
	 * @param button
	 * @param orderid
	 * @param amount
	 * @param cardno
	 * @param phonenum
	 * @param tranType
	 */
	public void reqAuthHttp(final Context contxt, Button button,
			String orderid, String amount, String cardno, String phonenum,
			String tranType) {
		mAuthCode.start();
		mBtn = button;
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("bizCode", "00");
		paramMap.put("bizName", tranType);
		paramMap.put("orderNo", orderid);
		paramMap.put("amount", amount);
		paramMap.put("cardNo", cardno);
		paramMap.put("mobile", phonenum);
		Http.send("/mer/pub/sendSmsValidate.do", paramMap, contxt, true,
				new Action() {
					@Override
					public void execute(AreaContext ctx) {
						// The succeed header decides the outcome. "true" only shows a toast,
						// "false" passes the server's error text to the caller, and any other
						// value does nothing.
						if ("true".equals(ctx.getOut().getHeader("succeed"))) {
							MyToast.showToast(contxt, "已向你手机发送短信验证码");
						}

						// 发送失败，把错误信息回调给调用方
						if ("false".equals(ctx.getOut().getHeader("succeed"))) {
							// 取得错误信息
							String errMsg = ctx.getOut().getErrMsg();
							// The Context must implement IActionListener, or this cast throws
							// ClassCastException. Every callback in this file passes 1 for a
							// failed send.
							IActionListener listener = (IActionListener) contxt;
							listener.callback(1, errMsg);
						}
					}

					@Override
					public void errHandle(Exception e) {
						// These error paths report to the listener but do not call onFinish, so
						// the countdown keeps running.
						IActionListener listener = (IActionListener) contxt;
						listener.callback(1, "fail");

						try {
							// Rethrowing into a local catch does nothing except print the stack
							// trace of e.
							throw e;
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						IActionListener listener = (IActionListener) contxt;
						listener.callback(1, "fail");

						MyToast.showToast(contxt,
								contxt.getString(R.string.eCli5001));
					}
				});

	}

	/**
	 * 付款确认，短信验证
	 * 
	 * @param context
	 * @param button
	 * @param orderid
	 * @param amount
	 * @param cardno
	 * @param phonenum
	 * @param tranType
	 * @param smsType
	 */
	public void reqCardAuthHttp(final Context context, Button button,
			String orderid, String amount, String cardno, String phonenum,
			String tranType, String smsType) {
		mAuthCode.start();
		mBtn = button;
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("bizCode", "00");
		paramMap.put("bizName", tranType);
		paramMap.put("orderNo", orderid);
		paramMap.put("amount", amount);
		paramMap.put("cardNo", cardno);
		paramMap.put("mobile", phonenum);
		paramMap.put("smsType", smsType);
		// This sends the same fields as reqAuthHttp plus smsType, to a different path and without
		// the fourth flag that reqAuthHttp sets.
		Http.send("/interface/userSmsValidate.do", paramMap, context, false,
				new Action() {
					@Override
					public void execute(AreaContext ctx) {
						// 短信发送成功
						if ("true".equals(ctx.getOut().getHeader("succeed"))) {
						}
						// 短信发送失败
						if ("false".equals(ctx.getOut().getHeader("succeed"))) {
						}
					}

					@Override
					public void errHandle(Exception e) {
						// 如果走错误流程，则需要取消倒计时
						 mAuthCode.cancel();
						 mAuthCode.onFinish();
						 MyToast.showToast(context, "网络异常");
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						// 如果走错误流程，则需要取消倒计时
						 mAuthCode.cancel();
						 mAuthCode.onFinish();
						 MyToast.showToast(context, "网络不给力");
					}
				});
	}

	/**
	 * 通道手机号取验证码接口
	 * 
	 * @param contxt
	 * @param button
	 * @param orderNO
	 * @param phoneNo
	 * @param idCardNo
	 */
	public void sendPwdValiHttp(final Context contxt, Button button,
			String orderNO, String phoneNo, String idCardNo) {
		MyLogger.aLog().i("rqSendMsgHttp randomAuchcode=" + orderNO);
		mBtn = button;
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("mobile", phoneNo);
		paramMap.put("orderNo", orderNO);
		paramMap.put("id_card_no", idCardNo);
		mAuthCode.start();
		Http.send("/mer/pub/sendPwdValidate.do", paramMap, contxt, false, new Action() {
			@Override
			public void execute(AreaContext ctx) {
				// 短信字发送成功
				if ("true".equals(ctx.getOut().getHeader("succeed"))) {
					MyToast.showToast(contxt, "已向你手机发送短信验证码");
				}

				// 发送失败，把错误信息回调给调用方
				if ("false".equals(ctx.getOut().getHeader("succeed"))) {
					// 取得错误信息
					String errMsg = ctx.getOut().getErrMsg();
					IActionListener listener = (IActionListener) contxt;
					listener.callback(1, errMsg);
				}
			}

			@Override
			public void errHandle(Exception e) {
				// 如果走错误流程，则需要取消倒计时
				mAuthCode.cancel();
				mAuthCode.onFinish();
				// The two toast texts differ only in the trailing digit, which shows whether
				// errHandle or onFailure ran.
				MyToast.showToast(contxt, "网络异常1");
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// 如果走错误流程，则需要取消倒计时
				mAuthCode.cancel();
				mAuthCode.onFinish();
				MyToast.showToast(contxt, "网络异常2");
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});

	}

	@Override
	public void onTick(long millisUntilFinished) {
		mBtn.setBackgroundResource(R.drawable.btn_login_normal);
		mBtn.setClickable(false);
		// Integer division truncates. With 59,400 ms left the label reads "59s重新获取".
		mBtn.setText(millisUntilFinished / 1000 + "s重新获取");
	}

	@Override
	public void onFinish() {
		// The timer calls this when it runs out. The error callbacks above and
		// RegAuthPhoneAct.onStop also call it directly.
		mBtn.setBackgroundResource(R.drawable.btn_yellow_selector);
		mBtn.setClickable(true);
		mBtn.setText("重新获取");
	}

}

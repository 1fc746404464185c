/*
 * Shows a popup numeric keypad whose ten digit buttons carry a random order of 0–9, and echoes up
 * to six typed digits into a caller's TextView and into a text view inside the popup. All state is
 * static. createKeyBoard stores the context and target view, reuses the popup if one exists, binds
 * the buttons and calls setListener. setListener clears the buffer, makes a digit order if none
 * exists and wires the click handlers. Pressing done or Back dismisses the popup and drops both
 * the popup and the digit order, so the next createKeyBoard builds a new window and a fresh
 * shuffle.
 */
package com.albeza.bpaybox.keyboard;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.utils.MyLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class KeyBoard {

	/**
	 * Single shared popup; null means no keypad has been built yet or the last one was closed by
	 * done or Back, and createKeyBoard then builds a new one.
	 */
	static PopupWindow mPopupWindow;

	/**
	 * Caller's field that mirrors the typed digits; it is replaced on every createKeyBoard call.
	 */
	static TextView mTxt;

	/**
	 * Digits typed so far, at most six; shared by all handlers and emptied each time setListener
	 * runs.
	 */
	static StringBuffer sb = new StringBuffer();

	/**
	 * The button at index i shows random.get(i). The list is kept across createKeyBoard calls
	 * until done or Back clears it, so the layout stays fixed while the popup lives.
	 */
	static List<Integer> random = null;

	static Button zero, one, two, three, four, five, six, seven, eight,
			nine, done, del;
	
	static TextView mTxtPopPassword;
	
	static Context context;
	
	/**
	 * Content view whose buttons get bound; once a popup exists it is the popup's own content
	 * view, so lookups reach the views actually on screen.
	 */
	static View pv;

	public static void createKeyBoard(Context context, TextView txtamount,
			String InputType) {
		KeyBoard.context = context;
		KeyBoard.mTxt = txtamount;
		// A layout is inflated on every call, but when a popup already exists that inflated view
		// is thrown away and the popup's content view is used instead.
		pv = ((Activity) context).getLayoutInflater().inflate(
				R.layout.keyboard, null);
		pv.setFocusable(true);
		pv.setFocusableInTouchMode(true);
		if (mPopupWindow == null) {
			mPopupWindow = new PopupWindow(pv, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT, true);
		} else {
			pv = mPopupWindow.getContentView();
		}
		mTxtPopPassword = ((TextView) pv.findViewById(R.id.keyboard_txt_showpass));
		done = (Button) pv.findViewById(R.id.id_keypad_done);
		del = (Button) pv.findViewById(R.id.id_keypad_del);
		zero = (Button) pv.findViewById(R.id.id_keypad_0);
		one = (Button) pv.findViewById(R.id.id_keypad_1);
		two = (Button) pv.findViewById(R.id.id_keypad_2);
		three = (Button) pv.findViewById(R.id.id_keypad_3);
		four = (Button) pv.findViewById(R.id.id_keypad_4);
		five = (Button) pv.findViewById(R.id.id_keypad_5);
		six = (Button) pv.findViewById(R.id.id_keypad_6);
		seven = (Button) pv.findViewById(R.id.id_keypad_7);
		eight = (Button) pv.findViewById(R.id.id_keypad_8);
		nine = (Button) pv.findViewById(R.id.id_keypad_9);
		// Must run after the buttons are found, since it sets their labels and listeners.
		setListener();
		dismissSysInputDlg(context, txtamount);

		// 设置好参数之后再show 
		if (!isShowing()) {
			mTxtPopPassword.setHint(
					context.getResources().getString(R.string.safe_key_hint, context.getResources().getString(R.string.app_name_zh)));
			mPopupWindow.setAnimationStyle(R.style.PopupAnimation);	
			mPopupWindow.update(); 
			// Anchored at the bottom of the window holding home_head_title, so the calling
			// Activity's layout needs a view with that id.
			mPopupWindow.showAtLocation(
					(View) ((Activity) context)
							.findViewById(R.id.home_head_title),
					Gravity.BOTTOM, 0, 0);
		}
	}
	
	/**
	 * Requires the popup to exist, that is, after createKeyBoard and before done or Back.
	 */
	public static boolean isShowing() {
		return mPopupWindow.isShowing();
	}

	private static void setListener() {
		// Clearing first means a reopened keypad starts from an empty entry, in both the buffer
		// and the caller's field.
		sb.delete(0, sb.length());
		mTxt.setText(sb); 
		if (random == null) {
			random = randomNumber();
		}
		for (int i = 0; i < 10; i++) {
			MyLogger.aLog().i("随机数字：=" + String.valueOf(random.get(i)));
		}
		// Each button is labelled with the digit at its index in the shuffle, and its listener
		// below appends that same digit, so what is pressed matches what is shown.
		zero.setText("" + String.valueOf(random.get(0)));
		one.setText("" + String.valueOf(random.get(1)));
		two.setText("" + String.valueOf(random.get(2)));
		three.setText("" + String.valueOf(random.get(3)));
		four.setText("" + String.valueOf(random.get(4)));
		five.setText("" + String.valueOf(random.get(5)));
		six.setText("" + String.valueOf(random.get(6)));
		seven.setText("" + String.valueOf(random.get(7)));
		eight.setText("" + String.valueOf(random.get(8)));
		nine.setText("" + String.valueOf(random.get(9)));

		done.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dropping the popup and the shuffle makes the next createKeyBoard build a new
				// window and a new digit order; the buffer and the caller's text are left as
				// typed.
				if (mPopupWindow != null) {
					mPopupWindow.dismiss();
					mPopupWindow = null;
					
					random.clear();
				    random = null;
				}
			}
		});

		del.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int len = sb.length();
				// Delete does nothing on an empty buffer.
				if (len > 0) {
					sb.delete(len - 1, len);
					mTxt.setText(sb);
					mTxtPopPassword.setText(sb);
				}
			}
		});

		zero.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				appendStr(String.valueOf(random.get(0)) + "");
			}
		});

		one.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				appendStr(String.valueOf(random.get(1)) + "");
			}
		});

		two.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				appendStr(String.valueOf(random.get(2)) + "");
			}
		});

		three.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				appendStr(String.valueOf(random.get(3)) + "");
			}
		});

		four.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				appendStr(String.valueOf(random.get(4)) + "");
			}
		});

		five.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				appendStr(String.valueOf(random.get(5)) + "");
			}
		});

		six.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				appendStr(String.valueOf(random.get(6)) + "");
			}
		});

		seven.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				appendStr(String.valueOf(random.get(7)) + "");
			}
		});

		eight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				appendStr(String.valueOf(random.get(8)) + "");
			}
		});

		nine.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				appendStr(String.valueOf(random.get(9)) + "");
			}
		});
		
		pv.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				MyLogger.aLog().i("pv.setOnKeyListener be used");
				// Returns false even after closing, so the Back event is not consumed and other
				// handlers still receive it.
				if ((keyCode == KeyEvent.KEYCODE_BACK)  && (mPopupWindow != null)) {
					// 按下BACK时关闭键盘
					mPopupWindow.dismiss();
					mPopupWindow = null;
					
					random.clear();
					random = null;
				}
				return false;
			}
		});
	}

	private static void appendStr(String str) {
		// Presses beyond six digits are ignored: with "123456" typed, another press leaves the
		// text unchanged.
		if (sb.length() < 6) {
			sb.append(str);
			mTxt.setText(sb); 
			mTxtPopPassword.setText(sb);
			mPopupWindow.update();
		}
	}

	/**
	 * Draws without replacement: each step removes the picked digit from the pool, so the result
	 * holds each of 0–9 exactly once. For example, nextInt(10)=3 takes 3 and leaves nine digits;
	 * then nextInt(9)=3 takes 4, the digit now at index 3.
	 */
	public static List<Integer> randomNumber() {
		List<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i <= 9; i++) {
			list.add(i);
		}
		List<Integer> resultList = new ArrayList<Integer>();
		Random rd = new Random();

		for (int i = 0; i < 10; i++) {
			int num = rd.nextInt(list.size());
			resultList.add(list.get(num));
			list.remove(num);
		}
		return resultList;
	}

	/** 关闭键盘 **/
	public static void dismissSysInputDlg(Context context) {
		((Activity) context).getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		InputMethodManager imm = (InputMethodManager) ((Activity) context)
				.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/**
	 * Sets the Activity's soft input mode to always hidden, then hides any open soft keyboard for
	 * the given view's window; the context must be an Activity.
	 */
	public static void dismissSysInputDlg(Context context, TextView edtxt) {
		((Activity) context).getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		InputMethodManager imm = (InputMethodManager) ((Activity) context)
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edtxt.getWindowToken(), 0);
	}

}

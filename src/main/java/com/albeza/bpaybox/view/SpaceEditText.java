/*
 * A card-number EditText that rewrites its own text after every edit into groups of four
 * characters separated by single spaces. getVaules strips the spaces back out.
 */
package com.albeza.bpaybox.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 卡号输入框：每 4 位数字之间显示一个空格
 */
public class SpaceEditText extends EditText {

	public SpaceEditText(Context context) {
		this(context, null);
	}

	public SpaceEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Existing spaces are removed first, then a space follows every 4 characters that
				// have more after them. For example, 123456789 becomes 1234 5678 9, with no
				// trailing space.
				String formatted = getVaules().replaceAll("(.{4})(?=.)", "$1 ");
				// replace fires afterTextChanged again; that nested call finds the text already
				// formatted, so the recursion stops.
				if (!formatted.equals(s.toString())) {
					s.replace(0, s.length(), formatted);
				}
			}
		});
	}

	/** 去掉空格后的卡号 */
	public String getVaules() {
		return getText().toString().replace(" ", "");
	}
}

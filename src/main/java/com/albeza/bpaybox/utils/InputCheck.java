/*
 * Attaches a watcher that cuts any digits beyond the second one after the first decimal point.
 */
package com.albeza.bpaybox.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 金额输入框：小数点后最多两位
 */
public class InputCheck {

	public static void setEditListener(EditText edit) {
		edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				int dot = s.toString().indexOf('.');
				if (dot >= 0 && s.length() - dot > 3) {
					// "12.3456" becomes "12.34"; the delete fires the watcher again, which then
					// finds nothing to cut.
					s.delete(dot + 3, s.length());
				}
			}
		});
	}
}

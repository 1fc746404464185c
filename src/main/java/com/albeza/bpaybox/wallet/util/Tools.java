/*
 * Adds no behaviour of its own; whatever InputCheck applies to the field applies here unchanged.
 */
package com.albeza.bpaybox.wallet.util;

import android.widget.EditText;

import com.albeza.bpaybox.utils.InputCheck;

/**
 * 钱包金额输入框，同 InputCheck.setEditListener
 */
public class Tools {

	public static void setEditListener(EditText edit) {
		InputCheck.setEditListener(edit);
	}
}

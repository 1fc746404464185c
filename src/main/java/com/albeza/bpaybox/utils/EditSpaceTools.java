/*
 * Input filter that strips whitespace from typed or pasted text.
 */
package com.albeza.bpaybox.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 密码框不收空白字符
 */
public class EditSpaceTools implements InputFilter {

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		String input = source.subSequence(start, end).toString();
		String kept = input.replaceAll("\\s", "");
		// Returning null accepts the text as typed; otherwise pasting "a b" inserts "ab", and a
		// lone space inserts nothing.
		return kept.length() == input.length() ? null : kept;
	}
}

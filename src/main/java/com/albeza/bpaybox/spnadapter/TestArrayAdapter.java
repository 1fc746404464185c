/*
 * Adapts a fixed array of strings for a Spinner, drawing the closed spinner and its drop-down rows
 * with the platform's built-in layouts.
 */
package com.albeza.bpaybox.spnadapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * 文字选项的 Spinner 适配器
 */
public class TestArrayAdapter extends ArrayAdapter<String> {

	public TestArrayAdapter(Context context, String[] items) {
		super(context, android.R.layout.simple_spinner_item, items);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}
}

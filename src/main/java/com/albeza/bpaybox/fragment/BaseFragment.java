/*
 * Base fragment that stores the host's application, cast to BaseApplication, in mBApp during
 * onCreate.
 */
package com.albeza.bpaybox.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.albeza.bpaybox.catchexception.BaseApplication;

public class BaseFragment extends Fragment{

	public BaseApplication mBApp;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses may use mBApp only after calling super.onCreate.
		mBApp = (BaseApplication)getActivity().getApplication();
	}
}

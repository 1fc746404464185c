package com.albeza.bpaybox.home;

import android.support.v4.app.FragmentActivity;

public class MainHomeAct extends FragmentActivity {
}

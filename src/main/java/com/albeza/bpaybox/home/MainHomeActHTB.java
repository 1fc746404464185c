package com.albeza.bpaybox.home;

public class MainHomeActHTB extends MainHomeAct {
}

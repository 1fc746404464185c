package com.albeza.bpaybox.traderecord.mgr;

/**
 * 交易信息 (only the element type of unused list fields)
 */
public class TradeInfo {

}

package com.itron.cswiper4;

/** Stands in for the Itron audio card reader SDK's decode results. */
public enum DecodeResult {
	DECODE_SWIPE_FAIL, DECODE_CRC_ERROR, DECODE_UNKNOWN_ERROR, DECODE_COMM_ERROR
}

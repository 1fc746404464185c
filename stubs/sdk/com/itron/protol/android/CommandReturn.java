package com.itron.protol.android;

/** Stands in for the Itron Bluetooth reader SDK's command answer (0 in Return_Result is success). */
public class CommandReturn {
	public int Return_Result;
	public byte[] ksn;
	public byte[] Return_TerSerialNo;
	public byte[] Return_TerVersion;
	public byte[] Return_RecvData;
	public byte[] Return_CardNo;
	public byte[] Return_PSAMMAC;
	public byte[] Return_PSAMNo;
	public byte[] Return_PSAMRandom;
	public byte[] Return_PSAMTrack;
	public byte[] CardSerial;
	public byte[] cardexpiryDate;
	public byte[] emvDataInfo;
	public byte[] trackLengths;
	public int CardType;
}

package com.itron.protol.android;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import standin.Reader;

/**
 * Stands in for the Itron Bluetooth reader SDK's com.itron.protol.android.BLECommandController (a
 * device that can't be had here). Its commands block and answer with the card of standin.Reader;
 * until openDevice has connected they answer Return_Result 0xFF (not connected).
 */
public class BLECommandController {

	private final CommunicationListener listener;
	private boolean connected;

	private BLECommandController(CommunicationListener listener) {
		this.listener = listener;
	}

	public static BLECommandController GetInstance(Context context, CommunicationListener listener) {
		return new BLECommandController(listener);
	}

	/** 0 when the reader at that Bluetooth address is connected. */
	public int openDevice(String address) {
		// checkBluetoothAddress only checks that the address is well formed, so any valid-looking
		// address counts as connected and no Bluetooth connection is tried, unlike the SDK, which
		// opens a link to the reader.
		connected = BluetoothAdapter.checkBluetoothAddress(address);
		return connected ? 0 : -1;
	}

	public void release() {
		connected = false;
	}

	public CommunicationListener getlistener() {
		return listener;
	}

	public CommandReturn getKsnI21() {
		CommandReturn r = new CommandReturn();
		if (!connected) {
			r.Return_Result = 0xFF;
			return r;
		}
		r.ksn = Reader.bytes(Reader.ksn());
		r.Return_TerSerialNo = Reader.bytes(Reader.sn());
		return r;
	}

	public CommandReturn statEmvSwiperI21(byte mode, byte[] flags, byte[] random, String amount, byte[] extra, int timeout, TransactionInfo info) {
		CommandReturn r = new CommandReturn();
		if (!connected) {
			r.Return_Result = 0xFF;
			return r;
		}
		boolean chip = Reader.inserted();
		if (chip) {
			listener.onICWaitingOper();
		} else {
			listener.onWaitingcard();
		}
		String rnd = Reader.random();
		r.Return_CardNo = Reader.maskedPan().getBytes();
		r.Return_PSAMNo = Reader.bytes(Reader.psam());
		r.Return_PSAMRandom = Reader.bytes(rnd);
		r.Return_PSAMTrack = Reader.bytes(Reader.encrypt(Reader.psam() + rnd, Reader.track2Eq()));
		r.trackLengths = new byte[] { 0, (byte) Reader.track2().length(), 0 };
		r.cardexpiryDate = Reader.bytes(Reader.expiry());
		r.CardType = chip ? 1 : 0;
		if (chip) {
			r.CardSerial = new byte[] { 1 };
			r.emvDataInfo = Reader.bytes(Reader.field55(rnd));
		}
		return r;
	}
}

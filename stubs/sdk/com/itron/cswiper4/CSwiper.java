package com.itron.cswiper4;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.itron.protol.android.TransactionInfo;

import standin.Reader;

/**
 * Stands in for the Itron audio card reader SDK's com.itron.cswiper4.CSwiper (a device that
 * can't be had here). It reads the card of standin.Reader at once when asked, and calls the
 * listener back on the main looper, as the device does.
 */
public class CSwiper {

	private final Context context;
	private final CSwiperStateChangedListener listener;
	private final Handler main = new Handler(Looper.getMainLooper());
	private BroadcastReceiver plugReceiver;

	private CSwiper(Context context, CSwiperStateChangedListener listener) {
		this.context = context;
		this.listener = listener;
	}

	/** Every call gives a controller bound to the listener passed. */
	public static CSwiper GetInstance(Context context, CSwiperStateChangedListener listener) {
		return new CSwiper(context, listener);
	}

	/** Tells the listener when a reader is plugged into or pulled out of the audio jack. */
	public void registerServiceReceiver() {
		plugReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context ctx, Intent intent) {
				if (intent.getIntExtra("state", 0) == 1) {
					listener.onDevicePlugged();
				} else {
					listener.onDeviceUnplugged();
				}
			}
		};
		context.registerReceiver(plugReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
	}

	public String getKSN() {
		return Reader.ksn();
	}

	/** Magnetic swipe. */
	public void startCSwiper(int mode, byte[] random, byte[] extra, int timeout) {
		read(false);
	}

	/** Swipe or chip read (EMV). */
	public void statEmvSwiper(byte mode, byte[] flags, byte[] random, String amount, byte[] extra, int timeout, TransactionInfo info) {
		// The amount and info are ignored, and the choice of chip or swipe comes only from
		// reader.insert rather than from what the device detects.
		read(Reader.inserted());
	}

	private void read(boolean chip) {
		main.post(() -> {
			if (chip) {
				listener.EmvOperationWaitiing();
			} else {
				listener.onWaitingForCardSwipe();
			}
			listener.onDecodingStart();
			String random = Reader.random();
			listener.onDecodeCompleted("01", Reader.ksn(), Reader.encrypt(Reader.ksn() + random, Reader.track2Eq()),
					0, Reader.track2().length(), 0, random, Reader.maskedPan(), Reader.maskedPan(), Reader.expiry(), "",
					"", chip ? 1 : 0, chip ? new byte[] { 1 } : null, chip ? Reader.bytes(Reader.field55(random)) : null);
		});
	}

	/** Drops a read not yet reported. */
	public void stopCSwiper() {
		main.removeCallbacksAndMessages(null);
	}

	public void deleteCSwiper() {
		stopCSwiper();
		if (plugReceiver != null) {
			context.unregisterReceiver(plugReceiver);
			plugReceiver = null;
		}
	}

	/** Writes the issuer's script back to the chip; the stand-in card keeps nothing. */
	public void secondIssuance(String result, byte[] data) {
	}
}

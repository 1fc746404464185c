package com.baidu.location;

/** Stands in for the Baidu location SDK's "near a point" listener; the stand-in client never notifies. */
public abstract class BDNotifyListener {
	public void onNotify(BDLocation location, float distance) {
	}
}

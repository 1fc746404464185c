/*
 * Keeps a random UUID in the device_id preferences file under a key of the same name. It is
 * created and saved on first use, so every later instance reads the same id.
 */
package com.albeza.bpaybox.utils;

import android.content.Context;

import java.util.UUID;

/**
 * 本机标识：首次生成后存入 device_id，之后不变
 */
public class DeviceUuidFactory {
	private static final String FILE = "device_id";
	private final UUID uuid;

	public DeviceUuidFactory(Context context) {
		String id = SharedPreStorageMgr.getIntance().getStringValue(FILE, context, FILE);
		// An absent value reads back as empty, which triggers generation.
		if (id.length() == 0) {
			id = UUID.randomUUID().toString();
			SharedPreStorageMgr.getIntance().saveStringValue(FILE, context, FILE, id);
		}
		uuid = UUID.fromString(id);
	}

	public UUID getDeviceUuid() {
		return uuid;
	}
}

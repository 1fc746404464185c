/*
 * Shrinks photos so the shorter side targets 800 pixels in mode 1 and 300 pixels otherwise. It
 * does this either by decoding a file with downsampling or by scaling an existing bitmap.
 */
package com.albeza.bpaybox.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 照片缩小：mode 1 为大图预览，其他为表单缩略图
 */
public class PhotoProcess {

	private static int size(int mode) {
		return mode == 1 ? 800 : 300;
	}

	public static Bitmap getPhoto(Context context, String path, int mode) {
		return Bimp.decodeFile(path, size(mode));
	}

	public static Bitmap getPhoto(Context context, Bitmap src, int mode) {
		int shorter = Math.min(src.getWidth(), src.getHeight());
		if (shorter <= size(mode)) {
			return src;
		}
		float k = (float) size(mode) / shorter;
		// A 1600 by 1200 bitmap in mode 2 gets k = 0.25 and becomes 400 by 300; one already at or
		// below the size is returned as is.
		return Bitmap.createScaledBitmap(src, Math.round(src.getWidth() * k), Math.round(src.getHeight() * k), true);
	}
}

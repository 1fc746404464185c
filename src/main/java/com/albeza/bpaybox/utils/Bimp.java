/*
 * Holds the shared photo lists used by the registration photo grid and decodes image files
 * downsampled by a power of two.
 */
package com.albeza.bpaybox.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.albeza.bpaybox.json.parse.ImageItem;

import java.util.ArrayList;

/**
 * 注册照片格子；temp2SelectBitmap 暂存取消勾选时拿下的两张信用卡照片
 */
public class Bimp {
	public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
	public static ArrayList<ImageItem> temp2SelectBitmap = new ArrayList<ImageItem>();

	/** 按2的倍数缩小读入，短边不小于 size；读不到为 null */
	public static Bitmap decodeFile(String path, int size) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, o);
		int scale = 1;
		// For a 4000 by 3000 file and size 300, scale grows to 8 because 3000/16 falls below 300,
		// giving 500 by 375.
		while (Math.min(o.outWidth, o.outHeight) / (scale * 2) >= size) {
			scale *= 2;
		}
		o = new BitmapFactory.Options();
		o.inSampleSize = scale;
		return BitmapFactory.decodeFile(path, o);
	}
}

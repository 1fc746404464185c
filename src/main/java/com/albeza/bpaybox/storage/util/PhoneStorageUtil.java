/*
 * Saves, loads and deletes bitmaps as files in the app's private internal storage, addressed only
 * by file name. Loading and saving report failure as null or false instead of throwing.
 */
package com.albeza.bpaybox.storage.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 手机内部存储工具类(应用私有目录)
 */
public class PhoneStorageUtil {

	/**
	 * 图片格式
	 */
	public enum Extension {
		png, jpg
	}

	/**
	 * 保存图片到应用私有目录
	 * @return true if successful
	 */
	public static boolean SaveBitmapToData(Context ctx, Bitmap bitmap, String name, Extension extension, int quality) {
		try {
			// MODE_PRIVATE replaces any existing file with the same name.
			FileOutputStream fos = ctx.openFileOutput(name, Context.MODE_PRIVATE);
			// Any extension other than png is written as JPEG; quality matters only for JPEG.
			boolean result = bitmap.compress(extension == Extension.png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, fos);
			fos.close();
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 从应用私有目录获取图片, 没有时返回null
	 */
	public static Bitmap GetBitmapFromData(Activity ctx, String name) {
		try {
			// A missing file throws here and the method returns null; data that cannot be decoded
			// also gives null from decodeStream.
			FileInputStream fis = ctx.openFileInput(name);
			Bitmap bitmap = BitmapFactory.decodeStream(fis);
			fis.close();
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 删除存储的文件
	 */
	public static boolean delete(Context ctx, String name) {
		// False when no such file exists.
		return ctx.deleteFile(name);
	}

}

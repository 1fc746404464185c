package com.albeza.bpaybox.storage.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 手机内部存储工具类（应用私有目录）
 */
public class PhoneStorageUtil {

	public enum Extension {
		png, jpg
	}

	/**
	 * 保存图片到手机内部存储
	 */
	public static boolean SaveBitmapToData(Context ctx, Bitmap bitmap, String imagename, Extension ext, int quality) {
		try {
			FileOutputStream fos = ctx.openFileOutput(imagename, Context.MODE_PRIVATE);
			bitmap.compress(ext == Extension.png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, fos);
			fos.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 从手机内部存储读取图片，不存在返回null
	 */
	public static Bitmap GetBitmapFromData(Activity ctx, String imagename) {
		try {
			FileInputStream fis = ctx.openFileInput(imagename);
			Bitmap bm = BitmapFactory.decodeStream(fis);
			fis.close();
			return bm;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 删除手机内部存储的文件
	 */
	public static boolean delete(Context ctx, String imagename) {
		return ctx.deleteFile(imagename);
	}
}

/*
 * Static helpers that save, load and delete bitmaps on external storage, each returning false or
 * null when the card is not mounted. storeInSD builds its folders from Constants.PAYBOX and
 * Constants.ALBEZA and writes a PNG there. getBitmapFromSD and deleteFile take a path relative to
 * Constants.ROOT, so the logo cache passes "Logo/" plus the file name.
 */
package com.albeza.bpaybox.storage.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.albeza.bpaybox.utils.Constants;
import com.albeza.bpaybox.utils.MyLogger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * sdcard存储工具类
 */
public class SDcardStorageUtil {
	
	/**
	 * 判断SD卡是否可用
	 * @return
	 */
	public static Boolean isHavingSD(){ 
		// Only MEDIA_MOUNTED counts; read-only or any other state is treated as unavailable.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? true:false;
	}
	
	/**
	 * 保存图片到SD卡中
	 * @param bitmap 
	 * @param filename 文件夹名称
	 * @param imagename 文件名称
	 * @return true if successful
	 */
	public static boolean storeInSD(Bitmap bitmap,String filename, String imagename) {
		   Log.i("TAG", "storeInSD");
		   Log.i("TAG", "ALBUM_PATH="+Constants.ROOT);
		   if (!isHavingSD()) {
			   return false;
		   }
		   // 验证bitmap对象
		   long bitmapSize = 0;
		   try {
			   int byteCount = bitmap.getRowBytes();
			   int hei = bitmap.getHeight();
			   bitmapSize = byteCount*hei;
		   } catch (Exception e) {
			   MyLogger.aLog().e("计算bitmap异常");
			   return false;
		   }
		   MyLogger.aLog().i("sdcard剩余大小 size="+StorageUtil.getSDAvailableSize());
		   MyLogger.aLog().i("bitmapSize="+bitmapSize);
		   if (StorageUtil.getSDAvailableSize() < bitmapSize) {
			   MyLogger.aLog().i("sdcard内存不足");
			   return false;
		   }
		   // 文件夹的创建
		   File dirFirstFile = new File(Constants.PAYBOX);
		   if (!dirFirstFile.exists()) {
			   boolean tempbo0 = dirFirstFile.mkdir();
			   MyLogger.aLog().i("一级目录创建是否成功："+tempbo0);
		   }
		   File dirSecondFile = new File(Constants.ALBEZA);
		   if (!dirSecondFile.exists()) {
			   boolean tempbo = dirSecondFile.mkdir();
			   MyLogger.aLog().i("二级目录创建是否成功："+tempbo);
		   }
		   File dirThirdFile = new File(Constants.ALBEZA + filename + File.separator);
		   if (!dirThirdFile.exists()) {
			   boolean tempboTwo = dirThirdFile.mkdir();
			   MyLogger.aLog().i("三级级目录创建是否成功："+tempboTwo);
		   }
		   // 文件的创建
		   File myCaptureFileWel = new File(Constants.ALBEZA + filename + File.separator + imagename);
		   try {
			   if (!myCaptureFileWel.exists()) {
				   boolean tempboFlie = myCaptureFileWel.createNewFile();
				   MyLogger.aLog().i("文件创建是否成功："+tempboFlie);
			   }
			   // Opening the FileOutputStream truncates an existing file, so a same-named image is
			   // overwritten; PNG is lossless, so quality 100 has no effect.
			   BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFileWel));
			   bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
			   bos.flush();
			   bos.close();
		   } catch (IOException e) {
			   e.printStackTrace();
			   return false;
		   } 
		   Log.i("load", "storeInSD be used 存储图片成功");
		   return true;
	}
	
	/**
	 * 从SD卡上获取图片
	 * @param filename 文件全称
	 * @return 返回图片的bitmap对象
	 */
	public static Bitmap getBitmapFromSD(String filename) {
		if (!isHavingSD()) {
			return null;
		}
		Bitmap bitmap = null;
		// A missing file, an unmounted card or a failed decode all give null.
		File imageFile = new File(Constants.ROOT + filename);
		if (imageFile.exists()) {
			try {
				Log.i("load", "getBitmapFromSD be used");
				bitmap = BitmapFactory.decodeStream(new FileInputStream(imageFile));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}
	
	/**
	 * 删除存储的文件
	 * @param filename 相对于根目录的文件路径
	 * @return
	 */
	public static boolean deleteFile(String filename) {
		if (!isHavingSD()) {
			return false;
		}
		boolean result = false;
		// True only when the file existed and was deleted; a missing file gives false.
		File imageFile = new File(Constants.ROOT+filename);
		if (imageFile.exists()) {
			Log.i("load", "deleteFile be used");
			if (imageFile.delete()) {
				result = true;
			}
		}
		return result;
	}
	
}

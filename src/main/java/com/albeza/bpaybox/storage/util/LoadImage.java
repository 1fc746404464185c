/*
 * Downloads a logo over HTTP, puts the decoded bitmap in the session, and caches it on internal
 * storage or the SD card. The chosen file name and storage kind are recorded in the "storage_logo"
 * preferences. getPicture fetches the bytes through getImage and readStream. checkImage drops a
 * cached file whose recorded name differs from the new one. getImageFromSDorPhoneStorage reads the
 * cache back, choosing the reader from the recorded storage kind.
 */
package com.albeza.bpaybox.storage.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.utils.Constants;
import com.albeza.bpaybox.utils.SharedPreStorageMgr;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * logo图片的下载、存储与读取
 */
public class LoadImage {

	private static LoadImage loadimage;   //单例模式
	
	/**
	 * 单例模式，获取单例对象
	 * @return
	 */
	public static LoadImage getInstance(){
		if (loadimage==null) {
			loadimage = new LoadImage();
		}
		return loadimage;
	}
	
	/**
	 * 判断配置文件的imagename和传递的值相等不，相等的话就不删除logo
	 * @param ctx
	 * @param imagename
	 * @return
	 */
	public boolean checkImage(Context ctx, String imagename){
		// Returns true when a fresh download is needed. It returns false for a null name or when
		// the recorded name matches; otherwise any recorded file is deleted and it returns true.
		boolean result = false;
		if(imagename != null){
			String imagenames = SharedPreStorageMgr.getIntance().getStringValue("storage_logo", ctx, "imagename");
			String storagetype = SharedPreStorageMgr.getIntance().getStringValue("storage_logo", ctx, "storagetype");
			// For phone storage both keys are cleared before deleting, so a later read finds no
			// storage type and returns null.
			if (storagetype.equals("phonestorage")) {
				if (imagenames.equals(imagename)) {
					return result;
				}else{
					SharedPreStorageMgr.getIntance().saveStringValue("storage_logo", ctx, "imagename", "");
					SharedPreStorageMgr.getIntance().saveStringValue("storage_logo", ctx, "storagetype", "");
					PhoneStorageUtil.delete(ctx, imagenames);
				}
			}else if (storagetype.equals("sdcardstorage")) {
				if (imagenames.equals(imagename)) {
					return result;
				}else{
					SDcardStorageUtil.deleteFile("Logo/"+imagenames);
				}
			}
			result = true;
		}
		return result;
	}
	
	/**
	 * 从存储空间获取logo图片
	 * @param ctx
	 * @param imagename
	 * @return
	 */
	public Bitmap getImageFromSDorPhoneStorage(Context ctx, String imagename) {
		Bitmap bm = null;
		// Any other stored value, including the empty one left by checkImage, leaves the result
		// null; the phone branch needs ctx to be an Activity.
		String storagetype = SharedPreStorageMgr.getIntance().getStringValue("storage_logo", ctx, "storagetype");
		if (storagetype.equals("phonestorage")) {
			bm = PhoneStorageUtil.GetBitmapFromData((Activity)ctx,imagename);
		}else if (storagetype.equals("sdcardstorage")) {
			bm = SDcardStorageUtil.getBitmapFromSD("Logo/" + imagename);
		}
		return bm;
	}

	/**
	 * The handler gets JUMP_FLAG once the bitmap is in the session, before any disk write, and
	 * also on each failure path.
	 */
	public synchronized void   getPicture(final Activity ctx,String imageurl,String imagename,final Handler handler) {
		try {
			String filePath = imageurl;//图像资源名
			byte[] data = getImage(filePath);//得到图像的二进制数据
			if (data != null) {
				
				Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);//创建Bitmap位图对象
				Session.getSession().getUser().add("commpanyLogo", bitmap);
				handler.sendMessage(handler.obtainMessage(Constants.JUMP_FLAG, ""));
				try {
					// 5*1024*1024 = 5,242,880 bytes; e.g. 3 MB internal with 8 MB SD goes to SD,
					// while 3 MB with 4 MB SD stores nothing.
					if (StorageUtil.getSystemAvailableSize()<(5*1024*1024)) {
						if (StorageUtil.getSDAvailableSize()>(5*1024*1024)) {
							boolean flag = SDcardStorageUtil.storeInSD(bitmap, "Logo", imagename);
							if(flag){
								// The name and type are recorded only after a successful write, so
								// a failed save keeps the previous record.
								SharedPreStorageMgr.getIntance().saveStringValue("storage_logo", ctx, "imagename", imagename);
								SharedPreStorageMgr.getIntance().saveStringValue("storage_logo", ctx, "storagetype", "sdcardstorage");
								Log.i("TAG", "存储图片成功");
							}
						}
						Log.i("TAG", "手机存储或者sdcard内存不够");
					}else{
						boolean flag = PhoneStorageUtil.SaveBitmapToData(ctx, bitmap, imagename, PhoneStorageUtil.Extension.png, 90);
						if (flag) {
							SharedPreStorageMgr.getIntance().saveStringValue("storage_logo", ctx, "imagename", imagename);
							SharedPreStorageMgr.getIntance().saveStringValue("storage_logo", ctx, "storagetype", "phonestorage");
							Log.i("TAG", "存储图片成功");
						}
					}
				} catch (Exception e) {
					handler.sendMessage(handler.obtainMessage(Constants.JUMP_FLAG, ""));
					Log.i("TAG", "存储图片异常！");
				}
			}else{
				handler.sendMessage(handler.obtainMessage(Constants.JUMP_FLAG, ""));
				Log.i("TAG", "image error！");
			}	
		} catch (Exception e) {
			handler.sendMessage(handler.obtainMessage(Constants.JUMP_FLAG, ""));
			Log.i("TAG", "Network error！");
			e.printStackTrace();
		}
	}

	/**
	 * Uses GET with a 15-second connect timeout and returns the body only for status 200, else
	 * null; errors propagate.
	 */
	public byte[] getImage(String path) throws Exception{
		URL url = new URL(path);
		HttpURLConnection  conn = (HttpURLConnection)url.openConnection();//根据URL打开连接
		conn.setConnectTimeout(15 * 1000);
		conn.setRequestMethod("GET");//设置请求方式为"GET"	
		InputStream inStream = conn.getInputStream();//通过输入流获得图片数据
		if(conn.getResponseCode() == 200){//得到图片的二进制数据，以二进制封装得到数据，具有通用性
			return  readStream(inStream);//从InPutStream中获取到的内容转换为二进制数据
		}
		return null;
	}
	/**
	 * 从InPutStream中获取到的内容转换为二进制数据
	 * @param inStream
	 * @return
	 * @throws Exception
	 */
	public byte[] readStream(InputStream inStream) throws Exception{
		// Copies up to 1024 bytes per read until -1, e.g. 2,500 bytes as 1024, 1024 and 452, then
		// closes both streams.
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();//创建一个ByteArrayOutputStream类来保存数据
		byte [] buffer = new byte[1024];
		int len = 0;
		while((len=inStream.read(buffer))!=-1){
			outStream.write(buffer,0,len);//将读取的数据打印到outStream对象中
		}
		outStream.close();//关闭数据流
		inStream.close();
		return  outStream.toByteArray();          
	}
}

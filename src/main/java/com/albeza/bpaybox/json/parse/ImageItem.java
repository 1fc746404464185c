/*
 * Pairs a photo's file path with its decoded Bitmap, which stays in memory for as long as the item
 * is referenced.
 */
package com.albeza.bpaybox.json.parse;

import android.graphics.Bitmap;

/**
 * 注册拍照的一张图片
 */
public class ImageItem {

	/** 图片路径 **/
	private String imagePath;

	private Bitmap bitmap;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

}

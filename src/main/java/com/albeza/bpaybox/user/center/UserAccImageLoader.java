/*
 * Lazily created singleton that forwards image requests to ImageLoader, passing R.drawable.a7 as
 * the fallback. Only the first caller's context reaches ImageLoader; contexts from later calls are
 * ignored.
 */
package com.albeza.bpaybox.user.center;

import android.content.Context;
import android.widget.ImageView;

import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.image.load.ImageLoader;

/**
 * 账户资料图片加载，由 ImageLoader 完成，没有图片时显示默认图
 */
public class UserAccImageLoader {

	private static UserAccImageLoader instance;
	private final ImageLoader imageLoader;

	private UserAccImageLoader(Context context) {
		imageLoader = ImageLoader.getInstance(context);
	}

	/**
	 * Synchronized so that concurrent first calls build only one instance.
	 */
	public static synchronized UserAccImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new UserAccImageLoader(context);
		}
		return instance;
	}

	public void DisplayImage(String url, ImageView imageView) {
		imageLoader.DisplayImage(url, imageView, R.drawable.a7);
	}
}

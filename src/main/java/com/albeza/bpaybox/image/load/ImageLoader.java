/*
 * Loads network images into ImageView widgets in the background. display shows a cached bitmap at
 * once. Otherwise it shows the default resource while one of three shared worker threads downloads
 * the bytes through ConnCommMachine and decodes them, caching the result when asked. The bitmap is
 * posted back to the main thread and applied only if imageViews still maps the view to that same
 * address. The cache and thread pool are static, so all instances share them.
 */
package com.albeza.bpaybox.image.load;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.albeza.bpaybox.net.ConnCommMachine;
import com.albeza.bpaybox.utils.MyLogger;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络图片异步加载：先显示默认图，下载完成后换成网络图片；下载过的图片放在共用的内存缓存中
 */
public class ImageLoader {

	private static ImageLoader instance;
	/**
	 * Capacity is one eighth of the maximum heap, measured in bytes by sizeOf; for example a 100
	 * by 100 ARGB_8888 bitmap has 400 row bytes and counts as 40,000.
	 */
	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());
	/** 每个 ImageView 最后要显示的地址，列表复用控件时丢弃过期的结果 */
	private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	public ImageLoader(Context context) {
	}

	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader(context);
		}
		return instance;
	}

	public void DisplayImage(String url, ImageView imageView, int defaultResId) {
		display(url, imageView, defaultResId, true);
	}

	/** 不用缓存，每次都重新下载（如验证码） */
	public void DisplayImageNoCache(String url, ImageView imageView, int defaultResId) {
		display(url, imageView, defaultResId, false);
	}

	private void display(final String url, final ImageView imageView, int defaultResId, final boolean useCache) {
		// Recorded before any early return, so a later cached or empty request for this view also
		// makes a pending download's result stale.
		imageViews.put(imageView, url);
		Bitmap bitmap = useCache && url != null ? cache.get(url) : null;
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageResource(defaultResId);
		if (TextUtils.isEmpty(url)) {
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					byte[] data = new ConnCommMachine().getBytes(url, null);
					final Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
					if (bm == null) {
						return;
					}
					if (useCache) {
						cache.put(url, bm);
					}
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (url.equals(imageViews.get(imageView))) {
								imageView.setImageBitmap(bm);
							}
						}
					});
				} catch (Exception e) {
					MyLogger.aLog().e("图片加载失败：" + url + " " + e);
				}
			}
		});
	}
}

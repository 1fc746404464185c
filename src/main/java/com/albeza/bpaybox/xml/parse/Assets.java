package com.albeza.bpaybox.xml.parse;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.InputStream;

public class Assets
{
	static final String PRE_URL = "file:///android_asset/";

	/**
	 * Returns null when the asset cannot be opened; the caller must close the returned stream.
	 */
	public static InputStream getFileStream(Context ctx, String fileName)
	{
		InputStream is = null;
		AssetManager assetManager = ctx.getAssets();
		try {
			is = assetManager.open(fileName);
		} catch (Exception e) {
		}
		return is;
	}

	public static String readAssetFile(Context ctx, String fileName)
	{
		String str = "";
		try {
			AssetManager assetManager = ctx.getAssets();
			InputStream is = assetManager.open(fileName);
			try {
				str = Stream.inputStream2String(is);
			} finally {
				is.close();
			}
		} catch (Exception e) {
		}
		return str;
	}

	public static String getXmlFromUrl(Context ctx, String url, String defCharset, TaskListener listener)
	{
		if (!url.startsWith(Assets.PRE_URL))
			return null;
		String fileName = url.substring(Assets.PRE_URL.length());
		InputStream is = Assets.getFileStream(ctx, fileName);
		return DomUtil.getXmlString(is, defCharset, listener);
	}

	public static String getUrl(String filePath)
	{
		return Assets.PRE_URL + filePath;
	}

}

/*
 * Encodes text as a 400 by 400 QR bitmap and sets it on the given ImageView. Encoding errors are
 * logged and leave the view as it was.
 */
package com.albeza.bpaybox.wallet.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.albeza.bpaybox.utils.MyLogger;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成二维码图片（zxing）
 */
public class QRUtil {
	private static final int QR_SIZE = 400;

	public static void createQRImage(String content, ImageView view) {
		try {
			Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
			// The UTF-8 hint lets non-ASCII text, such as Chinese, be encoded.
			hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints);
			// A row-major ARGB buffer in which pixel (x, y) sits at index y * 400 + x.
			int[] pixels = new int[QR_SIZE * QR_SIZE];
			for (int y = 0; y < QR_SIZE; y++) {
				for (int x = 0; x < QR_SIZE; x++) {
					// Set modules are painted black and all others white.
					pixels[y * QR_SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(pixels, QR_SIZE, QR_SIZE, Bitmap.Config.ARGB_8888);
			view.setImageBitmap(bitmap);
		} catch (WriterException e) {
			MyLogger.aLog().e(e);
		}
	}
}

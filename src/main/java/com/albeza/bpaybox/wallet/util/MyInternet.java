/*
 * Performs blocking HTTP requests and returns the whole response body as text: one overload sends
 * a GET to the URL, the other POSTs a form-encoded string. Both use a 3000 ms read timeout and
 * decode UTF-8. Both return null on any IOException, including a malformed URL, and add each
 * response's byte count to the shared static size total.
 */
package com.albeza.bpaybox.wallet.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class MyInternet {
	private static final String ENCODE = "UTF-8";
	public static long size;
	public static String connectNetwork(String url) {

		BufferedReader br = null;
		try {
			URL come = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) come.openConnection();
			conn.setReadTimeout(3000);
			conn.setRequestMethod("GET");
			conn.setDoInput(true); 
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			br = new BufferedReader(new InputStreamReader(conn.getInputStream(), ENCODE));
			String line = "";
			String temp = "";
			while ((line = br.readLine()) != null) {
				// Every line, including the last, gets a trailing newline: body "a\nb" returns
				// "a\nb\n", and an empty body returns "".
				temp = temp + line + "\n";
			}
			// Counts bytes of the rebuilt text in the platform default charset, so the added
			// newlines are included: "a\nb\n" adds 4.
			size = size + temp.getBytes().length;
			return temp;
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public static String connectNetwork(String url, String data) {

		BufferedReader br = null;
		try {
			URL come = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) come.openConnection();
			conn.setReadTimeout(3000);
			conn.setRequestMethod("POST");
			conn.setDoInput(true); 
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// Content-Length must be the UTF-8 byte count, not the character count: "n=é" is 3
			// characters but 4 bytes. A null data throws NullPointerException here, which neither
			// catch handles.
			byte[] entity = data.getBytes("UTF-8");
			conn.setRequestProperty("Content-Length", entity.length + "");

			OutputStream ou = conn.getOutputStream();
			ou.write(entity);  
			br = new BufferedReader(new InputStreamReader(conn.getInputStream(), ENCODE));
			String line = "";
			String temp = "";
			while ((line = br.readLine()) != null) {
				temp = temp + line + "\n";
			}
			size = size + temp.getBytes().length;
			
			return temp;
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					Log.e("\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\ufffd", e.getMessage());
				}
			}
		}
	}
}

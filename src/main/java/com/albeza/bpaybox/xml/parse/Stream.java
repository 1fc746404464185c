/*
 * Moves data between byte arrays, strings and input streams, reading a whole stream into memory in
 * BUFSIZE chunks. While reading, it reports the running byte count to an optional TaskListener.
 * The string readers build on inputStream2Bytes and turn any failure into an empty string.
 */
package com.albeza.bpaybox.xml.parse;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Stream {
	//缺省缓冲区
	private static int BUFSIZE=2048;
	/**
	 * 将BYTE转换成IS
	 * @param b 字节数组
	 * @return 输入流
	 */
	public static InputStream bytes2InputStream(byte[] b){
		return new ByteArrayInputStream(b);
	}
	/**
	 * 将STRING转换成IS
	 * @param str 字符串
	 * @return 转换为输入流
	 */
	public static InputStream String2InputStream(String str){
		// str.getBytes() uses the platform default charset.
		return new ByteArrayInputStream(str.getBytes());
	}
	/**
	 * 将输入流一次读入内存转换成字符串
	 * 注意！！！本方法使用的是缺省编码
	 * @param is 输入流
	 * @param listener 进度侦听器，可为null
	 * @return 字符串
	 */
	public static String inputStream2String(InputStream is,TaskListener listener){
		String strResult="";
		try {
			// A read error also yields "", so callers cannot tell it from an empty stream.
			strResult=new String(inputStream2Bytes(is,listener));
		} catch (Exception e) {
		}
		return strResult;
	}
	/**
	 * 将输入流一次读入内存转换成字符串
	 * 可以按charSet参数确定的编码来确定
	 * @param is 输入流
	 * @param charset 编码
	 * @param listener 进度侦听器，可为null
	 * @return 字符串
	 */
	public static String inputStream2String(InputStream is,String charset,TaskListener listener){
		String strResult="";
		try {
			strResult=new String(inputStream2Bytes(is,listener),charset);
		} catch (Exception e) {
		}
		return strResult;
	}
	
	public static String inputStream2String(InputStream is){
		return inputStream2String(is,null);
	}
	
	//将输入流一次读入内存转换为BYTE
	public static byte[] inputStream2Bytes(InputStream is,TaskListener listener) throws IOException{
		byte[] buf=new byte[BUFSIZE];
		BufferedInputStream bis=new BufferedInputStream(is,BUFSIZE);
		ByteArrayOutputStream baos=new ByteArrayOutputStream(BUFSIZE);
		byte[] bResult=null;
		try{
			while(true){
				int len=bis.read(buf);
				if(len==-1){
					break;
				}else{
					baos.write(buf,0,len);
					if(listener!=null){
						//反馈已读取的字节数
						int progress=baos.size();
						listener.onChangeInt(progress);
					}
				}
			}
			bResult=baos.toByteArray();
		}finally{
			// Closing in finally also closes the caller's stream, even when reading fails.
			bis.close();
			baos.close();
			if(is!=null) is.close();
		}
		return bResult;
	}
}

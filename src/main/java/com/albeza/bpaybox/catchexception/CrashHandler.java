/*
 * Installs itself as the process-wide default uncaught-exception handler and, on a crash, appends
 * the stack trace, the cause chain, a timestamped header and the raw stack elements to
 * BPayboxSmall-exception.txt on external storage. init must run first: it saves the previous
 * default handler and supplies the Context used for the version lookup. uncaughtException then
 * writes the log through handleException, closes all activities through ActMgrs, and passes the
 * exception on to the saved handler when there is one. printNetInfo appends any text to the same
 * file with the same footer.
 */
package com.albeza.bpaybox.catchexception;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.albeza.bpaybox.activity.mgr.ActMgrs;
import com.albeza.bpaybox.utils.DateTools;
import com.albeza.bpaybox.utils.MyLogger;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.lang.reflect.Field;
import java.net.URLEncoder;

/***
 * 未捕获异常处理，异常信息追加写入 BPayboxSmall-exception.txt
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	public static final boolean DEBUG = true;
	/**
	 * Set by init; getVersionInfo reaches the package manager through it, so a crash before init
	 * makes that lookup throw, and the unknown-version text is used.
	 */
	private Context mContext;
	// 系统默认的UncaughtException处理类
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	// 单例
	private static final CrashHandler INSTANCE = new CrashHandler();

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	/**@see 初始化 */
	public void init(Context ctx) {
		this.mContext = ctx;
		// The current default is captured before it is replaced, so uncaughtException can still
		// delegate to it.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**@see 删除日志文件*/
	private void deleteOldFile(){
		String fileName = "BPaybox-exception.txt";
		File file = new File(Environment.getExternalStorageDirectory(), fileName);
		if(file.exists()){
			file.delete();
		}
	}
	/*** 捕获异常处理类 */
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.i("TAG", "uncaughtException");
		MyLogger.aLog().i("uncaughtException");
		ex.printStackTrace();
		// handleException as shown always returns false, so whenever a previous handler was saved
		// it runs after the activities are popped; the else branch is reached only when no handler
		// was saved.
		if (!handleException(ex) && mDefaultHandler != null) {
			MyLogger.aLog().i("系统默认的异常处理器来处理");
			ActMgrs.getActManager().popAllActivity();
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			ActMgrs.getActManager().popAllActivity();
		}

	}

	/*** 处理异常信息 */
	private boolean handleException(Throwable ex) {
		Log.i("TAG", "handleException");
		boolean flag = false;
		if (ex != null) {// 收集错误信息
			StringBuffer buffer = new StringBuffer();
			String versioninfo = getVersionInfo();//程序版本
			String mobileType = getPhoneType();//手机型号
			buffer.append("程序版本:" + versioninfo + "\n");
			buffer.append("手机型号:" + mobileType + "\n\n\n");
			StackTraceElement[] stack = ex.getStackTrace();
			ex.getMessage();
			Writer info = new StringWriter();
			PrintWriter printWriter = new PrintWriter(info); 
			ex.printStackTrace(printWriter);
			Throwable cause = ex.getCause();
			// Walks the cause chain, printing each cause's trace into the same writer after the
			// top-level one.
			while (cause != null) {
				cause.printStackTrace(printWriter);
				cause = cause.getCause();

			}
			String result = info.toString();
			printWriter.close();
			buffer.append(result + "\n");
			buffer.append("\n=============================\nLogcat日志信息\n\n\n");
			String fileName = Environment.getExternalStorageDirectory()
					+ "/BPayboxSmall-exception.txt";
			try {
				// The file is opened in append mode, so each crash adds to earlier entries; any
				// I/O error lands in the empty catch and the entry is lost.
				FileWriter fos = new FileWriter(fileName,true);
				
				fos.write(result.toCharArray());
				
				String logcatHeader1 = "\r\n----------------------Logcat日志信息"+DateTools.getCurrentTradeTime()+"\r\n";
				
				fos.write(logcatHeader1.toCharArray());
				
				// Elements are written back to back, with no separator between them.
				for (int i = 0; i < stack.length; i++) {
					
					fos.write(stack[i].toString().toCharArray());
				}
				
				String logcatFooter1 = "\r\n-----------------------------------\r\n";
				
				fos.write(logcatFooter1.toCharArray());
				
				fos.flush();
				fos.close();
			} catch (Exception e) {
			}
		}

		return flag;
	}
	
	private String getMobileInfo(){ 
		StringBuffer sb = new StringBuffer();
		try { 
			// Reads every declared field of Build by reflection into name=value lines; a field
			// holding null makes toString throw, and the catch then ends the loop with only the
			// lines gathered so far.
			Field[] fields = Build.class.getDeclaredFields(); 
			for(Field field : fields){
				field.setAccessible(true);
				String name = field.getName();
				String value = field.get(null).toString(); 
				sb.append(name+"="+value);
				sb.append("\n");
			} 
		} catch (Exception e) { 
			e.printStackTrace(); 
		}
		return sb.toString();
	}
	
	/**@see 获取当前版本号*/
	private String getVersionInfo(){
		try {
			PackageManager manager = mContext.getPackageManager(); 
			PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
			return info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return "版本号未知";
		}
	}
	/**@see 获取手机型号*/
	private String getPhoneType(){
		// A null model is replaced with placeholder text before URL-encoding; a model such as
		// "Pixel 7" is encoded as "Pixel+7".
		String type = android.os.Build.MODEL;// 手机型号
		if(type == null){
			type = "未知手机型号";
		}
		return encode(type,"UTF-8");
	}
	/**@see 对数据进行URLencoder*/
	public static String encode(String param, String charset) {
        String temp = null;
        try {
        	temp = URLEncoder.encode(param, charset);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return temp;
    }
	/**@see 追加写入日志文件*/
	public void printNetInfo(String str){
		String fileName = Environment.getExternalStorageDirectory()
				+ "/BPayboxSmall-exception.txt";
		FileWriter fos;
		try {
			fos = new FileWriter(fileName,true);
			
			fos.write(str.toCharArray());
			
			
			
			String logcatFooter1 = "\r\n-----------------------------------\r\n";
			
			fos.write(logcatFooter1.toCharArray());
			
			fos.flush();
			
			fos.close();
		} catch (Exception e) {
		}
		
		
		
	}
	
}

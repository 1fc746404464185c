/*
 * Runs HTTP requests, byte downloads and file downloads on AsyncTasks and reports results to
 * ICallbackListener callbacks on the UI thread. Each public entry point first checks the
 * application's network state, then skips the call if its url is already a key in appBean.hs;
 * otherwise it starts a task. Each task takes a ConnCommMachine from the application in
 * onPreExecute and registers it under the url with putUrl. It does the transfer in doInBackground,
 * calls clearPoint(url) in a finally block, then branches on the result code in onPostExecute. The
 * request and byte tasks also show a shared wait dialog, and dismissing it cancels the task and
 * closes the url's connection.
 */
package com.albeza.bpaybox.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

import com.albeza.bpaybox.catchexception.BaseApplication;
import com.albeza.bpaybox.common.imp.ICallbackListener;
import com.albeza.bpaybox.common.values.NetworkConstant;
import com.albeza.bpaybox.custom.view.DialogUtils;
import com.albeza.bpaybox.utils.LogUtils;
import com.albeza.bpaybox.utils.MyLogger;
import com.albeza.bpaybox.utils.MyUtils;
import com.albeza.bpaybox.utils.ToastUtil;

import java.io.File;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 网络请求
 */
public class MyNetwork {
	
	/**
	 * Matched with equals against the sendMethod argument of sendRequest; a string matching
	 * neither makes BaseThread send nothing and return -1.
	 */
	public static String POST="post";
	public static String GET="get";
	private BaseApplication appBean;
	private ProgressDialog waitDialog;
	/**
	 * Context given at construction; proExecute builds dialogs with it and getBigFile shows its
	 * toast with it, not with the per-call context.
	 */
	private Context mCt; 


	public MyNetwork(BaseApplication appBean, Context ct) {
		this.appBean = appBean;
		mCt = ct;
	}

	/**
	 * 开启基本线程
	 * 
	 * @param paramList
	 *            参数
	 * @param activity
	 *            接受回调的页面要传this进来，并且声明监听
	 * @param ct
	 *            当前上下文
	 * @param url
	 *            请求地址
	 * @param waitDialogType
	 *            等待对话框的类型，0表示不显示对话框
	 * @param msg
	 *            等待对话框的内容
	 * @param sendMethod  请求方式  post  get
	 * */
	public void sendRequest(List<NameValuePair> paramList,
			ICallbackListener activity, Context ct, String url,
			int waitDialogType, String msg, String sendMethod) {
		// The caller's list is changed in place: longitude and latitude from the application are
		// appended on every call, so reusing one list across calls adds them again. A null list
		// skips this and is passed on as null.
		if(paramList!=null){
			BaseApplication mBApp = (BaseApplication) ct.getApplicationContext();
			paramList.add(new BasicNameValuePair("longitude", mBApp.getLongtitude()+""));
			paramList.add(new BasicNameValuePair("latitude", mBApp.getLatitude()+""));
		}
		if (appBean.isNetStat()) {
			// A url already present in appBean.hs is dropped with no callback and no message, so
			// one url runs at most one request at a time.
			if (!appBean.hs.containsKey(url)) {
				BaseThread thread = new BaseThread(paramList, activity, ct,
						url, waitDialogType, msg,sendMethod);
				thread.execute();
			}
		} else {
			DialogUtils.showNetworkSetDialog(ct);
		}
	}


	/**
	 * 开启获取byte的逻辑
	 * 
	 * @param ct
	 *            当前上下文，需实现回调监听
	 * @param url
	 *            请求地址
	 * @param waitDialogType
	 *            等待对话框的类型，0表示不显示对话框
	 * @param msg
	 *            等待对话框的内容
	 * */
	public void getByte(Context ct, String url, int waitDialogType, String msg) {
		// Same guard as sendRequest; the context itself receives callbackByte, so a non-null
		// context that does not implement ICallbackListener makes GetByteThread's constructor
		// throw ClassCastException.
		if (appBean.isNetStat()) {
			if (!appBean.hs.containsKey(url)) {
				GetByteThread getByteThread = new GetByteThread(ct, url,
						waitDialogType, msg);
				getByteThread.execute();
			}
		} else {
			DialogUtils.showNetworkSetDialog(ct);
		}
	}

	
	/**
	 * 开启下载大文件的逻辑
	 * 
	 * @param ct
	 *            当前上下文，需实现回调监听
	 * @param url
	 *            请求地址
	 * @param direct
	 *            保存目录
	 * */
	public void getBigFile(Context ct, String url, String direct,
			int waitDialogType, String msg) {
		// Checked before the network state, so with no mounted external storage only a toast
		// appears and no task starts.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Toast.makeText(mCt, "sd卡不存在", Toast.LENGTH_SHORT).show();
			return;
		}
		if (appBean.isNetStat()) {
			if (!appBean.hs.containsKey(url)) {
				GetBigFileThread getBigFileThread = new GetBigFileThread(ct,
						url, direct);
				getBigFileThread.execute();
			}
		} else {
			DialogUtils.showNetworkSetDialog(ct);
		}
	}
	
	
	/**
	 * 开启下载大文件的逻辑，提供handler
	 * 
	 * @param ct
	 *            当前上下文，需实现回调监听
	 * @param url
	 *            请求地址
	 * @param direct
	 *            保存目录
	 * */
	public void getBigFile(Context ct, String url, String direct,Handler handler) {
		// Same checks as the other getBigFile; the handler reaches the connection in
		// GetBigFileThread.onPreExecute.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Toast.makeText(mCt, "sd卡不存在", Toast.LENGTH_SHORT).show();
			return;
		}
		if (appBean.isNetStat()) {
			if (!appBean.hs.containsKey(url)) {
				GetBigFileThread getBigFileThread = new GetBigFileThread(ct,
						url, direct,handler);
				getBigFileThread.execute();
			}
		} else {
			DialogUtils.showNetworkSetDialog(ct);
		}
	}
	
	

	/**
	 * 关闭该链接以及引用
	 * */
	public void close(String url) {
		// Looks up the connection registered for the url; if none is registered, or it was already
		// cleared, nothing happens.
		ConnCommMachine connMachine = appBean.getMachine(url);
		if (connMachine != null) {
			connMachine.close();
		}
	}


	/** 消除对话框 */
	public void dialogDestroy() {
		// Cancels only the dialog most recently shown by proExecute, not dialogs of earlier tasks.
		if (waitDialog != null && waitDialog.isShowing()) {
			waitDialog.cancel();
		}
	}


	/**
	 * 统一控制等待dialog的逻辑
	 * */
	public void proExecute(final AsyncTask<?, ?, ?> task, int mWaitDialogType,
			final String url, String msg) {
		// waitDialog is one field shared by every task of this instance. A newer task replaces the
		// reference, so each task keeps its own dialog reference to cancel in onPostExecute.
		waitDialog = DialogUtils.showProgressDialog(mCt, mWaitDialogType, msg);
		// The dismiss listener is attached only when a dialog is showing, so a type that yields no
		// dialog leaves the task with no UI way to cancel it. Any dismissal runs it, including the
		// cancel in onPostExecute, so close(url) also runs after a normal finish.
		if (waitDialog != null && waitDialog.isShowing()) {
			waitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				/**
				 * 对话框消失时取消任务并关闭该链接
				 */
				@Override
				public void onDismiss(DialogInterface dialog) {
					MyUtils.cancelTask(task);
					close(url);
				}
			});
		}
	}

	/**
	 * 基本的请求线程
	 */
	private class BaseThread extends AsyncTask<Integer, Integer, Integer> {

		private Context mct;
		private String url;
		private String msg;
		List<NameValuePair> mParamList;
		ICallbackListener iCallback;
		private int mWaitDialogType;
		String recvStr = null;
		private ConnCommMachine commMachine;
		private String sendMethod;
		private ProgressDialog taskDialog;
		

		public BaseThread(List<NameValuePair> mParamList,
				ICallbackListener iCallback, Context ct, String url,
				int waitDialogType, String msg,String sendMethod) {
			this.iCallback = iCallback;
			this.mParamList = mParamList;
			this.mct = ct;
			this.url = url;
			this.mWaitDialogType = waitDialogType;
			this.msg = msg;
			this.sendMethod = sendMethod;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Must run before taskDialog is copied, because proExecute replaces the shared
			// waitDialog field.
			proExecute(BaseThread.this, mWaitDialogType, url, msg);
			taskDialog = waitDialog;

			// The connection is registered under the url on the UI thread before the background
			// work starts; doInBackground removes it with clearPoint in its finally block.
			commMachine = appBean.getCommMachine();
			appBean.putUrl(url, commMachine);
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			// With no connection from the application the task fails with -1 without sending
			// anything.
			if (commMachine == null) {
				return -1;
			}
			int ret = -1;
			try {
				if (sendMethod.equals(POST)) {
					recvStr = commMachine.requestPost(mParamList, url, mct);
				} else if (sendMethod.equals(GET)) {
					recvStr = commMachine.requestGet(mParamList, url, mct);
				}
				MyLogger.aLog().i("receive data=" + recvStr);
				// A null or empty body counts as failure; the finally block still clears the url.
				if (recvStr == null || "".equals(recvStr)) {
					return -1;
				}
				// 0 is the only success code this task produces.
				ret = 0;
			} catch (Exception e) {
				// request failed, ret stays -1
			} finally {
				appBean.clearPoint(url);
			}
			return ret;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
		}

		@Override
		protected void onPostExecute(Integer result) {

			super.onPostExecute(result);

			if (taskDialog != null && taskDialog.isShowing()) {
				taskDialog.cancel();
			}
			// A connection marked cancelled suppresses every callback and only logs.
			if (commMachine.isCancel) {
				LogUtils.print(mct, LogUtils.TYPE_CONSOLE, "saf", "被强制关闭了");
			} else if (NetworkConstant.OTHER_ERROR == result) {
				iCallback.callback(result, url, recvStr);
			} else if (iCallback != null) {
				if (recvStr == null) {
					LogUtils.print(mct, LogUtils.TYPE_CONSOLE, "saf", "没有获取到数据");
				} else {
					iCallback.callback(result, url, recvStr);
				}
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}

	/**
	 * 开启获取bytes的逻辑线程
	 */
	private class GetByteThread extends AsyncTask<Integer, Integer, Integer> {

		private Context mct;
		private String url;
		private String msg;
		byte[] arr=null;

		ICallbackListener iCallback;
		private int mWaitDialogType;
		private ConnCommMachine commMachine;
		private ProgressDialog taskDialog;

		public GetByteThread(Context ct, String url, int waitDialogType,
				String msg) {
			this.iCallback = (ICallbackListener) ct;
			this.mct = ct;
			this.url = url;
			this.mWaitDialogType = waitDialogType;
			this.msg = msg;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			proExecute(GetByteThread.this, mWaitDialogType, url, msg);
			taskDialog = waitDialog;

			commMachine = appBean.getCommMachine();
			appBean.putUrl(url, commMachine);
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			if (commMachine == null) {
				return -1;
			}
			int ret = -1;
			try {
				// Any return without an exception counts as success, even a null array, which
				// onPostExecute then only logs.
				arr = commMachine.getBytes(url,appBean);
				
				ret = 0;
			} catch (Exception e) {
				// request failed, ret stays -1
			} finally {
				appBean.clearPoint(url);
			}
			return ret;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
		}

		@Override
		protected void onPostExecute(Integer result) {

			super.onPostExecute(result);

			if (taskDialog != null && taskDialog.isShowing()) {
				taskDialog.cancel();
			}
			// Same order as BaseThread: cancellation first, then the two error codes with a toast
			// each, then success only with data.
			if (commMachine.isCancel) {
				LogUtils.print(mct, LogUtils.TYPE_CONSOLE, "saf", "被强制关闭了");
			} else if (NetworkConstant.OTHER_ERROR == result) {
				ToastUtil.makeToast(mct,ToastUtil.NET_EXCEPTION,0);
				iCallback.callbackByte(result, url,arr);
			}else if (NetworkConstant.TIMEOUT_ERROR == result) {
				ToastUtil.makeToast(mct,ToastUtil.DATE_EXCEPTION,0);
				iCallback.callbackByte(result, url,arr);
			} else if (iCallback != null) {
				if (arr == null) {
					LogUtils.print(mct, LogUtils.TYPE_CONSOLE, "saf", "没有获取到数据");
				} else {
					iCallback.callbackByte(result, url,arr);
				}
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}

	/**
	 * 下载大文件并写到本地的逻辑线程
	 */
	private class GetBigFileThread extends AsyncTask<Integer, Integer, Integer> {

		private Context mct;
		private String url;
		int status=-1;

		ICallbackListener iCallback;
		private ConnCommMachine commMachine;
		private String direct;
		private Handler handler;
		
		

		public GetBigFileThread(Context ct, String url, String direct) {
			this.iCallback = (ICallbackListener) ct;
			this.mct = ct;
			this.url = url;
			this.direct = direct;
		}
		
		/**
		 * Handler variant; the three-argument constructor leaves handler null, so no handler is
		 * set on the connection.
		 */
		public GetBigFileThread(Context ct, String url, String direct,Handler handler) {
			this.iCallback = (ICallbackListener) ct;
			this.mct = ct;
			this.url = url;
			this.direct = direct;
			this.handler=handler;
		}


		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// File downloads show no wait dialog; the handler is given to the connection before it
			// is registered, so it is in place when the download starts.
			commMachine = appBean.getCommMachine();
			if(handler!=null){
				commMachine.setHandler(handler);
			}
			appBean.putUrl(url, commMachine);
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			if (commMachine == null) {
				return -1;
			}
			try {
				// The status code comes from the connection itself, unlike the other tasks, which
				// reduce outcomes to 0 or -1; an exception forces -1.
				status = commMachine.getRemoteFileInputStream(url, direct);
			} catch (Exception e) {
				status = -1;
			} finally {
				appBean.clearPoint(url);
			}
			return status;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
		}

		@Override
		protected void onPostExecute(Integer result) {

			super.onPostExecute(result);

			// Only OTHER_ERROR deletes the partly written file, while a timeout keeps it; every
			// branch passes the result code to callbackBigFile.
			if (NetworkConstant.OTHER_ERROR == result) {
				ToastUtil.makeToast(mct,ToastUtil.NET_EXCEPTION,0);
				deletFromsd();
                iCallback.callbackBigFile(result, url);
			}else if(NetworkConstant.TIMEOUT_ERROR == result){
				iCallback.callbackBigFile(result, url);
			}else if (iCallback != null) {
				iCallback.callbackBigFile(result, url);
			}
		}
		
		/**
		 * 如果失败了，删除已下载的文件
		 * */
		private void deletFromsd(){
			// The local name is the url's last path segment: a url ending in "/files/app.apk"
			// gives "app.apk" under direct.
			String filename=url.substring(url.lastIndexOf("/")+1, url.length());
			File file=new File(direct, filename);
			if(file.exists()){
				file.delete();
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
}

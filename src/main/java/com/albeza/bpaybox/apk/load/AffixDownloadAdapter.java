/*
 * Downloads an attachment file on a background ThreadService, shows its progress in a set of
 * views, and offers it for install once it is present. setupViews builds one ViewHolder per
 * AffixInfoBean, deletes any file previously cached for it, and stores the holder as the button's
 * tag. startDownLoad reads that tag and either opens the cached file or hands the holder to
 * threadService. onRun downloads through LocationDataProcess, whose Handler messages come back to
 * onResult; onResult updates the holder's views by message code and records the saved path in the
 * "AFFIXINFO" preferences.
 */
package com.albeza.bpaybox.apk.load;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albeza.bpaybox.custom.view.CheckUpdateDialog;
import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.utils.Constants;
import com.albeza.bpaybox.utils.NetUtil;

import java.io.File;
import java.util.List;

/**
 * 
 * 文件下载适配器
 * 
 */
@SuppressWarnings("deprecation")
public class AffixDownloadAdapter implements OnThreadListener {

	/**
	 * The adapter's single worker; isAlive() is checked so that only one download runs at a time.
	 */
	private final ThreadService threadService = new ThreadService();
	/**
	 * Maps an attachment key (id plus name, cut before the last dot) to the absolute path of its
	 * downloaded file.
	 */
	private final SharedPreferences affixShared;
	
	private final Context context;
	private final ViewUtil mViewUtil;
	
	private final LocationDataProcess locationDateProcess;

	public AffixDownloadAdapter(Context context) {
		this.context = context;
		this.affixShared = context.getSharedPreferences("AFFIXINFO",Context.MODE_PRIVATE);
		// Registers this adapter so that threadService calls back into onRun and onResult.
		this.threadService.setOnThreadListener(this);
		this.locationDateProcess = new LocationDataProcess(context);
		this.mViewUtil = new ViewUtil(context);
	}

	/**
	 * 
	 * <p>
	 * Description:生成附件列表布局
	 * </p>
	 * 
	 */
	@Deprecated
	public void setupViews(ViewGroup mViewGroup, List<AffixInfoBean> affixs) {
		if (mViewGroup == null) return;
			
		// Existing rows are cleared so that repeated calls replace the list instead of appending
		// duplicates.
		if (mViewGroup.getChildCount() > 0) {
			// 清空原数据
			mViewGroup.removeAllViews();
		}
		
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		
		// 附件视图
		for (AffixInfoBean affix : affixs) {
			ViewHolder mViewHolder = new ViewHolder();
			mViewHolder.affix = affix;
			mViewHolder.isOpen = false;

			View convertView = layoutInflater.inflate(R.layout.progress_layout_item, null);// 加载view
			mViewHolder.mAffixName = (TextView) convertView.findViewById(R.id.AffixName);// 文件名称
			mViewHolder.mNotfoundFileErrormsg = (TextView) convertView.findViewById(R.id.AffixNotfoundFileErrormsg);// 错误提示
			mViewHolder.mButton = (Button) convertView.findViewById(R.id.AffixDownload);// 下载按钮
			mViewHolder.mDownloadProgressPanel = (RelativeLayout) convertView.findViewById(R.id.AffixDownloadProgressPanel);// 下载进度显示面板
			mViewHolder.mProgressBar = (ProgressBar) convertView.findViewById(R.id.AffixDownloadProgressbar);// 下载进度Bar
			mViewHolder.mDownloadProgressValue = (TextView) convertView.findViewById(R.id.AffixDownloadProgressValue);// 下载进度

				
			final String identityName = affix.getAffixId() + affix.getAffixName();
			// Example: id "7" and name "box.apk" give "7box.apk" and the key "7box". The string
			// must contain a dot; otherwise lastIndexOf returns -1 and substring throws
			// StringIndexOutOfBoundsException.
			final String key = identityName.substring(0, identityName.lastIndexOf("."));

			
			//文件缓存
			final String affixAbspath = affixShared.getString(key, null);
			// When a path is cached for this key, the PAYBOX, ALBEZA and APK folders are ensured
			// and the old file is removed, so every setup starts from a fresh download.
			if (null != affixAbspath) {
				
				//创建目录
				File downloadFolder1 = new File(Constants.PAYBOX);
				if (!downloadFolder1.exists())
					downloadFolder1.mkdirs();
				
				File downloadFolder2 = new File(Constants.ALBEZA);
				if (!downloadFolder2.exists())
					downloadFolder2.mkdirs();
					
				File downloadFolder3 = new File(Constants.APK);
				if (!downloadFolder3.exists())
					downloadFolder3.mkdirs();
				
				
				File downloadFile = new File(affixAbspath);
				if (downloadFile.exists()) {
					downloadFile.delete();
				}
			}
			
			
			// The tag is how startDownLoad finds this row's holder.
			mViewHolder.mButton.setTag(mViewHolder);
			mViewGroup.addView(convertView);
		}
	}
	
	
	/**
	 * 
	 * <p>
	 * Description:生成附件列表布局(dialog)
	 * </p>
	 * 
	 */
	public void setupViews(final CheckUpdateDialog.Builder builder, final View contentView, List<AffixInfoBean> affixs) {
		if (builder == null || contentView == null) return;
		
		
		//设置确定按钮
		builder.setPositiveButton("开始下载",
			new android.content.DialogInterface.OnClickListener() {
				// Clicking the positive button starts the download, using that button's tag as the
				// source of the holder.
				public void onClick(DialogInterface dialog, int which) {
					// 开始下载
					startDownLoad(builder.getPositiveButton());
				}
			});
		
		//显示dialog
		final CheckUpdateDialog dialog = builder.create();
		// Not cancelable, so the back key cannot close it; onResult dismisses it when the
		// downloaded file opens with result 0.
		dialog.setCancelable(false);
		dialog.show();
		
		// 附件视图
		for (AffixInfoBean affix : affixs) {
			ViewHolder mViewHolder = new ViewHolder();
			mViewHolder.affix = affix;
			mViewHolder.isOpen = false;
			// The dialog is stored so onResult can dismiss it; the list variant of setupViews
			// leaves this field null.
			mViewHolder.mUpdateDialog = dialog;
			
			// All affixes share the single contentView's widgets and the same button. Each
			// iteration overwrites the tag, so the button ends up pointing at the last affix's
			// holder.
			mViewHolder.mAffixName = (TextView) contentView.findViewById(R.id.AffixName);// 文件名称
			mViewHolder.mNotfoundFileErrormsg = (TextView) contentView.findViewById(R.id.AffixNotfoundFileErrormsg);// 错误提示
			// Falls back to the negative button when getPositiveButton() returns null.
			mViewHolder.mButton = (builder.getPositiveButton() == null ? builder.getNegativeButton() : builder.getPositiveButton());// 下载按钮
			mViewHolder.mDownloadProgressPanel = (RelativeLayout) contentView.findViewById(R.id.AffixDownloadProgressPanel);// 下载进度显示面板
			mViewHolder.mProgressBar = (ProgressBar) contentView.findViewById(R.id.AffixDownloadProgressbar);// 下载进度Bar
			mViewHolder.mDownloadProgressValue = (TextView) contentView.findViewById(R.id.AffixDownloadProgressValue);// 下载进度

				
			final String identityName = affix.getAffixId() + affix.getAffixName();
			final String key = identityName.substring(0, identityName.lastIndexOf("."));

			
			//文件缓存
			final String affixAbspath = affixShared.getString(key, null);
			if (null != affixAbspath) {
				
				//创建目录
				File downloadFolder1 = new File(Constants.PAYBOX);
				if (!downloadFolder1.exists())
					downloadFolder1.mkdirs();
				
				File downloadFolder2 = new File(Constants.ALBEZA);
				if (!downloadFolder2.exists())
					downloadFolder2.mkdirs();
					
				File downloadFolder3 = new File(Constants.APK);
				if (!downloadFolder3.exists())
					downloadFolder3.mkdirs();
				
				
				File downloadFile = new File(affixAbspath);
				if (downloadFile.exists()) {
					downloadFile.delete();
				}
			}
			
			
			mViewHolder.mButton.setTag(mViewHolder);
		}
	}
	

	/**
	 * 
	 * <p>Description:启动下载线程</p> 
	 *
	 */
	private void startDownLoad(final View v) {
		// 判断网络链接
		if (!NetUtil.isNetConnected(context)) {
			// Without a network connection the method stops after this dialog.
			MyToast.showMyDialog(context, "请打开网络连接");
		} 
		else {
			Object object = v.getTag();
			if (object instanceof ViewHolder) {
				ViewHolder mViewHolder = (ViewHolder) object;
				
				// isOpen is true after a finished download or a found existing file; a click then
				// opens the cached file instead of downloading again.
				if (mViewHolder.isOpen) { // 调用系统应用编辑器
					AffixInfoBean affix = mViewHolder.affix;// 设置附件信息
					final String key = affix.getAffixId()+ affix.getAffixName();
					// Uses the same key derivation as setupViews. A missing entry yields "", so
					// file.exists() fails and the row reverts to a re-download state.
					final String affixAbspath = affixShared.getString(key.substring(0, key.lastIndexOf(".")),"");
					File file = new File(affixAbspath);
					// 每次打开都要判断文件是否存在
					if (!file.exists()) {
						mViewHolder.mButton.setText("重新下载");
						mViewHolder.mButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.download, 0);// 设置右边图标
						mViewHolder.mAffixName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.question, 0, 0, 0);// 设置左边图标
						this.mViewUtil.showAnimView(mViewHolder.mNotfoundFileErrormsg);// 显示
						mViewHolder.isOpen = false;
					} 
					else {
						// 调用编辑器,打开文件
						int error = locationDateProcess.openFile(affixAbspath);
						switch (error) {
							case -2:
								MyToast.showToast(context, "未找到编辑器");
								break;
						}
					}
				} else {
					// 启动线程,执行下载线程
					if (!threadService.isAlive()) {
						threadService.setTag(mViewHolder);// 将当前显示单元传入threadService
						threadService.start();// 开始执行
					} else {
						MyToast.showToast(context, "waitting");
					}
				}
			}
		}
	}
	

	
	/**
	 * 运行
	 */
	@Override
	public void onRun(Handler mHandler) {
		// Runs on the worker thread: reads the name and URL from the tagged holder and lets
		// LocationDataProcess download, posting its messages through mHandler.
		ViewHolder mViewHolder = (ViewHolder) threadService.getTag();
		String fileName = mViewHolder.affix.getAffixName();
		String downloadUrl = mViewHolder.affix.getDownloadUrl();
		locationDateProcess.download(mHandler, fileName, downloadUrl);
	}

	/**
	 * 结果
	 */
	@Override
	public void onResult(Message msg) {
		// Message codes: -3 error, -2 file exists, -1 failure, 1 started, 2 progress, 0 finished.
		// FILE_SIZE is read once and used by the started, progress and finished cases.
		ViewHolder mViewHolder = (ViewHolder) threadService.getTag();
		Bundle data = msg.getData();
		int filesize = data.getInt("FILE_SIZE");
		switch (msg.what) {
			// -3 hides the progress panel, offers a retry and shows a toast, while -1 only
			// switches the row to retry, without hiding the panel or showing a toast.
			case -3:{ //显示错误信息
				this.mViewUtil.hideAnimView(mViewHolder.mDownloadProgressPanel,false);// 隐藏进度框
				mViewHolder.mAffixName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.error, 0, 0, 0);// 设置左边图标
				mViewHolder.mDownloadProgressValue.setText("下载失败");// 设置进度显示
				mViewHolder.mButton.setText("重试");
				mViewHolder.mButton.setEnabled(true);// 启用按钮
				mViewHolder.isOpen = false;// 下载
				MyToast.showToast(context, "下载失败");
				break;
			}
	
				case -2:{ //文件已存在
					this.mViewUtil.hideAnimView(mViewHolder.mDownloadProgressPanel,false);// 隐藏进度框
					mViewHolder.mAffixName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ok, 0, 0, 0);// 设置左边图标
					mViewHolder.mButton.setText("安装");
					mViewHolder.mButton.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.open, 0);// 设置右边图标
					mViewHolder.mButton.setEnabled(true);// 启用按钮
					// An existing file is handled like a finished download: the path is stored and
					// the button becomes an install action, but the file is not opened
					// automatically.
					mViewHolder.isOpen = true;// 打开
					String filePath = data.getString("FILE_CACHE_PATH");// 设置文件路径
					
					SharedPreferences.Editor affixSharedEdit = affixShared.edit();// 新建Editor
					String key = mViewHolder.affix.getAffixId()+ mViewHolder.affix.getAffixName();
					affixSharedEdit.putString(key.substring(0, key.lastIndexOf(".")),filePath);
					affixSharedEdit.commit();// 提交改变
					MyToast.showToast(context, "文件已经存在");
					break;
				}
				
				case -1:{ //下载失败
					mViewHolder.mAffixName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.error, 0, 0, 0);// 设置左边图标
					mViewHolder.mDownloadProgressValue.setText("下载失败");// 设置进度显示
					mViewHolder.mButton.setText("重试");
					mViewHolder.mButton.setEnabled(true);// 启用按钮
					mViewHolder.isOpen = false;
					break;
				}
				
				case 1:{ //开始下载
					
					this.mViewUtil.hideAnimView(mViewHolder.mNotfoundFileErrormsg,false);// 隐藏
					this.mViewUtil.showAnimView(mViewHolder.mDownloadProgressPanel);// 显示进度框

					
					mViewHolder.mAffixName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.download, 0, 0, 0);// 设置左边图标
					
					//设置进度条长度
					mViewHolder.mProgressBar.setMax(filesize);
					mViewHolder.mDownloadProgressValue.setText("开始下载");// 设置进度显示
					mViewHolder.mButton.setText("下载中");
					// The button stays disabled during the download so it cannot start a second
					// one; it is re-enabled in cases -3, -2, -1 and 0.
					mViewHolder.mButton.setEnabled(false);// 禁用按钮
					break;
				}
				case 2:{ //更新下载位置
					int downProgress = data.getInt("DOWN_PROGRESS");
					String progress = downProgress + "/" + filesize;
					mViewHolder.mProgressBar.setProgress(downProgress);// 设置进度条
					mViewHolder.mDownloadProgressValue.setText(progress);// 设置进度显示
					
					
					
					break;
				}
				case 0:{ //下载完成
					mViewHolder.mProgressBar.setProgress(filesize);// 设置进度条
					mViewHolder.mDownloadProgressValue.setText("下载完成");// 设置进度显示
					mViewHolder.mAffixName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.app_logo, 0, 0, 0);// 设置左边图标
					mViewHolder.mButton.setText("安装");
					mViewHolder.mButton.setEnabled(true);// 启用按钮
					mViewHolder.mButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.open, 0);// 设置右边图标
					
					mViewHolder.isOpen = true;// 打开
					String filePath = data.getString("FILE_CACHE_PATH");// 设置文件路径
					
					SharedPreferences.Editor affixSharedEdit = affixShared.edit();// 新建Editor
					String key = mViewHolder.affix.getAffixId()+ mViewHolder.affix.getAffixName();
					affixSharedEdit.putString(key.substring(0,key.lastIndexOf(".")), filePath);
					affixSharedEdit.commit();// 提交改变
					
					
					//开始安装
					final String affixAbspath = affixShared.getString(key.substring(0, key.lastIndexOf(".")),"");
					// 调用系统应用,打开文件
					int error = locationDateProcess.openFile(affixAbspath);
					switch (error) {
						case -2:
							MyToast.showToast(context, "未找到编辑器");
							break;
						// A result of 0 from openFile closes the update dialog; mUpdateDialog is
						// set only by the dialog variant of setupViews.
						case 0:
							// 关闭更新对话框
							mViewHolder.mUpdateDialog.dismiss();
							break;
					}
					break;
				}
		}
	}

	/**
	 * 暂时用于封装附件ViewHolder
	 * 
	 */
	private final class ViewHolder {
		private AffixInfoBean affix;
		private TextView mAffixName,mDownloadProgressValue,mNotfoundFileErrormsg;
		private Button mButton;
		private RelativeLayout mDownloadProgressPanel;
		private ProgressBar mProgressBar;
		private boolean isOpen;
		private Dialog mUpdateDialog;
	}
}

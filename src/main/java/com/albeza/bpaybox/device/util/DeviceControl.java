/*
 * Keeps one shared controller that watches headset-jack plug events for card-reader hardware and
 * drives a blocking progress dialog while a reader starts. registerDeviceListener must run first:
 * it stores the Activity context, resets the application's plug flags and registers this instance
 * for ACTION_HEADSET_PLUG. initDevControl shows the dialog and hands two handlers to the chosen
 * reader driver. The driver posts results to mHandle, which closes the dialog. onReceive updates
 * the application's device flags on plug and unplug, and can ask a page-supplied handler to read a
 * device serial number.
 */
package com.albeza.bpaybox.device.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.albeza.bpaybox.catchexception.BaseApplication;
import com.albeza.bpaybox.custom.view.CustomDialogView;
import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.register.Reg911Act;
import com.albeza.bpaybox.utils.AllUtill;
import com.albeza.bpaybox.utils.ISubCallback;
import com.albeza.bpaybox.utils.MyLogger;
import com.albeza.bpaybox.utils.SharedPreStorageMgr;

public class DeviceControl extends BroadcastReceiver {
	/**
	 * Taken from the dialog and passed to each driver so the driver can post to the dialog
	 * directly.
	 */
	private Handler mHandlerDialog;// 对话框中的handler
	private Handler mOtherHandler;// 其他页面传进来的Handler
	public String strDeviceFlag;// 创建对话框时的设备标识
	/**
	 * Message codes: mHandle handles 2, 3 and 4, while 5 is only sent to the page-supplied
	 * handler.
	 */
	public static final int DEVICE_OK = 2;
	public static final int DEVICE_ERROR = 3;
	public static final int DEVICE_PRINT_OK = 4;
	public static final int DEVICE_PRINT_DEVICE  = 5;//try getdevice serial num;

	  // 博宝
	public static final String ITRON_TWO_TO_ONE_BLUETOOTH = "big_two_to_one_bluetooth";
	public static final String ITRON_TWO_TO_ONE_BLUETOOTH_AUDIO = "big_two_to_one_bluetooth_audio";
	public static final String ITRON_TWO_TO_ONE_DEVICE= "big_two_to_one_device";
	public static final String ITRON_TWO_TO_ONE_DIRECT_AUDIO = "big_two_to_one_direct_audio";
	public static final String CJS_DEVICE= "cjs_device";   // C机器
	public static final String ITRON_BIG_POS_DEVICE = "big_pos_device";//博宝
	public static final String ITRON_YXB_DEVICE = "yxb_device";//银小宝
	public boolean isDeviceAct = false;// 判断设备是否激活
	BaseApplication mBApp;
	
	public int isDeviceActType = 0;
	/**
	 * Created lazily by getInstance; the same object is both the dialog owner and the registered
	 * receiver.
	 */
	public static DeviceControl mDeviceControl;
	public CustomDialogView mCustomDialogView;

	public Context context;

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public Context mReceiverMContext;

	public Context getmReceiverMContext() {
		return mReceiverMContext;
	}

	public void setmReceiverMContext(Context mReceiverMContext) {
		this.mReceiverMContext = mReceiverMContext;
	}

	public static DeviceControl getInstance() {
		if (mDeviceControl == null) {
			mDeviceControl = new DeviceControl();
		}
		return mDeviceControl;
	}

	public boolean isDeviceAct() {
		return isDeviceAct;
	}

	public void setDeviceAct(boolean isDeviceAct) {
		this.isDeviceAct = isDeviceAct;
	}

	public int getIsDeviceActType() {
		return isDeviceActType;
	}

	public void setIsDeviceActType(int isDeviceActType) {
		this.isDeviceActType = isDeviceActType;
	}

	// 注册设备监听
	public void registerDeviceListener(Context ctx) {
		setContext(ctx);
		// ctx must be an Activity or this cast throws. Setting firstInApp to false means an unplug
		// is ignored until a plug event has set it true again.
		mBApp = (BaseApplication) ((Activity) context).getApplication();
		mBApp.setFirstInApp(false);
		mBApp.setHaveDevice(false);

		IntentFilter receiverFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
		ctx.registerReceiver(this, receiverFilter);
	}

	// 取消注册设备监听
	public void unRegDeviceListener(Context ctx) {
		// Pass the same context used in registerDeviceListener; Android throws if this receiver
		// was never registered with it.
		ctx.unregisterReceiver(this);

	}

	// 初始化设备
	public void initDevControl(String deviceflag, String str, Context ctx,ISubCallback action) {
		
		setContext(ctx);
		strDeviceFlag = deviceflag;
		// A dialog that already exists blocks the whole call, so no driver is started twice while
		// one is pending. Only the context and flag are updated in that case.
		if (mCustomDialogView == null) {

			MyLogger.aLog()
					.i("mCustomDialogView创建对话框>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>\n"
							+ "设备：" +deviceflag);
			
				mCustomDialogView = new CustomDialogView(ctx, true, true, str);
				mCustomDialogView.show(); 
				mCustomDialogView.setCancelable(false);
				
				mHandlerDialog = mCustomDialogView.getMhandler();// 获取对话框handler
		
				setDialogListener();
					

				// NEWLAND_DEVICE 与 DAY_YU_DEVICE 不在此初始化
				if (!deviceflag.contains("NEWLAND_DEVICE") && !deviceflag.contains("DAY_YU_DEVICE")) {
					if (deviceflag.contains("itron_small_DEVICE")) {// Itron 小宝
						ItronSmallDevice.getInstance().initDevice("0", ctx,mHandle,mHandlerDialog,action);
						
					} else if (deviceflag.contains("itron_I21_DEVICE")) {// Itron
						ItronI21Device.getInstance().initDevice("0", ctx,mHandle,mHandlerDialog,action);

					}else if (deviceflag.contains("ITRON_I21B_DEVICE")) {// Itron
						ItronI21BDevice.getInstance().initDevice("0", ctx,mHandle,mHandlerDialog,action);

					} else if (deviceflag.contains("bbpos_cjs")) {
						BBposEMVSwiperDevice.getInstance().initDevice("0", ctx,mHandle,mHandlerDialog,action);

					}  else if (deviceflag.contains("BBPOS_DEVICE")) {
						BBposM188Device.getInstance().initDevice("0", ctx,mHandle,mHandlerDialog,action);
					}
					else if (deviceflag.contains("TY63250")) {// 天宇
						DayYuTY63250Device.getInstance().initDevice("0", ctx,mHandle,mHandlerDialog,action);

					}
				}
		} else {
			MyLogger.aLog().i("mCustomDialogView创建对话框已经存在");
		}
	}

	// 对话框取消后的操作
	private void setDialogListener() {
		mCustomDialogView.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				MyLogger.aLog()
						.i("mCustomDialogView onDismissXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX  22222");
				// Clearing the field here lets the next initDevControl build a new dialog, whether
				// the dialog closed through disMissDialog or some other way.
				mCustomDialogView = null;
				if (strDeviceFlag.equals("ITRON_DEVICE_BLUETOOTH")) {
					MyLogger.aLog().i("setDialogListener ITRON_DEVICE_BLUETOOTH");
				} else if (strDeviceFlag.equals("bbpos_cjs")) {
					MyLogger.aLog().i("setDialogListener BBPOS_CJS_AUDO_NAME");
				}

			}
		});

	}

	// 取消对话框
	public void disMissDialog() {

		// Nothing happens if the dialog is null or hidden. dismiss also fires the listener above,
		// which clears the field as well.
		if (mCustomDialogView != null ) {
			if(mCustomDialogView.isShowing()){
			MyLogger.aLog().i("disMissDialog 对话框销毁XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX  11111");
			mCustomDialogView.dismiss();
			mCustomDialogView = null;
			}
		}
	}

	/**
	 * Receives driver results. msg.obj is cast to String before the code is checked, so every
	 * message posted here must carry a String or null.
	 */
	Handler mHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String message = (String) msg.obj;
			if (msg.what == DEVICE_OK) {
				MyLogger.aLog().i("handleMessage 刷卡成功");
				disMissDialog();
			
			}else if (msg.what == DEVICE_ERROR) {
				disMissDialog();
				MyToast.showToast(context, message);
				MyLogger.aLog().i("handleMessage message=" + message);
			}else if (msg.what == DEVICE_PRINT_OK) {
				MyLogger.aLog().i("handleMessage disMissDialog 对话框销毁");
				disMissDialog();
			}

		}
	};

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
			// 0未连接，1已连接
			int state = intent.getExtras().getInt("state", 0);
			// 0没有mic，1含有mic
			int microphone = intent.getExtras().getInt("microphone");
			// The context given to the receiver is the registration context, so it must also be an
			// Activity.
			mBApp = (BaseApplication) ((Activity) context).getApplication();
		// Unplug is handled only after a plug-in has set firstInApp to true. For example, register
		// gives false, plug with mic gives true, and unplug then closes the dialog and notifies
		// the user.
		if(state==0&&mBApp.isFirstInApp()){
			mBApp.setFirstInApp(true);
			mBApp.setHaveDevice(false);
			disMissDialog();
			MyToast.showToast(context, "设备拔出");

			String devType=SharedPreStorageMgr.getIntance().getStringValue("device_file", context, "device_name");
			if(!TextUtils.isEmpty(devType)){
				// The stored device name is compared exactly here, unlike the contains matching in
				// initDevControl.
				if(devType.equals("itron_I21_DEVICE")){
					ItronI21Device.getInstance().deleteDevice();
				}
			}
		}
			if (state == 1) {
				if (microphone == 1) {

					mBApp.setFirstInApp(true);
					mBApp.setHaveDevice(true);

					String tempAppName = context.getResources()
							.getString(R.string.app_name);
					 
					// The serial-number request goes out only in a single-device build (judged
					// from the app name), only on Reg911Act, and only if a handler was set.
					if (!AllUtill.checkIsMoreDevice(tempAppName) && context instanceof Reg911Act) {
						 
						if (mOtherHandler != null) {// 当前页面如果传了handler进来  不直接进行读卡器初始化
							mOtherHandler.sendMessage(mOtherHandler.obtainMessage(DEVICE_PRINT_DEVICE, "启动读取设备号"));						
						}

					}
				} else {
					MyToast.showToast(context, "不是刷卡设备");
					mBApp.setFirstInApp(true);
					mBApp.setHaveDevice(false);
				}

			}

		}
	}

	// 其他页面初始化设备号
	public Handler getmHandler() {
		return mOtherHandler;
	}

	/**
	 * The handler is kept until it is replaced, so a page should reset it when it no longer wants
	 * plug notices.
	 */
	public void setmHandler(Handler mHandler) {
		mOtherHandler = mHandler;
	}
 
	// 最大音量
	public static void setMaxVolume(Context context) {
		AudioManager mAudioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		// 获取系统媒体音量
		int currentVolume = mAudioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Sets the music stream to its own maximum, whatever that device's scale is.
		int max = mAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// 4 即 FLAG_PLAY_SOUND，调整时播放提示音
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, max, 4);
	}


	private void set() {

	}

}

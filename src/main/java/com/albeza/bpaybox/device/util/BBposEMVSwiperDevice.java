/*
 * Drives an audio card reader through EmvSwipeController from one shared instance. Callers first
 * store their handlers and callback with initDevice, then call cjsSwiperCard, cjsGetKSN or
 * cjsAutoConfig. Each of these starts the reader in cjsInitDev and launches a BbposInitThread,
 * which issues the matching controller command after a pause. Results come back asynchronously on
 * the inner listener. It fills the shared paramMap or reads the serial, posts status text to
 * mHandler (what 2 for success, what 3 for errors) and prompts to mHandlerDialog, then passes the
 * data to the ISubCallback. Finishing callbacks call cjsStopDevice, which discards the controller,
 * so every new operation must start again through cjsInitDev.
 */
package com.albeza.bpaybox.device.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.bbpos.emvswipe.CAPK;
import com.bbpos.emvswipe.EmvSwipeController;
import com.bbpos.emvswipe.EmvSwipeController.AutoConfigError;
import com.bbpos.emvswipe.EmvSwipeController.BatteryStatus;
import com.bbpos.emvswipe.EmvSwipeController.CheckCardMode;
import com.bbpos.emvswipe.EmvSwipeController.CheckCardResult;
import com.bbpos.emvswipe.EmvSwipeController.DisplayText;
import com.bbpos.emvswipe.EmvSwipeController.EmvOption;
import com.bbpos.emvswipe.EmvSwipeController.NfcDataExchangeStatus;
import com.bbpos.emvswipe.EmvSwipeController.StartEmvResult;
import com.bbpos.emvswipe.EmvSwipeController.TerminalSettingStatus;
import com.bbpos.emvswipe.EmvSwipeController.TransactionResult;
import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.utils.DateTools;
import com.albeza.bpaybox.utils.ISubCallback;
import com.albeza.bpaybox.utils.MyLogger;
import com.albeza.bpaybox.utils.PhoneUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

@SuppressWarnings("deprecation")
public class BBposEMVSwiperDevice {
	public static final String DEVICE_CJS = "cjs";//超级POS刷卡器
	public static final String DEVICE_YXB = "yxb";//音频刷卡器
	private static BBposEMVSwiperDevice mBBposDevice = null;//单例对象
	/**
	 * Set only in the magnetic-swipe branch, where it holds the combined encTracks value rather
	 * than the encTrack2 value placed in paramMap.
	 */
	private String trackMsg;//磁道信息（或者芯片信息）
    /**
     * Holds the full ksn from a magnetic swipe, while paramMap receives only its first 16
     * characters.
     */
    private String Ksn;//设备编号
    private String tradeTime;//交易时间
    private ProgressDialog progressDialog;
    /**
     * Result fields for the current read. The map is replaced when an operation starts and again
     * by the worker thread, filled by the listener, and then handed to the callback.
     */
    private HashMap<String, String> paramMap;
    private Context deviceContext;

	/**
	 * Lazily creates the one instance. All operations share its fields, so a second session
	 * started before the first finishes would overwrite the same controller and paramMap.
	 */
	public static BBposEMVSwiperDevice getInstance(){
		if(mBBposDevice == null){
			mBBposDevice = new BBposEMVSwiperDevice();
		}
		return mBBposDevice;
	}
	
    /**
     * Written by cjsInitDev. The worker thread issues its command only while this is true, so a
     * failed audio start leaves the operation idle after the error message.
     */
    private boolean isInitOk=true;//初始化是否成功
    /**
     * mHandler gets what 2 with "success" or what 3 with error text. mHandlerDialog gets what 2
     * with progress prompts and what 4 when initialisation fails.
     */
    private Handler mHandler,mHandlerDialog;
    private ISubCallback mISubCallback;
    /**
     * 初始化设备
     * @param devType
     * @param ctx
     * @param mHandler
     * @param mHandlerDialog
     * @param mISubCallback
     */
	public void initDevice(String devType,Context ctx,Handler mHandler,Handler mHandlerDialog,ISubCallback mISubCallback){
		// Only stores references and touches no hardware. The devType argument is not used by this
		// method, and the reader starts only when a cjs method runs.
		this.mHandler = mHandler;
		this.mHandlerDialog = mHandlerDialog;
		this.mContext = ctx;
		this.mISubCallback = mISubCallback;
	}
	
	private String appName;
    /**
     * Null after cjsStopDevice and re-created by cjsInitDev at the start of each operation.
     */
    EmvSwipeController emvSwipeController;
    MyEmvSwipeControllerListener mMyEmvSwipeControllerListener;
    private Context mContext;

	/**
	 * Creates a fresh listener and controller, starts audio, then tries to apply saved auto-config
	 * settings. On a start failure it clears isInitOk, posts what 4, closes any progress dialog
	 * and shows a toast. The settings step has its own try block, so any failure there, including
	 * a missing file, is only logged.
	 */
	public void cjsInitDev(Context ctx) {
        try{
        	mMyEmvSwipeControllerListener = new MyEmvSwipeControllerListener();
            emvSwipeController = EmvSwipeController.getInstance(ctx,mMyEmvSwipeControllerListener);
            emvSwipeController.startAudio();
            isInitOk = true;
        }catch(Exception e){
        	isInitOk = false;
    		if(mHandlerDialog!=null)mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(4, "初始化设备失败，请关闭其他录音程序"));
    		if(progressDialog!=null && progressDialog.isShowing()){
            	progressDialog.dismiss();
            }
        	MyToast.showToast(ctx, "初始化设备失败，请关闭其他录音程序");
        }
        /**
         *  读取外部存储中保存的自动配置参数
         */
        try {
			// Same directory and file name that onAutoConfigCompleted writes after an unsuccessful
			// configuration and deletes after a successful one.
			String filename = "settings.txt";
			String inputDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.bbpos.emvswipe.ui/";
			
        	FileInputStream fis  = new FileInputStream((inputDirectory+filename));
            // The buffer is sized from available(), and the bytes are later decoded with the
            // platform default charset, matching the getBytes() used when the file is written.
            byte[] temp = new byte[fis.available()];
            fis.read(temp);
            fis.close();
            MyLogger.aLog().e("BBPos  setConfig;="+(new String(temp)));
            // An empty file leaves the controller's own settings unchanged.
            if(!TextUtils.isEmpty(new String(temp)))
            emvSwipeController.setAutoConfig(new String(temp));
        } catch (Exception e) {
        	MyLogger.aLog().e("cjsInitDev setConfig 异常");
        }
	}

	/**
	 * 超级刷刷卡接口 刷卡
	 * @param ctx
	 */
	public void cjsSwiperCard(Context ctx) {
		// Starts a card read. The sequence is a new paramMap, the volume adjustment, audio start,
		// and then checkCard from the worker thread after its delay.
		this.mContext = ctx;
		paramMap = new HashMap<>();
		// Raises the volume to maximum only when the reported manufacturer equals this exact
		// string; any other value skips the adjustment.
		if(PhoneUtil.getManuFacturer().equals("Xiaomi")){//小米手机将音量调到最大
			DeviceControl.setMaxVolume(ctx);
		}
        cjsInitDev(ctx);
        new BbposInitThread("swiper").start();
	}
	
	/**
	 * Reads the device serial. The listener's onReturnKsn delivers the first 16 characters of csn
	 * to the callback.
	 */
	public void cjsGetKSN(Context ctx) {
		this.mContext = ctx;
		paramMap = new HashMap<>();
		if(PhoneUtil.getManuFacturer().equals("Xiaomi")){
			DeviceControl.setMaxVolume(ctx);
		}
		cjsInitDev(ctx);
		new BbposInitThread("ksn").start();
	}
	
	/**
	 * Runs auto-configuration behind a horizontal 0 to 100 progress dialog. The dialog cannot be
	 * dismissed by back or outside touches, only by its cancel button or by the listener's
	 * completion and error callbacks.
	 */
	public void cjsAutoConfig(Context ctx) {
		this.mContext = ctx;
		if(PhoneUtil.getManuFacturer().equals("Xiaomi")){
			DeviceControl.setMaxVolume(ctx);
		}
        cjsInitDev(ctx);
        // The thread waits 2.5 s before startAutoConfig, so the dialog created below is normally
        // visible when progress updates arrive.
        new BbposInitThread("autoconfig").start();
        
        progressDialog = new ProgressDialog(ctx);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle("自动配置");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setIndeterminate(false);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,"取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancel aborts the run and drops the dialog reference, so later progress
				// callbacks skip it, then releases the controller.
				emvSwipeController.cancelAutoConfig();
				progressDialog = null;
				cjsStopDevice();
			}
		});
        progressDialog.show();
	}
	
	/**
	 * After the first call the field is null, so repeated calls from several callbacks do nothing.
	 * Nulling it forces the next operation back through cjsInitDev.
	 */
	public void cjsStopDevice(){
		if(emvSwipeController!=null){
			emvSwipeController.stopAudio();
			emvSwipeController.resetEmvSwipeController();
			emvSwipeController = null;
			MyLogger.aLog().i("关闭超级刷");
		}
	}
	
    /**
     * Runs the one command named by tempType ("ksn", "swiper" or "autoconfig"). Any other type, or
     * isInitOk being false, makes the thread end without touching the controller.
     */
    class BbposInitThread extends Thread{
    	String tempType="";
		public BbposInitThread(String type){
			this.tempType=type;
		}
		public void run() {
			super.run();
			try {
				// The command is issued 2500 ms after startAudio. An interrupt only cuts the wait
				// short and the command still runs.
				sleep(2500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if(tempType.equals("ksn") && isInitOk){//获取KSN
				// paramMap is replaced again here, so anything written to it between the caller's
				// call and this point is dropped.
				paramMap = new HashMap<>();
				emvSwipeController.getKsn();
				MyLogger.aLog().e("BBPos   cjsGetKSN;");
			}else if(tempType.equals("swiper") && isInitOk){//刷卡
				MyLogger.aLog().e("BBPos  swiper;");
				paramMap = new HashMap<>();
				Hashtable<String, String> cardTypetable = new Hashtable<String, String>();
		        cardTypetable.put("checkCardTimeout", 120+"");
				// The outcome arrives in onReturnCheckCardResult, which either completes a swipe
				// or starts EMV processing for an inserted chip card.
				emvSwipeController.checkCard();
			}else if(tempType.equals("autoconfig") && isInitOk){//设备配置
				MyLogger.aLog().e("BBPos  autoconfig;");
				emvSwipeController.startAutoConfig();
			}
		}
		
    }
    
    /**
     * Receives every controller event. Most bodies are empty; the filled ones carry the swipe,
     * chip, serial and auto-config flows and the automatic answers to EMV prompts.
     */
    class MyEmvSwipeControllerListener implements EmvSwipeController.EmvSwipeControllerListener{

		@Override
		public void onWaitingForCard(CheckCardMode checkCardMode) {
			// Only updates the dialog text; this handler is used without a null check.
			mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(2, "请刷卡或插卡.."));
		}

		@Override
		public void onReturnReversalData(String tlv) {
			
		}

		@Override
		public void onReturnBatchData(String tlv) {
			// Completes a chip read. It decodes the TLV batch into named fields and logs them
			// sorted by key. It then copies the encrypted track-2 equivalent, random number, batch
			// message, sequence number and device number into paramMap and marks the read as IC.
			// Finally it posts success, releases the reader and hands the map to the callback.
			MyLogger.aLog().e("onReturnBatchData");
			String content = "";  
	        Hashtable<String, String> decodeData = EmvSwipeController.decodeTlv(tlv);
	        Object[] keys = decodeData.keySet().toArray();
	        // Sorting only makes the logged dump stable; the values are read from the map by key
	        // below.
	        Arrays.sort(keys);
	        for (Object key : keys) {
	            String value = decodeData.get(key);
	            content += key + ": " + value + "\n";
	        }
	        MyLogger.aLog().e("BBPOS onReturnBatchData ="+content);
	        tradeTime = DateTools.getCurrentTradeTime();
	        String track2Data=decodeData.get("encTrack2Eq");;//二磁道加密数据
	        String encPan=decodeData.get("encPAN");//加密的卡号
	        String dynamicKeyData=decodeData.get("encTrack2EqRandomNumber");// Div_random
	        String encBatchMessage=decodeData.get("encBatchMessage");;//BBData
	        // Prefixes the sequence number with a zero, so "01" becomes "001". A missing tag gives
	        // an empty string instead of null.
	        String seq=decodeData.get("5f34") == null?"":"0"+decodeData.get("5f34");//Sequence Number
	        String tag99 = decodeData.get("99");
	        String maskedPAN=decodeData.get("maskedPAN");//磁道卡号 或 IC卡号
	        paramMap.put("maskedPAN", decodeData.get("maskedPAN"));//maskedPAN 超级刷卡号
	        // Requires batchKsn to be present and at least 16 characters long; otherwise substring
	        // throws before success is posted or the callback runs.
	        paramMap.put("divNo", decodeData.get("batchKsn").substring(0,16));//设备编号
	        paramMap.put("trackMsg", track2Data);//磁道信息（或者芯片信息）
	        paramMap.put("Div_random", dynamicKeyData);//dynamic key
	        paramMap.put("BBData", encBatchMessage);//加密的批处理数据
	        paramMap.put("seq", seq);//卡片序列号
	        paramMap.put("cardNo", maskedPAN);
	        paramMap.put("transTime", tradeTime);//时间
	        paramMap.put("isICcard", "Yes");
	        paramMap.put("readCardType", "ic");//表示读IC卡
	        if(mHandler != null)mHandler.sendMessage(mHandler.obtainMessage(2, "success"));
	        // The controller is already null when the callback runs.
	        cjsStopDevice();
	        mISubCallback.callBack(ConstantsDevice.BBPOS_CJS_ENC_TRACKMSG, paramMap);
		}

		@Override
		public void onReturnCancelCheckCardResult(boolean arg0) {
			
		}

		@Override
		public void onReturnEncryptPinResult(Hashtable<String, String> arg0) {
			
		}

		@Override
		public void onReturnDeviceInfo(Hashtable<String, String> arg0) {
			
		}

		@Override
		public void onReturnCAPKList(List<CAPK> arg0) {
			
		}

		@Override
		public void onReturnCAPKDetail(CAPK arg0) {
			
		}

		@Override
		public void onReturnCAPKLocation(String arg0) {
			
		}

		@Override
		public void onReturnUpdateCAPKResult(boolean arg0) {
			
		}

		@Override
		public void onReturnEmvReportList(Hashtable<String, String> arg0) {
			
		}

		@Override
		public void onReturnEmvReport(String arg0) {
			
		}

		@Override
		public void onReturnEmvCardBalance(boolean arg0, String arg1) {
			
		}

		@Override
		public void onReturnEmvLoadLog(String[] arg0) {
			
		}

		@Override
		public void onReturnEmvTransactionLog(String[] arg0) {
			
		}

		@Override
		public void onReturnViposExchangeApduResult(String arg0) {
			
		}

		@Override
		public void onReturnViposBatchExchangeApduResult(Hashtable<Integer, String> arg0) {
			
		}

		@Override
		public void onRequestPinEntry() {
			MyLogger.aLog().e("--------------------onRequestPinEntry--------------------");
			// Answers the PIN request at once with a fixed value, so the EMV run continues without
			// user entry.
			emvSwipeController.sendPinEntryResult("000000");
			mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(2, "读取中.."));
		}

		@Override
		public void onReturnEncryptDataResult(String arg0, String arg1) {
			
		}

		@Override
		public void onReturnNfcDataResult(NfcDataExchangeStatus arg0, String arg1, int arg2) {
			
		}

		@Override
		public void onReturnPowerOffIccResult(boolean arg0) {
			
		}

		@Override
		public void onReturnPowerOffNfcResult(boolean arg0) {
			
		}

		@Override
		public void onReturnPowerOnIccResult(boolean arg0, String arg1, String arg2, int arg3) {
			
		}

		@Override
		public void onReturnPowerOnNfcResult(boolean arg0, String arg1, int arg2) {
			
		}

		@Override
		public void onReturnReadTerminalSettingResult(TerminalSettingStatus arg0, String arg1) {
			
		}

		@Override
		public void onReturnUpdateTerminalSettingResult(TerminalSettingStatus arg0) {
			
		}

		@Override
		public void onReturnEmvCardDataResult(boolean arg0, String arg1) {
			
		}

		@Override
		public void onRequestVerifyID(String arg0) {
			
		}

		@Override
		public void onPowerDown() {
			
		}

		@Override
		public void onError(EmvSwipeController.Error arg0) {
			// Releases the reader before building the message, so an error always ends the
			// session.
			cjsStopDevice();
			// Each known error enum gets its own text, and anything unlisted falls through to a
			// generic device error. The message goes out as what 3.
			String tempStr = "";
			if(arg0 == EmvSwipeController.Error.CMD_NOT_AVAILABLE){
				tempStr = "命令不可用";
			}else if(arg0 == EmvSwipeController.Error.TIMEOUT){
				tempStr = "设备无应答";
			}else if(arg0 == EmvSwipeController.Error.DEVICE_RESET){
				tempStr = "设备已重置";
			}else if(arg0 == EmvSwipeController.Error.UNKNOWN){
				tempStr = "未知的错误";
			}else if(arg0 == EmvSwipeController.Error.DEVICE_BUSY){
				tempStr = "设备忙碌";
			}else if(arg0 == EmvSwipeController.Error.INPUT_OUT_OF_RANGE){
				tempStr = "超出范围的输入";
			}else if(arg0 == EmvSwipeController.Error.INPUT_INVALID_FORMAT){
				tempStr = "输入格式无效";
			}else if(arg0 == EmvSwipeController.Error.INPUT_ZERO_VALUES){
				tempStr = "输入是零值";
			}else if(arg0 == EmvSwipeController.Error.INPUT_INVALID){
				tempStr = "输入无效";
			}else if(arg0 == EmvSwipeController.Error.CASHBACK_NOT_SUPPORTED){
				tempStr = "不支持提款";
			}else if(arg0 == EmvSwipeController.Error.CRC_ERROR){
				tempStr = "CRC错误";
			}else if(arg0 == EmvSwipeController.Error.COMM_ERROR){
				tempStr = "命令不可用";
			}else{
				tempStr = "设备未知错误";
			}
			if(mHandler != null)mHandler.sendMessage(mHandler.obtainMessage(3, tempStr));
		}

		@Override
		public void onReturnCheckCardResult(CheckCardResult arg0, Hashtable<String, String> arg1) {
			//arg1:解析过的数据数据;arg0=检测到卡的类型的enum
			if(arg0 == EmvSwipeController.CheckCardResult.NONE){
				if(mHandler != null)mHandler.sendMessage(mHandler.obtainMessage(3, "刷卡或插卡已超时"));
				cjsStopDevice();
			}else if(arg0 == EmvSwipeController.CheckCardResult.ICC){
				mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(2, "正在识别.."));
				// The EMV run then relies on the automatic answers in onRequestSetAmount,
				// onRequestFinalConfirm, onRequestPinEntry and onRequestOnlineProcess. Its data
				// arrive in onReturnBatchData, and a non-approved result arrives in
				// onReturnTransactionResult.
				emvSwipeController.startEmv(EmvOption.START);
			}else if(arg0 == EmvSwipeController.CheckCardResult.NOT_ICC){
				//不是正确的IC卡
				if(mHandler != null)mHandler.sendMessage(mHandler.obtainMessage(3, "不是正确的IC卡"));
				cjsStopDevice();
			}else if(arg0 == EmvSwipeController.CheckCardResult.BAD_SWIPE){
				//刷卡不良好
				if(mHandler != null)mHandler.sendMessage(mHandler.obtainMessage(3, "刷卡不良好"));
				cjsStopDevice();
			}else if(arg0 == EmvSwipeController.CheckCardResult.MCR){
				//磁条卡
				String formatID = arg1.get("formatID");
				String maskedPAN = arg1.get("maskedPAN");
				String PAN = arg1.get("PAN");
				String expiryDate = arg1.get("expiryDate");
				String cardHolderName = arg1.get("cardholderName");
				String ksn = arg1.get("ksn");
				String serviceCode = arg1.get("serviceCode");
				String track1Length = arg1.get("track1Length");
				String track2Length = arg1.get("track2Length");
				String track3Length = arg1.get("track3Length");
				String encTracks = arg1.get("encTracks");
				String encTrack1 = arg1.get("encTrack1");
				String encTrack2 = arg1.get("encTrack2");
				String encTrack3 = arg1.get("encTrack3");
				String partialTrack = arg1.get("partialTrack");
				String trackEncoding = arg1.get("trackEncoding");
				String finalMessage = arg1.get("finalMessage");
				String randomNumber = arg1.get("randomNumber");
				
				// The log summary replaces track data, the random number, the expiry date and the
				// cardholder name with "***".
				tradeTime = DateTools.getCurrentTradeTime();
		        StringBuffer strb = new StringBuffer();
		        strb.append("formatID:" + formatID + "\n");
		        // ksn must be non-null and at least 16 characters long, or substring throws here
		        // before any result is posted.
		        strb.append("ksn:"+ksn.substring(0,16)+"\n");
		        strb.append("track1Length :" + track1Length + "\n");
		        strb.append("track2Length:" + track2Length + "\n");
		        strb.append("track3Length:" + track3Length + "\n");
		        strb.append("encTracks: ***\n");
		        strb.append("randomNumber: ***\n");
		        strb.append("maskedPAN :" + maskedPAN + "\n");
		        strb.append("expiryDate: ***\n");
		        strb.append("cardHolderName : ***\n");
		        strb.append("cardHolderName : " + tradeTime);
		        Ksn = ksn;
		        trackMsg = encTracks;
		        MyLogger.aLog().i(strb);
		        paramMap.put("divNo", ksn.substring(0,16));//设备编号	
				// Concatenating an empty string turns a missing length into the text "null" rather
				// than a null value; for example, an absent track3Length is stored as "null".
				paramMap.put("track1Length", track1Length+""); 
				paramMap.put("track2Length", track2Length+""); 
				paramMap.put("track3Length", track3Length+""); 
		        paramMap.put("trackMsg", encTrack2);//磁道信息
		        paramMap.put("Div_random", randomNumber);//dynamic key
		        paramMap.put("cardNo", maskedPAN);			
	        	paramMap.put("expiryDate", expiryDate);
		        paramMap.put("transTime", tradeTime);//时间
		        paramMap.put("isICcard", "No");
		        paramMap.put("readCardType", "track");//表示读磁条卡	
		        if(mHandler != null)mHandler.sendMessage(mHandler.obtainMessage(2, "success"));
		        // Same order as the chip path: post success, release the reader, then call back
		        // with the filled map.
		        cjsStopDevice();
		        mISubCallback.callBack(ConstantsDevice.BBPOS_CJS_ENC_TRACKMSG, paramMap);
			}else if(arg0 == EmvSwipeController.CheckCardResult.NO_RESPONSE){
				//卡没有响应
				if(mHandler != null)mHandler.sendMessage(mHandler.obtainMessage(3, "刷卡或插卡不正常"));
				cjsStopDevice();
			}else if(arg0 == EmvSwipeController.CheckCardResult.TRACK2_ONLY){
				//track2Only卡
				String formatID = arg1.get("formatID");
				String maskedPAN = arg1.get("maskedPAN");
				String PAN = arg1.get("PAN");
				String expiryDate = arg1.get("expiryDate");
				String cardHolderName = arg1.get("cardholderName");
				String ksn = arg1.get("ksn");
				String serviceCode = arg1.get("serviceCode");
				String track1Length = arg1.get("track1Length");
				String track2Length = arg1.get("track2Length");
				String track3Length = arg1.get("track3Length");
				String encTracks = arg1.get("encTracks");
				String encTrack1 = arg1.get("encTrack1");
				String encTrack2 = arg1.get("encTrack2");
				String encTrack3 = arg1.get("encTrack3");
				String partialTrack = arg1.get("partialTrack");
				String trackEncoding = arg1.get("trackEncoding");
				String finalMessage = arg1.get("finalMessage");
				if(mHandler != null)mHandler.sendMessage(mHandler.obtainMessage(3, "磁条卡异常"));
			}else if(arg0 == EmvSwipeController.CheckCardResult.NFC_TRACK2){
				//nfc_track2Only卡
				String formatID = arg1.get("formatID");
				String maskedPAN = arg1.get("maskedPAN");
				String PAN = arg1.get("PAN");
				String expiryDate = arg1.get("expiryDate");
				String cardHolderName = arg1.get("cardholderName");
				String ksn = arg1.get("ksn");
				String serviceCode = arg1.get("serviceCode");
				String track1Length = arg1.get("track1Length");
				String track2Length = arg1.get("track2Length");
				String track3Length = arg1.get("track3Length");
				String encTracks = arg1.get("encTracks");
				String encTrack1 = arg1.get("encTrack1");
				String encTrack2 = arg1.get("encTrack2");
				String encTrack3 = arg1.get("encTrack3");
				String partialTrack = arg1.get("partialTrack");
				String trackEncoding = arg1.get("trackEncoding");
				String finalMessage = arg1.get("finalMessage");
				if(mHandler != null)mHandler.sendMessage(mHandler.obtainMessage(3, "卡异常"));
				cjsStopDevice();
			}else if(arg0 == EmvSwipeController.CheckCardResult.USE_ICC_CARD){
				//使用集成电路卡
				if(mHandler != null)mHandler.sendMessage(mHandler.obtainMessage(3, "请使用IC卡"));
				cjsStopDevice();
			}else{
				if(mHandler != null)mHandler.sendMessage(mHandler.obtainMessage(3, "卡异常"));
				cjsStopDevice();
			}
		}

		@Override
		public void onReturnKsn(Hashtable<String, String> result) {
			// Only csn decides the outcome below.
			String pinKsn;
			if(result.get("pinKsn") != null){
				pinKsn = result.get("pinKsn");
			}
			String trackKsn;
			if(result.get("trackKsn") != null){
				trackKsn = result.get("trackKsn"); 
			}
			String emvKsn = result.get("emvKsn");
			// Missing values become empty strings, so the log line and the length check never see
			// null.
			if(emvKsn == null)emvKsn = "";
			String uid = result.get("uid");
			if(uid == null)uid = "";
			String csn = result.get("csn");
			if(csn == null)csn = "";
			MyLogger.aLog().i("emvKsn="+emvKsn+"\nuid="+uid+"\ncsn="+csn+"\n");
			// Succeeds only for a csn of exactly 32 characters. For example, a 32-character csn
			// sends its first 16 characters to the callback. A missing or shorter csn, or a null
			// mHandler, skips the callback.
			if(mHandler != null && (!TextUtils.isEmpty(csn) && csn.length()==32)){
				mHandler.sendMessage(mHandler.obtainMessage(2, "success"));
				mISubCallback.callBack(ConstantsDevice.BBPOS_CJS_GET_KSN, csn.substring(0, 16));
			}else if(mHandler != null){
				mHandler.sendMessage(mHandler.obtainMessage(3, "获取设备编号错误"));
			}
			// The reader is released whichever branch ran.
			cjsStopDevice();
		}

		@Override
		public void onReturnApduResult(boolean arg0, String arg1, int arg2) {
			
		}

		@Override
		public void onReturnApduResultWithPkcs7Padding(boolean arg0, String arg1) {
			
		}

		@Override
		public void onReturnEmvCardNumber(String arg0) {
			
		}

		@Override
		@Deprecated
		public void onReturnTransactionLog(String arg0) {
			
		}

		@Override
		@Deprecated
		public void onReturnStartEmvResult(StartEmvResult arg0, String arg1) {
			
		}

		@Override
		public void onAutoConfigError(AutoConfigError arg0) {
			// Releases the reader, shows a toast and closes the progress dialog; nothing is
			// written to the settings file.
			cjsStopDevice();
			MyLogger.aLog().i("设备配置：onAutoConfigError 自动配置失败");
			MyToast.showToast(mContext, "自动配置失败");
			if(progressDialog != null){
				progressDialog.dismiss();
				progressDialog = null;
			}
		}

		@Override
		public void onAutoConfigProgressUpdate(double arg0) {
			if(progressDialog != null){
				// The cast truncates, so a progress of 42.7 shows as 42 on the 0 to 100 bar.
				progressDialog.setProgress((int)arg0);
			}
		}

		@Override
		public void onAutoConfigCompleted(boolean arg0, String arg1) {
			// Releases the reader and closes the dialog, then handles the settings file. A true
			// result deletes it. A false result creates the directory if needed and overwrites the
			// file with arg1, which the next cjsInitDev loads through setAutoConfig.
			cjsStopDevice();
			MyLogger.aLog().i("设备配置：onReturnAutoConfigResult="+arg0);
			if(progressDialog != null){
				progressDialog.dismiss();
				progressDialog = null;
			}
			String content = "配置结果："+arg0;
			String filename = "settings.txt";
			String outputDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.bbpos.emvswipe.ui/";
			if(arg0){
				File file = new File(outputDirectory+filename);
				file.delete();
                MyToast.showToast(mContext, "配置成功");
			}else{
				MyToast.showToast(mContext, "自动配置完成");
		        content += "\n配置："+ arg1;
		        try{		            
		            File directory = new File(outputDirectory);
		            if(!directory.isDirectory()){
		                directory.mkdirs();
		            }		            
		            FileOutputStream fos = new FileOutputStream((outputDirectory+filename), false);
		            // Written with the platform default charset, matching how cjsInitDev decodes
		            // the file.
		            fos.write(arg1.getBytes());
		            fos.flush();
		            fos.close();
		            content += "\n设置写入到外部存储";
		        }
		        catch(Exception e){
		        	MyLogger.aLog().i("设备配置：onAutoConfigError 写文件异常");
		        }
			}
		}

		@Override
		public void onBatteryLow(BatteryStatus arg0) {
			
		}

		@Override
		public void onDevicePlugged() {
			
		}

		@Override
		public void onDeviceUnplugged() {
			
		}

		@Override
		public void onDeviceHere(boolean arg0) {
			
		}

		@Override
		public void onNoDeviceDetected() {
			
		}

		@Override
		public void onOnlineProcessDataDetected() {
			
		}

		@Override
		public void onBatchDataDetected() {
			
		}

		@Override
		public void onReversalDataDetected() {
			
		}

		@Override
		public void onRequestClearDisplay() {
			
		}

		@Override
		public void onRequestFinalConfirm() {
			//最终确定输入的金额
			MyLogger.aLog().i("onRequestFinalConfirm");
			// Confirms automatically, so no user step is needed during the EMV run.
			emvSwipeController.sendFinalConfirmResult(true);
		}

		@Override
		public void onRequestOnlineProcess(String arg0) {
			MyLogger.aLog().e("--------------------onRequestOnlineProcess--------------------");
			// Replies with a fixed response string instead of contacting a server, so the EMV run
			// can finish on the device.
			emvSwipeController.sendOnlineProcessResult("8A023030");
			mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(2, "马上就好.."));
		}

		@Override
		public void onRequestSetAmount() {
			MyLogger.aLog().e("--------------------onRequestSetAmount--------------------");
			// Supplies fixed amount arguments and the GOODS transaction type, so the card read
			// continues without the user entering an amount.
			emvSwipeController.setAmount("10", "", "840", EmvSwipeController.TransactionType.GOODS);
			mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(2, "正在读取中.."));
		}

		@Override
		public void onRequestSelectApplication(ArrayList<String> arg0) {
			
		}

		@Override
		public void onRequestTerminalTime() {
			
		}

		@Override
		public void onRequestDisplayText(DisplayText arg0) {
			
		}
		
		@Override
		@Deprecated
		public void onRequestReferProcess(String arg0) {
			
		}

		@Override
		@Deprecated
		public void onRequestAdviceProcess(String arg0) {
			
		}

		@Override
		public void onRequestCheckServerConnectivity() {
			
		}
		
		 @Override
	    public void onReturnTransactionResult(final TransactionResult result, final Hashtable<String, String> decodeData) {
			 // Releases the reader for every result. Only non-approved results post a message,
			 // mapped from the result enum; an APPROVED result posts nothing here.
			 cjsStopDevice();
			 if (result != EmvSwipeController.TransactionResult.APPROVED) {
            	String message = "";
				if (result == TransactionResult.TERMINATED) {
				    message = "设备终止";
	            } else if (result == TransactionResult.DECLINED) {
	            	message = "读取不成功";
	            } else if (result == TransactionResult.CANCEL) {
	            	message = "设备取消";
	            } else if (result == TransactionResult.CAPK_FAIL) {
	            	message = "不成功〔CAPK失败〕";
	            } else if (result == TransactionResult.NOT_ICC) {
	            	message = "不是IC卡";
	            } else if (result == TransactionResult.CARD_BLOCKED) {
	            	message = "卡被锁";
	            } else if (result == TransactionResult.DEVICE_ERROR) {
	            	message = "设备错误";
	            } else if (result == TransactionResult.CARD_NOT_SUPPORTED) {
	            	message = "不支持的卡";
	            } else if (result == TransactionResult.MISSING_MANDATORY_DATA) {
	            	message = "缺少必要的数据";
	            } else if (result == TransactionResult.NO_EMV_APPS) {
	            	message = "无EMV应用程序";
	            } else if (result == TransactionResult.INVALID_ICC_DATA) {
	            	message = "无效的ICC数据";
	            } else if (result == TransactionResult.CONDITION_NOT_SATISFIED) {
	            	message = "条件未符合";
	            } else if (result == TransactionResult.APPLICATION_BLOCKED) {
	            	message = "应用程序被锁";
	            } else if (result == TransactionResult.ICC_CARD_REMOVED) {
	            	message = "卡已被拔出";
	            } else {
	            	message = "设备未知错误";
	            }
				if(mHandler != null)mHandler.sendMessage(mHandler.obtainMessage(3, message));
			 }
		 }
			
		 @Override
		 @Deprecated
		 public void onReturnTransactionResult(TransactionResult result) {
		        
		 }
			 
	}

}

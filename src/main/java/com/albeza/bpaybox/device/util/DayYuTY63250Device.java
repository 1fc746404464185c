/*
 * Wraps a card reader behind the com.whty.yifubao RequestPos API as a singleton that both sends
 * requests and receives the reader's callbacks. Callers take the instance from getInstance, call
 * initDevice to build the RequestPos and register the listener, open the device, then start a card
 * read. The reader answers through onReceiveCardInfo for magnetic stripe cards or
 * onReceiveEMVStartResult for IC cards. Each fills the shared cardInfo map and tradeTime, then
 * asks for an encrypted digest; onReceiveMacDataEnc adds that result and hands the map to the
 * ISubCallback. Progress is also posted to the Handlers as what 2 for progress or success and 3
 * for failure.
 */
package com.albeza.bpaybox.device.util;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;

import com.albeza.bpaybox.catchexception.BaseApplication;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.utils.DateTools;
import com.albeza.bpaybox.utils.ISubCallback;
import com.albeza.bpaybox.utils.MoneyTools;
import com.albeza.bpaybox.utils.MyLogger;
import com.albeza.bpaybox.utils.SharedPreStorageMgr;
import com.whty.yifubao.api.ICallBackPosInteface;
import com.whty.yifubao.api.IRequestPosInteface;
import com.whty.yifubao.api.impl.RequestPos;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/** 
 * 天喻 TY63250 设备 
 */
public class DayYuTY63250Device implements ICallBackPosInteface{
	/**
	 * The one shared instance; initDevice registers this object, not the receiver, as the
	 * RequestPos listener, so getInstance must have run first.
	 */
	public static DayYuTY63250Device mDayYuDevice;	
	private IRequestPosInteface iRequest;
	private AudioManager audioManager; 
	/**
	 * Replaced by initDevice and again by openDevice, so every later reader callback goes to
	 * whichever action was passed last.
	 */
	private ISubCallback mISubcallBack;
	/**
	 * Receives status messages from the callbacks: what 2 with a text for progress or success,
	 * what 3 with a text for failure.
	 */
	private Handler mhandler;
	private Handler mHanderDialog;
	private Context mContext;
	private String devAddr = null;
	private String strMacAddress;
	/**
	 * Passed as the timeout to device info, card number, MAC, EMV online and card info digest
	 * requests.
	 */
	private int intTimeOut = 3000;  //超时时间
	public final static int TIMEOUT_MIDDLE = 3000; 
	private int intPosType = 0; //1211 没有电子现金功能  2211 有电子现金功能
	private static int intKeyIndex = 1; //更新主秘钥下标 1
	public static int COMM_MODE_AUDIO = 0; //音频
	public static int COMM_MODE_BLUETOOTH = 1; //蓝牙
	private int intCommunicationMode = 0; //设备的通信方式,0表示音频,1表示蓝牙,2表示USB操作
	private String strParamValue = ""; //主密钥更新参数(临时假定)
	private String strMoney; //交易金额
	private String strMd5;
	/**
	 * Built fresh by each card read callback and completed by onReceiveMacDataEnc, so those two
	 * must run in that order.
	 */
	private Map<String, String> cardInfo; //存储客户信息 

	/**
	 * Creates the instance lazily on first call and returns the same object afterwards.
	 */
	public static DayYuTY63250Device getInstance() {
		if (mDayYuDevice == null) {
			mDayYuDevice = new DayYuTY63250Device();
		}
		return mDayYuDevice;
	}


	/**
	 * @param device
	 * @param ctx
	 * @param handler
	 * @param handlerDialog
	 * @param action
	 */
	public void initDevice(String device,Context ctx, Handler handler,Handler handlerDialog,ISubCallback action) {
		 // Handlers and callback are overwritten on every call, while the RequestPos below is
		 // built only once.
		 mhandler = handler;
		 mHanderDialog = handlerDialog;
		 mISubcallBack = action;
		 // Uses the application-wide context instead of the ctx argument, so the RequestPos holds
		 // the application context.
		 mContext = BaseApplication.mContextTwo;
		 // 创建天喻（天易付设备）对象 
		 if (iRequest == null) {

			 // Every other request method uses iRequest, so initDevice must be called before any
			 // of them.
			 iRequest = new RequestPos(mContext);
			 iRequest.setCallBack(mDayYuDevice);
		 }
		
	}
	
	
	/**
	 * @param model - 0表示音频/1表示蓝牙
	 * @param bluetoohAddrs - 蓝牙地址
	 * @param action
	 */
	public void openDevice(int model,final String bluetoohAddrs,ISubCallback action){
		mISubcallBack = action;
		// Only models 0 and 1 are handled; any other value returns without opening anything or
		// calling back.
		if (model==COMM_MODE_AUDIO) {
			
			// The audio open runs on the caller's thread, while the Bluetooth open below runs on a
			// new thread.
			iRequest.requestOpenDevice(model, bluetoohAddrs, TIMEOUT_MIDDLE);
			
		} else if (model == COMM_MODE_BLUETOOTH) {

			// A null or empty address is only logged, with no callback, so a caller waiting on
			// onReceiveOpenDevice hears nothing.
			if (bluetoohAddrs != null && bluetoohAddrs.length() > 0) {
				new Thread() {
					public void run() {
					iRequest.requestOpenDevice(1,
					bluetoohAddrs, TIMEOUT_MIDDLE);
					}

				}.start();
				} else {
					MyLogger.aLog().e("请先扫描选择设备后再连接");
				}		
		}
		
	}
	
	
	/** 关闭设备  */
	public void closeDevice(){
		MyLogger.aLog().e("--------------------天喻设备关闭");
		// Closing runs on a new thread; the null check lets it be called before initDevice without
		// failing.
		new Thread() {
			public void run() {
				if (iRequest!=null) {
					iRequest.requestCloseDevice();
				}
			};
		}.start();
	}
	
	/**  请求设备信息 
	 * @param model
	 */
	public void requestDeviceInfo(int model){
		
			iRequest.requestDeviceInfo(model,intTimeOut);
		
	}
	
	public void requstCardNo(int intStyle){
		iRequest.requestGetCardCode(intStyle,intTimeOut);	
	}
	/** 刷卡 
	 * @param tempData - 交易数据，"money" 为交易金额（元）
	 */
	public void startSwipCard(final Map<String, String> tempData){
		
		new Thread(){
			public void run() {
				// The reader expects the local time as twelve digits, two each for year, month,
				// day, hour, minute and second.
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMddHHmmss");//设备要求 时间
				String terminalTime = dateFormat.format(new Date());
				try{
					if (mHanderDialog != null) {
						// Tells the dialog handler, as what 2, to prompt the user to insert or
						// swipe the card before the reader is armed.
						mHanderDialog.sendMessage(mHanderDialog.obtainMessage(2, "请插卡或刷卡.."));
					 }
					// The money entry is converted by MoneyTools.changeY2F before it is sent; the
					// result arrives later through onReceiveCardInfo or onReceiveEMVStartResult.
					iRequest.checkCard(1, new byte[]{0x01,0x02,0x03}, MoneyTools.changeY2F(tempData.get("money")), terminalTime, (byte)0x00);
				}catch(Exception  e){
					// Any exception thrown while arming the reader, including by the conversion,
					// is reported to the ISubCallback as a device error.
					mISubcallBack.callBack(ConstantsDevice.DAY_YU_63250_DEVICE_ERROR, "刷卡异常");
				}
			};
		}.start();

	}
	
	
	/**
	 * @param bytArrRandom - 随机数
	 * @param bytArrMacData - 数据
	 * @param intTimeOut - 超时时间
	 */
	public void requestMacDataEnc(final String bytArrRandom,final String bytArrMacData,int intTimeOut){
		MyLogger.aLog().i("md之前数据："+bytArrMacData);
		// The reader is given the MD5 digest of the data, not the data itself, so any change to
		// the joined fields changes the MAC.
		String MD5 = Md5.encode(bytArrMacData);
		MyLogger.aLog().i("md之后数据："+MD5);
		
		// Both the random number and the digest are hex strings turned into raw bytes, two hex
		// characters per byte.
		byte[] bRandom = HexAscByteUtil.hexStr2ByteArr(bytArrRandom);//数据
		byte[] bMacData = HexAscByteUtil.hexStr2ByteArr(MD5);//数据
		// The parameter timeout shadows the field; card info callbacks pass the field value, and
		// the answer comes back in onReceiveMacDataEnc.
		iRequest.requestMacDataEnc(bRandom,bMacData, intTimeOut);
		
	}
	
	public void reqEMVOnlineDataProcess(String field55){
		// Sends the field 55 data with mode 0; the device answers in
		// onReceiveEMVOnlineDataProcessResult.
		iRequest.emvOnlineDataProcess(0, field55, intTimeOut);	
	}
	
	
	/**
	 * @param intPosType 设备类型  1211(POS其他功能参考手册)/2211(POS其他功能参考手册)
	 * @param intKeyIndex  消息秘钥下标 1（天喻 只支持 1）
	 * @param strChipCode 安全芯片号
	 * @param strEncData 消息秘钥的密文
	 * @param intTimeOut 超时时间
	 */
	public void requestPosSignUp(int intPosType,int intKeyIndex,String strChipCode,String strEncData,int intTimeOut){
		// The parameters shadow the fields of the same names, so the values passed in are
		// forwarded as given; the outcome arrives in onReceiveSignUp.
		iRequest.requestPosSignUp(intPosType, intKeyIndex, strChipCode, strEncData, intTimeOut);
	
	}
	
	//打印测试
	public void printXiaoPiao(String[] prints){
		//		通联ty打印信息格式：标识+内容(11:打印倍高倍宽11内容\n)
		String printData[] = new String[] {
				"21持卡人签名:\n\n\n商户存根\n- - - - - 由此线撕开 - - - - - \n",
				"22持卡人存根\n- - - - - 由此线撕开 - - - - - -\n",
				"23商户存根\n- - - - - 由此线撕开 - - - - - -\n",
				"11第一联",
				"12第二联",
				"13第三联",
				"00POS签购单",
				"00===============================",
				"00商户名:test",
				"00商户编号:1122334556",
				"00终端编号:8888888",
				"00卡号:622222****3989",
				"00交易类型:消费",
				"00凭证号:0938303",
				"00订单号:88889888",
				"00交易时间:2014-05-05:15:41",
				"00交易金额:99999.89元",
				"00备注:so good" };
		// Sends the caller's lines with a timeout of 30; the result comes back in
		// onReceivePrintOver.
		iRequest.requestPrintData(prints, 30);//请求打印 走此 方法
	}

	
	
	/**
	 * 打开设备接口
	 * @param blnIsOpenSuc  true打开设备成功
	 *                      false打开设备失败
	 */
	public void onReceiveOpenDevice(boolean blnIsOpenSuc) { 
		System.out.println("*****************DayYuDevice-->onReceiveOpenDevice()*********************");
		System.out.println(" 打开设备成功或失败 "+blnIsOpenSuc);
		if (mhandler!=null) {
			// The handler is sent what 2 success even when opening failed; the real outcome goes
			// only to the ISubCallback below.
			mhandler.sendMessage(mhandler.obtainMessage(2, "success"));
		}
		if (blnIsOpenSuc) {
			mISubcallBack.callBack(ConstantsDevice.DAY_YU_63250_OPEN_DEVICE, "success");
		}else{
			mISubcallBack.callBack(ConstantsDevice.DAY_YU_63250_OPEN_DEVICE, "fail");
		}	
	}
	
	
	
	/**
	 *  获取设备信息返回
	 * @param strChipCode 安全芯片号
	 * @param strTerminalNum 终端号
	 */
	public void onReceiveDeviceInfo(String strChipCode, String strTerminalNum) {
		MyLogger.aLog().i(" 3.2 获取返回设备信息 strChipCode:PSAM "+strChipCode+" --- "+strTerminalNum+"\nmhandler="+mhandler);
		if (mhandler!=null) {
			mhandler.sendMessage(mhandler.obtainMessage(2, "success"));
		}
		// Only the chip code reaches the callback, under the KSN code; the terminal number is only
		// logged.
		mISubcallBack.callBack(ConstantsDevice.DAY_YU_63250_GET_KSN, strChipCode);
	}
	
	

	
	/**
	 * 返回是否需要主秘钥更新
	 * @param blnIsSignUpSuc true签到成功（无需主秘钥更新）
	  *                      false签到失败（需要主秘钥更新）
	 */
	public void onReceiveSignUp(boolean blnIsSignUpSuc) {
		if (blnIsSignUpSuc) {
			if (mhandler!=null) {
				mhandler.sendMessage(mhandler.obtainMessage(2, "success"));//更新密钥成功返回
			}
			System.out.println(" 签到成功(更新密钥成功!)----------@@@@@@@@@@@@@@@@@");
			// A successful sign up reports to the ISubCallback with an empty payload.
			mISubcallBack.callBack(ConstantsDevice.DAY_YU_63250_SIGN_POS, "");
		} else {
			if (mhandler!=null) {
				// A failed sign up posts only what 3 to the handler and never calls the
				// ISubCallback, so nothing is reported when no handler is set.
				mhandler.sendMessage(mhandler.obtainMessage(3, "签到失败"));//更新密钥失败 
				System.out.println(" 签到失败(更新密钥失败!)----------@@@@@@@@@@@@@@@@@");
			}
		}

			
	}

	/**
	 * 返回磁道信息
	 * @param strFormatID  格式ID
	 *        1 用户卡磁道加密数据
	 *        2 磁道信息的密文
	 *        3 IC卡接触式和非接触式信用卡的二磁道加密
	 *        4 IC 卡接触式和非接触式储蓄卡的二磁道加密
	 * @param strChipCode 安全芯片号
	 * @param strTerminalNum 终端号 
	 * @param strEncTracks1 加密的一磁道数据
	 * @param strEncTracks2 加密的二磁道数据
	 * @param strEncTracks3 加密的三磁道数据
	 * @param strEncPin 加密的pin
	 * @param strRandomNum 生成的随机数
	 * @param strPAN 卡号
	 * @param strValidDate 卡片有效期
	 * @param strCardHolderName 持卡人姓名
	 */
	public void onReceiveCardInfo(String strFormatID, String strChipCode,String strTerminalNum, String strEncTracks1, String strEncTracks2,
			String strEncTracks3, String strEncPin, String strRandomNum,String strPAN, String strValidDate, String strCardHolderName){ 
		// The log text masks tracks, card number, expiry and holder name, while the encrypted PIN
		// and random number are printed.
		StringBuffer sb=new StringBuffer();
		sb.append("strFormatID:\n"+strFormatID+"\n")
		.append("安全芯片号：\n"+strChipCode+"\n")//安全芯片号
		.append("终端号：\n"+strTerminalNum+"\n")//终端号
		.append("加密的一磁道数据：\n"+"***"+"\n")
		.append("加密的二磁道数据：\n"+"***"+"\n")//Pos 2-6 数据
		.append("加密的三磁道数据:\n"+"***"+"\n")
		.append("加密的pin：\n"+strEncPin+"\n")
		.append("生成的随机数:\n"+strRandomNum+"\n")
		.append("卡号：\n"+"***"+"\n")
		.append("卡片有效期:\n"+"***"+"\n")
		.append("持卡人姓名:\n"+"***") ;
		MyLogger.aLog().i("onReceiveCardInfo="+sb.toString());
		cardInfo = new HashMap<String, String>();
		Calendar calu = Calendar.getInstance();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMddHHmmss");//设备要求 时间
		// The same twelve digit local time is stored as transTime and also goes into the MAC
		// input, so both agree.
		tradeTime = dateFormat.format(calu.getTime());
		cardInfo.put("cardNo", strPAN);//卡号
		cardInfo.put("divNo", strChipCode);//安全模块号
		cardInfo.put("trackMsgOne", strEncTracks1);//Pos 2-6 数据
		cardInfo.put("trackMsgTwo", strEncTracks2);//Pos 2-6 数据
		cardInfo.put("trackMsgThree", strEncTracks3);//Pos 2-6 数据
		cardInfo.put("Div_random", strRandomNum);//Pos 2-6 数据
		cardInfo.put("transTime", tradeTime);//交易本地时间
		cardInfo.put("expiryDate", strValidDate);//有效期 
		// Magnetic stripe reads are marked with isICcard No and readCardType track;
		// onReceiveEMVStartResult sets Yes and ic.
		cardInfo.put("isICcard", "No");//是否是ic卡 ？    No 表示不是ic卡    Yes 表示是ic卡片
		cardInfo.put("readCardType","track");  //刷卡方式    track 表示磁条卡   ic 表示是ic卡
		cardInfo.put("diviDevice", "TY63250");//安全模块 类型 		
		
		// A new sequence number is built from the current trade time plus four random characters
		// and stored in the session, where other code can reuse it with the MAC.
		String mbsSeqNo = DateTools.getCurrentTradeTime()+StringChange.get4Random();
		Session.getSession().getAct().set("mbsSeqNo", mbsSeqNo);
		// The MAC input joins chip code, three tracks, PIN, strMd5, trade time and sequence number
		// in this order; reordering changes the digest.
		String macInput = strChipCode +strEncTracks1+strEncTracks2+strEncTracks3+ strEncPin + strMd5 + tradeTime+mbsSeqNo;
		MyLogger.aLog().i("DAY_YU 获取磁道信息 onReceiveCardInfo");
		MyLogger.aLog().i("seimma 设备随机数："+strRandomNum);
		// The map is not returned here; it is finished and delivered only when the device answers
		// in onReceiveMacDataEnc.
		requestMacDataEnc(strRandomNum, macInput, intTimeOut);
		//成功获取到数据信息返回
		// 改用  onReceiveMacDataEnc 接口 进行判断下一笔写入数据信息
	}	
	
	
	/**
	 * 请求卡号返回 
	 * @param strCardCode 卡号
	 */
	public void onReceiveCardCode(String strCardCode) { 
	}
	
	
	/**
	 * 请求卡号的签名数据返回 
	 * @param strEncMacData 加密mac数据  成功为返回数据     失败为null
	 * @param strRandomNum  strRandomNum请求秘钥随机数
	 */
	public void onReceiveMacDataEnc(String strEncMacData, String strRandomNum) {
		
		// Expects cardInfo to have been built by one of the card read callbacks; per the reader's
		// contract strEncMacData is null when encryption failed, and it is stored as is.
		MyLogger.aLog().i("DAY_YU 获取到摘要加密信息 onReceiveMacDataEnc \nstrEncMacData="+strEncMacData+"\nstrRandomNum="+strRandomNum);
		
		if (mhandler!=null) {
			mhandler.sendMessage(mhandler.obtainMessage(2, "success"));
		}
		
		cardInfo.put("abstractK", strEncMacData );//摘要签名秘钥
		cardInfo.put("newTransMacFlag", "yes" );//标识 当前 交易 有新的k值 生成
		// The EMV session is stopped before the map goes to the caller, ending the card read for
		// both stripe and IC cards.
		iRequest.emvStop();
		// The same cardInfo object is passed on, so a later card read replaces the field but not
		// the map the caller already holds.
		mISubcallBack.callBack(ConstantsDevice.DAY_YU_63250_ENC_TRACKMSG, cardInfo);
		
	}	
	
	
	/**
	 * 打印结果返回
	 * @param blnIsPrintOk true 打印成功
	 *                     false 打印失败
	 */
	public void onReceivePrintOver(boolean blnIsPrintOk) {
		System.out.println("*****************DAY_YUDevice打印小票-->onReceivePrintOver()*********************");
		System.out.println(" blnIsPrintOk "+blnIsPrintOk);
		if (mhandler!=null) {
			// Whatever blnIsPrintOk says, the handler gets what 2 with a not supported message,
			// and no ISubCallback is made.
			mhandler.sendMessage(mhandler.obtainMessage(2, "设备不支持打印！"));
		}
	}	
	
	
	/**
	 *  异常信息返回
	 * @param strStatusCode  错误信息代码
	 * @param intTradeType  交易类型
	 *     1 -------- 刷卡
	 *     2 -------- mac校验
	 *     3 -------- 服务器连接
	 *     4 -------- 签到
	 *     5 -------- 打印
	 *     6 -------- 设备连接
	 *     7 -------- 获取卡号
	 *     8 -------- 磁条卡初始化
	 *     9 -------- 获取加密pin
	 *     9997 -------- 硬件异常(包括设备连接和mac校验)
	 *     9998 -------- 服务器硬件异常(包括服务器连接)
	 *     9999 -------- 其他异常
	 * @param strMsgInfo 具体异常描述信息
	 */
	public void onReceiveError(String strStatusCode, int intTradeType, String strMsgInfo) {
		MyLogger.aLog().i("DAY_YUDevice 异常信息 onReceiveError");
		MyLogger.aLog().i(" strStatusCode "+strStatusCode);
		MyLogger.aLog().i(" intTradeType "+intTradeType);
		MyLogger.aLog().i(" strMsgInfo "+strMsgInfo);
		if (mhandler!=null) {
			// Errors reach only the handler as what 3 with the description; the status code and
			// trade type are only logged.
			mhandler.sendMessage(mhandler.obtainMessage(3, strMsgInfo));
		}
		
	}
	
	
	
	/** 
	 *  对外统一添加随机数的方法
	 * @return 随机数 4位生成  + 用户2位随机数
	 */
	private String addRandom() {
		byte[] random = new byte[2];
		Random bb = new Random(System.currentTimeMillis());
		long apd = Math.abs(bb.nextLong());

		for (int it = 0; it < random.length; it++) {
			random[it] = (byte) (apd >> it * 8);
		}
		String userRandom = null;
		if (Session.getSession().getUser()!=null) {
			userRandom = Session.getSession().getUser().getString("userRandom");
		}
		return StringChange.bcd2Str(random) + userRandom ;
	}

	
	
	
	/**
	 * Waits two seconds, then reports sign up success under DAY_YU_SIGN_POS when built with true;
	 * an interrupt prints the trace and skips the callback.
	 */
	public class mIActionThread extends Thread{
		private boolean blnIsSignUpSuc = true;// 签到信息
		mIActionThread(boolean blnis){
			blnIsSignUpSuc = blnis;
		}
		@Override
		public void run() {
			super.run();
			try {
				sleep(2000);
				if (blnIsSignUpSuc) {
					System.out.println(" 签到成功----------@@@@@@@@@@@@@@@@@");
					mISubcallBack.callBack(ConstantsDevice.DAY_YU_SIGN_POS, "");
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
	}
	/**
	 * Trade time of the latest card read, written by both card callbacks and shared with the MAC
	 * input.
	 */
	private String tradeTime;
	
	
	@Override
	public void onOpenCard(boolean arg0) {
		
	}
	
	
	@Override
	public void onCloseCard(boolean arg0) {
		
	}
	
	
	@Override
	public void onResetCard(boolean arg0, String arg1) {
		
	}
	
	
	@Override
	public void onSendAPDU(String arg0) {
		
	}
	@Override
	public void onReceiveEncPin(String strEncPin) {
		
	}	
	
	
	
	
	/**
	 * 返回IC卡信息
	 * @param strChipCode 安全芯片号
	 * @param strTerminalNum 终端号
	 * @param strEncTracks2  加密的二磁道数据
	 * @param strEncPin 加密的pin
	 * @param strRandomNum 生成的随机数
	 * @param strPAN 卡号明文
	 * @param strCardSequence 卡片序列号
	 * @param resultBytes 55域数据
	 */
	public void onReceiveEMVStartResult(String strChipCode,
			String strTerminalNum, String strEncTracks2, String strEncPin,
			String strRandomNum, String strPAN, String strCardSequence,
			String resultBytes) {
		StringBuffer sb = new StringBuffer();
		sb.append("安全芯片号:\n" + strChipCode + "\n")
				.append("终端号：\n" + strTerminalNum + "\n")
				.append("等效二磁道加密数据:\n" + "***" + "\n")
				.append("加密的pin:\n" + strEncPin + "\n")
				.append("生成的随机数:\n" + strRandomNum + "\n")
				.append("卡号明文:\n" + "***" + "\n")
				.append("卡片序列号:\n" + strCardSequence + "\n")
				.append("55域数据:\n" + "***");
		MyLogger.aLog().i("onReceiveEMVStartResult=" + sb.toString());
		// Unlike the stripe path, this map has no first or third track, transTime or expiryDate,
		// but adds seq and the field 55 data as icMsg.
		cardInfo = new HashMap<String, String>();
		Calendar calu = Calendar.getInstance();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMddHHmmss");// 设备要求
																			// 时间
		tradeTime = dateFormat.format(calu.getTime());
		cardInfo.put("cardNo", strPAN);// 卡号
		cardInfo.put("divNo", strChipCode);// 安全模块号
		cardInfo.put("trackMsgTwo", strEncTracks2);// Pos 2-6 数据
		cardInfo.put("Div_random", strRandomNum);// Pos 2-6 数据
		// A two character sequence gets a leading zero, so 01 becomes 001, while other lengths
		// pass through unchanged.
		String seq = strCardSequence.length() == 2 ? ("0" + strCardSequence)
				: strCardSequence;

		cardInfo.put("seq", seq);

		cardInfo.put("icMsg", resultBytes);// Pos 2-6 数据

		cardInfo.put("isICcard", "Yes");// 是否是ic卡 ？ No 表示不是ic卡 Yes
										// 表示是ic卡片
		cardInfo.put("readCardType", "ic"); // 刷卡方式 track 表示磁条卡 ic 表示是ic卡
		cardInfo.put("diviDevice", "TY63250");// 安全模块 类型

		String mbsSeqNo = DateTools.getCurrentTradeTime()+StringChange.get4Random();
		Session.getSession().getAct().set("mbsSeqNo", mbsSeqNo);
		// The IC MAC input joins chip code, second track, PIN, strMd5, trade time and sequence
		// number, with no first or third track.
		String macInput = strChipCode + strEncTracks2 + strEncPin + strMd5
				+ tradeTime + mbsSeqNo;
		MyLogger.aLog().i("DAY_YU 获取磁道信息 onReceiveCardInfo");
		MyLogger.aLog().i("seimma 设备随机数：" + strRandomNum);
		// As with stripe cards, delivery of cardInfo waits for onReceiveMacDataEnc.
		requestMacDataEnc(strRandomNum, macInput, intTimeOut);
		// 成功获取到数据信息返回
		// 改用 onReceiveMacDataEnc 接口 进行判断下一笔写入数据信息

	
	}
	
	
	
	
	/**
	 * IC卡请求联网后服务器返回的数据 
	 * @param strRespCode  服务器返回的应答码
	 * @param strRespData  服务器返回的数据 
	 */
	public void onReceiveEMVOnlineDataProcessResult(String strRespCode, String strRespData){
		StringBuffer sb = new StringBuffer();
		// The server response is not used here: nothing is logged, sent to a handler or passed to
		// the callback.
		sb.append("预留接口，暂未实现");
		
	}
	
	
	/**
	 *  更新AID/公钥参数 
	 * @param blnIsUpdateOK 
	 * true 更新成功
	 * false 更新失败
	 */
	public void onReceiveUpdateParam(boolean blnIsUpdateOK){
		StringBuffer sb = new StringBuffer();
		// The message built here is not logged or sent anywhere, so the update result is not
		// reported.
		if (blnIsUpdateOK) {
			sb.append("更新AID/公钥参数成功");
		} else {
			sb.append("更新AID/公钥参数失败");
		}

	}


	@Override
	public void onReceiveCloseDevice(boolean bln) {
		// Only logs the close result; no handler message or callback follows.
		MyLogger.aLog().i("ty onReceiveCloseDevice ="+bln);
		
	}


	@Override
	public void deviceDisconn() {
		if (mContext!=null) {
			// Records the disconnect in stored preferences under the device_file name; when
			// initDevice never ran, mContext is null and nothing is saved.
			SharedPreStorageMgr.getIntance().saveBooleanValue("device_file", mContext, "false", false);
			MyLogger.aLog().i("ty onReceiveCloseDevice SharedPreStorageMgr 记录蓝牙断开");
		}
	}

}

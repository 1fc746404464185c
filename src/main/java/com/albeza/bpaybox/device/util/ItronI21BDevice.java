/*
 * Drives a Bluetooth card reader through the Itron BLECommandController, held as one shared
 * instance. Callers first call initDevice to create the controller and register the handlers and
 * callback, then openDevice to connect, then getKsn or startSwiper to read the device key serial
 * or a card. Each step runs on its own worker thread. Results go back as ConstantsDevice codes
 * through the ISubCallback, with what=2 (progress or success) and what=3 (error) messages on the
 * Handlers. The inner listener turns the controller's prompts and errors into Handler messages.
 */
package com.albeza.bpaybox.device.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.albeza.bpaybox.utils.DateTools;
import com.albeza.bpaybox.utils.ISubCallback;
import com.albeza.bpaybox.utils.SharedPreStorageMgr;
import com.itron.android.ftf.Util;
import com.itron.protol.android.BLECommandController;
import com.itron.protol.android.CommandReturn;
import com.itron.protol.android.CommunicationListener;
import com.itron.protol.android.TransactionDateTime;
import com.itron.protol.android.TransactionInfo;
import com.itron.protol.android.TransationCurrencyCode;
import com.itron.protol.android.TransationTime;
import com.itron.protol.android.TransationType;

import java.util.HashMap;

/**
 * Every caller gets the same object, so the handlers and callback from the latest initDevice or
 * openDevice call are the ones that receive all later results.
 */
public class ItronI21BDevice {
    private static ItronI21BDevice mItronI21BDevice;
    /**
     * mHandlerDialog receives the listener's prompts; mHandler receives the outcome of KSN and
     * swipe reads, and both are null-checked before use in those reads.
     */
    private Handler mHandlerDialog, mHandler;
    private BLECommandController itcommm;
    private ISubCallback mISubCallback;
    private I21BCommunicationCallBack mI21BCommunicationCallBack;
    private Context mContext;
    private String trackMsg;
    private String appName;
    private Context deviceContext;
    private String tradeTime;

    /**
     * Rebuilt on every swipe and handed whole to the callback, so a consumer holding an older map
     * never sees it change.
     */
    private HashMap<String, String> paramMap;
    /**
     * Created lazily on first use and never cleared, so state survives across screens.
     */
    public static ItronI21BDevice getInstance() {
        if (mItronI21BDevice == null) {
            mItronI21BDevice = new ItronI21BDevice();
        }
        return mItronI21BDevice;
    }

    /**
     * 初始化设备通信控制器
     *
     * @param RD_Key_Handler 以Handler形式返回执行结果
     * @param handler        状态显示Handler
     */
    public void initDevice(String Model, Context context, Handler RD_Key_Handler, Handler handler, final ISubCallback rcallback) {
        mHandler = RD_Key_Handler;
        mHandlerDialog = handler;
        mContext = context;
        mISubCallback = rcallback;
        // The controller and its listener are created only once; later calls only swap the
        // handlers, context and callback, which the listener reads through the fields and so picks
        // up.
        if (itcommm == null) {
            mI21BCommunicationCallBack = new I21BCommunicationCallBack();
            itcommm = BLECommandController.GetInstance(mContext, mI21BCommunicationCallBack);
        }
    }
    /**
     * I21B设备打开函数
     * @param rcallback
     */
    public void openDevice(int cardorswipe, final String blueaddress,final ISubCallback rcallback,Context context) {
        mContext = context;
        mISubCallback = rcallback;
        // Runs on a new thread, so the callback fires off the caller's thread; itcommm must
        // already exist, which needs initDevice to have run.
        new Thread() {
            @Override
            public void run() {
                int returnVal = itcommm.openDevice(blueaddress);
                // The open result is reduced to "0" for a zero return and "1" for any other value.
                if (returnVal == 0)
                {
                    mISubCallback.callBack(ConstantsDevice.ITRON_I21B_OPEN_DEVICE, "0");
                }
                else {
                    mISubCallback.callBack(ConstantsDevice.ITRON_I21B_OPEN_DEVICE, "1");
                }
            }
        }.start();
    }
    /**
     * 释放蓝牙资源
     */
    boolean instop = false;
    public void releaseCSwiper() {
        if (!instop && itcommm != null) {
            instop = true;
            // itcommm is not set to null here, so a following initDevice keeps the released
            // controller rather than making a new one.
            itcommm.release();
            instop = false;
        }
    }

    private static final byte[] icWriteData = Util.hexStringToByteArray("9F2608BEC5FDD8569CED7C9F2701809F101307020103A02002010A010000000000424E87069F37044C24C2199F360200149505000004E8009A031409189C01009F02060000000060005F2A02015682027C009F1A0201569F03060000000000009F3303E0E1C89F34034203009F3501229F1E0830303030303030318408A0000003330101029F090200209F4104000000029F631030313035303030300000000000000000");
    private static final String icWriteBackData = "9F2608BEC5FDD8569CED7C9F2701809F101307020103A02002010A010000000000424E87069F37044C24C2199F360200149505000004E8009A031409189C01009F02060000000060005F2A02015682027C009F1A0201569F03060000000000009F3303E0E1C89F34034203009F3501229F1E0830303030303030318408A0000003330101029F090200209F4104000000029F631030313035303030300000000000000000";
    /**
     * Shared by getKsn and startSwiper, so only one reader job runs at a time; a call made while a
     * job is running is dropped without any callback.
     */
    private boolean thrun=false;
    public void getKsn(final Context context)
    {
        if (!thrun)
        {
            thrun=true;

            new Thread(){
                public void run() {
                    if(thrun)
                    {
                        try {
                            // Waits 500 ms before querying the reader; an interruption only prints
                            // the trace and carries on.
                            sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        readerBusy=true;
                        getKsnI21B(context);
                        readerBusy=false;
                    }
                    thrun=false;
                };
            }.start();
        }
    }
    boolean readerBusy = false;
    private ItronI21Device.GetKsnThread getksnThread;
    /**
     * Asks the reader for its KSN and reports through three outcomes: a null return is a
     * communication failure, a zero Return_Result is success, and any other result is a
     * device-info error.
     */
    private void getKsnI21B(final Context context)
    {
        CommandReturn cmdret =itcommm.getKsnI21();
        if(cmdret!=null)
        {
            if(cmdret.Return_Result == 0){
                StringBuffer buf = new StringBuffer();
                buf.append("Return_Result:"+cmdret.Return_Result);
                // The KSN callback and success message are sent only when a non-empty KSN came
                // back, so a zero result with no KSN produces neither a callback nor a Handler
                // message.
                if(cmdret.ksn!=null&&cmdret.ksn.length>0)
                {
                    buf.append("\nksn:"+ Util.BinToHex(cmdret.ksn,0,cmdret.ksn.length));
                    if(null != mHandler){
                        mHandler.sendMessage(mHandler.obtainMessage(2,"success"));
                    }
                    mISubCallback.callBack(ConstantsDevice.ITRON_I21B_GET_KSN, Util.BinToHex(cmdret.ksn,0,cmdret.ksn.length));
                }
                if(cmdret.Return_TerSerialNo!=null&&cmdret.Return_TerSerialNo.length>0)
                {
                    buf.append("\n终端ID:"+Util.BinToHex(cmdret.Return_TerSerialNo,0,cmdret.Return_TerSerialNo.length));
                }
                if(cmdret.Return_TerVersion!=null&&cmdret.Return_TerVersion.length>0)
                {
                    buf.append("\n版本信息:"+new String(cmdret.Return_TerVersion,0,cmdret.Return_TerVersion.length));
                }
                // The summary with KSN, terminal ID and version goes to the controller's listener;
                // the listener in this class ignores onShowMessage.
                itcommm.getlistener().onShowMessage(buf.toString());
            }else{
                StringBuffer buf = new StringBuffer();
                buf.append("Return_Result:"+cmdret.Return_Result);
                if(null != cmdret.Return_RecvData){
                    buf.append("\n错误码:"+ Util.BinToHex(cmdret.Return_RecvData,0,cmdret.Return_RecvData.length));
                }
                if(null != mHandler){
                    mHandler.sendMessage(mHandler.obtainMessage(3, "I21B：获取设备信息失败"));
                }
                mISubCallback.callBack(ConstantsDevice.ITRON_I21B_DEVICE_ERROR, "I21B：获取设备信息失败");
            }
        }else{
            if(null != mHandler){
                mHandler.sendMessage(mHandler.obtainMessage(3, "I21B：通信失败"));
            }
            mISubCallback.callBack(ConstantsDevice.ITRON_I21B_DEVICE_ERROR, "I21B：通信失败");
        }

    }

    /**
     * Runs the blocking swipe read on a worker thread and clears both flags when it returns,
     * whatever the outcome.
     */
    public void startSwiper(final Context context)
    {
        if (!thrun)
        {
            thrun=true;
            new Thread(){
                @Override
                public void run() {
                    readerBusy=true;
                    statEmvSwiperI21(context);
                    readerBusy=false;
                    thrun=false;
                }
            }.start();
        }
    }

    /**
     * 刷卡读片
     */
    public void statEmvSwiperI21(Context context){
        // A fresh map per swipe, filled only on success.
        paramMap = new HashMap<String, String>();
        CommandReturn cmdret = new CommandReturn();
        TransactionInfo transSet = new TransactionInfo();
        TransactionDateTime transDateTime = new  TransactionDateTime();
        // The transaction sent to the reader carries these fixed date and time strings, while the
        // time reported to the callback comes from DateTools below.
        transDateTime.setDateTime("140930");
        TransationTime transTime = new TransationTime();
        transTime.setTime("105130");
        TransationCurrencyCode tranCurrencycode = new TransationCurrencyCode();
        tranCurrencycode.setCode("0156");
        TransationType tranType= new TransationType();
        tranType.setType("00");
        transSet.setDateTime(transDateTime);
        transSet.setCurrencyCode(tranCurrencycode);
        transSet.setTime(transTime);
        transSet.setType(tranType);
        String byte0="00100100";
        int ns=Util.binaryStr2Byte(byte0);
        // Returns the card data collected by the reader; a null return is treated as a
        // communication failure.
        cmdret = itcommm.statEmvSwiperI21((byte)0, new byte[]{(byte)ns,(byte)0x03,(byte)0x00,(byte)0x00}, "123".getBytes(), "100", null, 30,transSet);
        if(cmdret!=null)
        {
            // Success needs both a card number and a PSAM number; a zero result missing either one
            // falls to the failure branch and is reported by its hex result code.
            if(cmdret.Return_Result == 0 && cmdret.Return_CardNo != null && cmdret.Return_PSAMNo != null){
                StringBuffer buf = new StringBuffer();
                // Optional fields start as empty strings, so the map gets "" rather than null when
                // the reader leaves them out.
                String expiryDate = "", Div_random = "", trackMsg = "",
                        icMsg = "", seq = "";
                if(cmdret.Return_CardNo!=null)
                {
                    buf.append("Return_CardNo:"+ new String(cmdret.Return_CardNo,0,cmdret.Return_CardNo.length) + "\n");
                }
                String cardNo = new String(cmdret.Return_CardNo,0,cmdret.Return_CardNo.length);
                if(cmdret.Return_PSAMMAC!=null)
                {
                    buf.append("PSMMAC:"+Util.BinToHex(cmdret.Return_PSAMMAC,0,cmdret.Return_PSAMMAC.length) + "\n");
                }
                if(cmdret.Return_PSAMNo!=null)
                {
                    buf.append("ksn:"+Util.BinToHex(cmdret.Return_PSAMNo,0,cmdret.Return_PSAMNo.length) + "\n");
                }
                String divNo = Util.BinToHex(cmdret.Return_PSAMNo,0,cmdret.Return_PSAMNo.length);
                int track1Length = 0;
                int track2Length = 0;
                int track3Length = 0;
                // Track lengths stay 0 unless exactly three lengths are returned; each one is read
                // as a signed byte.
                if(cmdret.trackLengths!=null&&cmdret.trackLengths.length==3)
                {
                    buf.append("track1Length1:"+((int)cmdret.trackLengths[0])+"\n");
                    buf.append("track1Length2:"+((int)cmdret.trackLengths[1])+"\n");
                    buf.append("track1Length3:"+((int)cmdret.trackLengths[2])+"\n");
                    track1Length = cmdret.trackLengths[0];
                    track2Length = cmdret.trackLengths[1];
                    track3Length = cmdret.trackLengths[2];
                }
                if(cmdret.Return_PSAMRandom!=null)
                {
                    buf.append("Return_PSAMRandom:"+Util.BinToHex(cmdret.Return_PSAMRandom,0,cmdret.Return_PSAMRandom.length) + "\n");
                    Div_random = Util.BinToHex(cmdret.Return_PSAMRandom,0,cmdret.Return_PSAMRandom.length);
                }
                if(cmdret.Return_PSAMTrack!=null)
                {
                    buf.append("PSAMTrack:"+Util.BinToHex(cmdret.Return_PSAMTrack,0,cmdret.Return_PSAMTrack.length) + "\n");
                    trackMsg = Util.BinToHex(cmdret.Return_PSAMTrack,0,cmdret.Return_PSAMTrack.length);
                }
                if(cmdret.Return_TerSerialNo!=null)
                {
                    buf.append("TerSerialNo:"+Util.BinToHex(cmdret.Return_TerSerialNo,0,cmdret.Return_TerSerialNo.length) + "\n");
                }

                buf.append("CardType:"+cmdret.CardType + "\n");
                if(cmdret.CardSerial!=null)
                {
                    buf.append("CardSerial:"+Util.BinToHex(cmdret.CardSerial,0,cmdret.CardSerial.length) + "\n");
                    seq = Util.BinToHex(cmdret.CardSerial,0,cmdret.CardSerial.length);
                }
                if(cmdret.cardexpiryDate!=null)
                {
                    buf.append("cardexpiryDate:"+Util.BinToHex(cmdret.cardexpiryDate,0,cmdret.cardexpiryDate.length) + "\n");
                    expiryDate = Util.BinToHex(cmdret.cardexpiryDate,0,cmdret.cardexpiryDate.length);
                }
                if(cmdret.emvDataInfo!=null)
                {
                    buf.append("emvDataInfo:"+Util.BinToHex(cmdret.emvDataInfo,0,cmdret.emvDataInfo.length) + "\n");
                    icMsg = Util.BinToHex(cmdret.emvDataInfo,0,cmdret.emvDataInfo.length);
                }
                tradeTime = DateTools.getCurrentTradeTime();

                paramMap.put("divNo", divNo);
                paramMap.put("track1Length", track1Length + "");
                paramMap.put("track2Length", track2Length + "");
                paramMap.put("track3Length", track3Length + "");
                paramMap.put("trackMsg", trackMsg);
                paramMap.put("cardNo", cardNo);
                paramMap.put("expiryDate", expiryDate);
                paramMap.put("transTime", tradeTime);
                paramMap.put("Div_random", Div_random);
                paramMap.put("newTransMacFlag", "yes");
                if(!TextUtils.isEmpty(seq)){
                    // Only a two-character serial is left-padded to three, for example "01"
                    // becomes "001"; other lengths pass through unchanged.
                    if(seq.length()==2){
                        seq = "0" + seq;
                    }
                    // seq and icMsg are added only when the reader returned a card serial, so a
                    // swipe without one sends a map without these keys.
                    paramMap.put("seq", seq);
                    paramMap.put("icMsg", icMsg);
                }
                if(null != mHandler){
                    mHandler.sendMessage(mHandler.obtainMessage(2,"success"));
                }

                // Sends the collected map under the encrypted-track code.
                mISubCallback.callBack(ConstantsDevice.ITRON_I21B_ENC_TRACKMSG,paramMap);
            }else{
                if(null != mHandler){
                    // The result code is turned into hex text: "01" becomes a timeout message,
                    // "FF" goes to the callback as a device error and returns without a Handler
                    // message, and any other code is shown as a failure with its hex value.
                    String tempStr = Util.toHex(cmdret.Return_Result);
                    if(tempStr.equals("01")){
                        tempStr = "刷卡超时";
                    }else if(tempStr.equals("FF")){
                        mISubCallback.callBack(ConstantsDevice.ITRON_I21B_DEVICE_ERROR, tempStr);
                        return;
                    }
                    else{
                        tempStr = "刷卡失败:" + tempStr;
                    }
                    mHandler.sendMessage(mHandler.obtainMessage(3, tempStr));
                }
            }
        }else{
            if(null != mHandler){
                mHandler.sendMessage(mHandler.obtainMessage(3, "I21B：通信失败"));
            }
            mISubCallback.callBack(ConstantsDevice.ITRON_I21B_DEVICE_ERROR, "I21B：通信失败");
        }

    }




    /**
     * Turns the controller's events into messages on mHandlerDialog, using what=2 for prompts and
     * what=3 for timeouts and errors; it dereferences mHandlerDialog directly, so initDevice must
     * have passed a non-null handler.
     */
    class I21BCommunicationCallBack implements CommunicationListener {
        @Override
        public void onTimeout() {
            mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(3,
                    "操作超时"));
        }

        @Override
        public void onShowMessage(String message) {
        }

        @Override
        public void onWaitingcard() {
            mHandlerDialog.sendMessage(mHandlerDialog
                    .obtainMessage(2, "请刷卡或者插卡"));
        }
        @Override
        public void onError(int errorCode, String message) {
            System.out.print("onError1=" + errorCode);
            // Error code -200 also stores false through SharedPreStorageMgr, but only when a
            // context has been set.
            if(errorCode==-200&&mContext!=null)
            {
                System.out.print("onError2=" + errorCode);
                SharedPreStorageMgr.getIntance().saveBooleanValue("device_file", mContext, "false", false);
            }

            // The message is appended to "error" with no separator.
            mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(3,
                    "error"+message));
        }

        @Override
        public void onWaitingPin() {
            mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(2,
                    "请输入密码"));
        }

        @Override
        public void onICWaitingOper()
        {
            mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(2,
                    "IC卡插入,请勿拔卡"));
        }

        @Override
        public void onWaitingOper() {
            mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(2,
                    "请刷卡或者插卡"));
        }

    }
}

/*
 * Drives a card reader through its vendor library from one shared, lazily created instance.
 * initDevice stores the UI handlers and the result callback, and must be called before any reader
 * work, because every listener event reports through them. getKsn and swippingCard each create the
 * reader controller on first use, bound to a CSwiperListener, raise the volume and start a worker
 * thread that asks for the device number or starts an EMV card read. Listener events go out as
 * handler messages: code 2 for progress, 4 for errors on the dialog handler, and 2 or 3 for
 * success or failure on the main handler. A decoded card fills paramMap for the callback, and an
 * IC response starts a write-back thread, gated by isRunning.
 */
package com.albeza.bpaybox.device.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.utils.DateTools;
import com.albeza.bpaybox.utils.ISubCallback;
import com.albeza.bpaybox.utils.MyLogger;
import com.itron.android.ftf.Util;
import com.itron.android.lib.Logger;
import com.itron.cswiper4.CSwiper;
import com.itron.cswiper4.CSwiperStateChangedListener;
import com.itron.cswiper4.DecodeResult;
import com.itron.protol.android.TransactionDateTime;
import com.itron.protol.android.TransactionInfo;
import com.itron.protol.android.TransationCurrencyCode;
import com.itron.protol.android.TransationNum;
import com.itron.protol.android.TransationTime;
import com.itron.protol.android.TransationType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 超级刷II
 */
public class ItronI21Device {
    /**
     * Created by getKsn or swippingCard when null and shared by every later call; deleteDevice and
     * a failed EMV start set it back to null so the next call builds a new one.
     */
    public CSwiper cSwiperController;
    private static ItronI21Device mItronI21Device;
    /**
     * Swipe results for the callback; swippingCard replaces it with an empty map each time, so
     * IC-only keys such as seq and icMsg from an earlier card are not carried into a
     * magnetic-stripe result.
     */
    private HashMap<String,String> paramMap;
    private Context mContext;
    /**
     * Gates GetKsnThread: the device number is only read while this is false; the code here only
     * ever sets it to false.
     */
    private boolean thrun = false;
    boolean readerBusy = false;
    private String Ksn; // 设备编号
    private String trackMsg;
    private Context deviceContext;
    private Handler mHandlerDialog;
    private String tradeTime;
    private Handler mHandler;
    private ProgressDialog progressDialog;
    private ISubCallback mISubCallback;
    private CSwiperListener cSwiperListener;
    private String appName;
    private GetKsnThread getksnThread;
    // 是否正在执行脚本回写
    private boolean isRunning = false;

    /**
     * Toast text shown when an IC response arrives while isRunning is true, in which case no
     * write-back is sent.
     */
    private final static String TOAST_RUNNING_MESSAGE = "线程已启动，命令发送失败";

    private static final  String icWriteBackData = "9F2608BEC5FDD8569CED7C9F2701809F101307020103A02002"
            + "010A010000000000424E87069F37044C24C2199F36020014"
            + "9505000004E8009A031409189C01009F02060000000060005F"
            + "2A02015682027C009F1A0201569F0306000000000000"
            + "9F3303E0E1C89F34034203009F3501229F1E0830303030303030318408A00000033301"
            + "01029F090200209F4104000000029F631030313035303030300000000000000000";

    /**
     * Converted once when the class loads; every write-back sends this same byte array.
     */
    private static final byte [] icWriteData =  Util.hexStringToByteArray(icWriteBackData);

    /**
     * Lazily creates the single shared instance on first call; later calls return that same object
     * with its handlers and controller.
     */
    public static ItronI21Device getInstance() {
        if (mItronI21Device == null) {
            mItronI21Device = new ItronI21Device();
        }
        return mItronI21Device;
    }


    /**
     * The device argument is not used; only the handlers, context and callback are kept for later
     * listener events.
     */
    public void initDevice(String device, Context ctx, Handler handler,
            Handler handlerDialog, ISubCallback mISubCallback) {
        this.mHandler = handler;
        this.mHandlerDialog = handlerDialog;
        this.mContext = ctx;
        this.mISubCallback = mISubCallback;

    }

    public void getKsn(Context mContext) {

        if (cSwiperController == null) {
            cSwiperListener = new CSwiperListener();
            // The listener is bound at creation, so each event from the library reaches this
            // instance's handlers and callback.
            cSwiperController = CSwiper.GetInstance(mContext, cSwiperListener);
            cSwiperController.registerServiceReceiver();
        }
        DeviceControl.setMaxVolume(mContext);
        // The device number is read on a new thread; the result arrives later through mHandler and
        // mISubCallback, not as a return value.
        getksnThread = new GetKsnThread();
        getksnThread.start();

    }


    public void swippingCard(Context mContext) {
        // Kept for the toast shown in onICResponse.
        this.mContext = mContext;
        paramMap = new HashMap<String, String>();
        if (cSwiperController == null) {
            cSwiperListener = new CSwiperListener();
            cSwiperController = CSwiper.GetInstance(mContext, cSwiperListener);
            cSwiperController.registerServiceReceiver();
        }
        DeviceControl.setMaxVolume(mContext);
        // The EMV read starts on its own thread; card data comes back later in onDecodeCompleted.
        new SwipcardThread().start();

    }

    /**
     * 释放刷卡器资源，并赋值为null
     */
    public void deleteDevice() {

        // If deleteCSwiper throws IllegalStateException the exception is swallowed and the field
        // keeps its old controller.
        if (cSwiperController != null) {
            try {
                MyLogger.aLog().i("超级刷II或是小叮当deleteCSwiper ");
                cSwiperController.deleteCSwiper();
                cSwiperController = null;
            } catch (IllegalStateException e) {
            }
        }
    }

    class CSwiperListener implements CSwiperStateChangedListener {

        @Override
        public void onCardSwipeDetected() {
        }

        @Override
        public void onDecodeError(DecodeResult paramDecodeResult) {
            // Every decode error except a failed swipe stops the reader; after a failed swipe the
            // reader is left running.
            if (paramDecodeResult != DecodeResult.DECODE_SWIPE_FAIL) {
                cSwiperController.stopCSwiper();
            }
            readerBusy = false;

            if (paramDecodeResult == DecodeResult.DECODE_CRC_ERROR) {
                mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(4, "校验错误"));
            }
            if (paramDecodeResult == DecodeResult.DECODE_UNKNOWN_ERROR) {
                mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(4, "异常错误"));
            }

            if (paramDecodeResult == DecodeResult.DECODE_COMM_ERROR) {
                mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(4, "通讯错误"));
            }

        }

        @Override
        public void onInterrupted() {
            mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(4, "用户中断操作"));
        }

        @Override
        public void onNoDeviceDetected() {
            mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(4, "未检测到刷卡设备"));

        }

        @Override
        public void onTimeout() {
            mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(4, "操作超时"));

        }

        @Override
        public void onDecodingStart() {
            mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(2, "开始解码.."));

        }

        @Override
        public void onWaitingForCardSwipe() {
            mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(2, "请刷卡或者插卡.."));

        }

        @Override
        public void onWaitingForDevice() {
            mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(2, "查找设备中.."));
        }

        @Override
        public void onDevicePlugged() {

        }

        @Override
        public void onDeviceUnplugged() {
            // Clearing thrun lets the next GetKsnThread read the device number again.
            thrun = false;
        }

        @Override
        public void onError(int paramInt, String paramString) {

            mHandlerDialog.sendMessage(mHandlerDialog
                    .obtainMessage(4, "error" + paramString));

        }

        @Override
        public void onDecodeCompleted(String formatID, String ksn, String encTracks,
                int track1Length, int track2Length, int track3Length,
                String randomNumber, String maskedPAN, String pan,
                String expiryDate, String cardHolderName, String mac, int cardType,
                byte[] cardSeriNo, byte[] ic55Data) {
            // One timestamp is taken per decode and used for both the log and the transTime entry.
            tradeTime = DateTools.getCurrentTradeTime();// 刷卡交易时间
            StringBuffer strb = new StringBuffer();
            strb.append("formatID:" + formatID + "\n");
            strb.append("ksn:" + ksn + "\n");
            strb.append("track1Length :" + track1Length + "\n");
            strb.append("track2Length:" + track2Length + "\n");
            strb.append("track3Length:" + track3Length + "\n");
            // Track data, random number, expiry, holder name and IC data are masked in the log;
            // only masked and length fields are written out.
            strb.append("encTracks: ***\n");
            strb.append("randomNumber: ***\n");
            strb.append("maskedPAN :" + maskedPAN + "\n");
            strb.append("expiryDate: ***\n");
            strb.append("cardHolderName : ***\n");
            strb.append("cardHolderName : " + tradeTime);
            String cardSeriNoStr = "";
            String ic55DataStr = "";
            if(cardSeriNo != null) {
                cardSeriNoStr =  Util.BinToHex(cardSeriNo, 0, cardSeriNo.length);
            }
            if(ic55Data != null) {
                ic55DataStr =  Util.BinToHex(ic55Data, 0, ic55Data.length);
            }
            strb.append("mac: " + mac + "\n");
            strb.append("cardType: " + cardType + "\n");
            strb.append("cardSeriNo: " + cardSeriNoStr + "\n");
            strb.append("ic55Data: ***");
            Ksn = ksn;
            trackMsg = encTracks;
            MyLogger.aLog().i(strb);

            // Relies on swippingCard having created paramMap before this event fires.
            paramMap.put("divNo", ksn);
            paramMap.put("track1Length", track1Length + "");
            paramMap.put("track2Length", track2Length + "");
            paramMap.put("track3Length", track3Length + "");
            paramMap.put("trackMsg", encTracks);
            paramMap.put("cardNo", maskedPAN);
            paramMap.put("expiryDate", expiryDate);
            paramMap.put("transTime", tradeTime);//获取的系统时间
            paramMap.put("Div_random", randomNumber);
            paramMap.put("newTransMacFlag", "yes");
            // A card serial number marks an IC read: such cards also get seq and icMsg, others are
            // flagged as track reads with neither key set.
            if (!TextUtils.isEmpty(cardSeriNoStr)) {
                // 卡序列号为2位时前面补0
                if(cardSeriNoStr.length() == 2) {
                    // For example a serial of 01 becomes 001; other lengths pass through
                    // unchanged.
                    cardSeriNoStr = "0" + cardSeriNoStr;
                }
                paramMap.put("seq", cardSeriNoStr);
                paramMap.put("icMsg", ic55DataStr);
                paramMap.put("isICcard", "Yes");
                paramMap.put("readCardType", "ic");
            } else {
                paramMap.put("isICcard", "No");
                paramMap.put("readCardType", "track");
            }
            // mHandler is checked for null, but the callback below is called without a check, so
            // initDevice must have set it.
            if(mHandler != null){
                mHandler.sendMessage(mHandler.obtainMessage(2, "success"));
            }
            // The same map object is handed over; the next swippingCard call builds a new one
            // rather than clearing it.
            mISubCallback.callBack(ConstantsDevice.ITRON_I21_ENC_TRACKMSG, paramMap);


        }

        @Override
        public void EmvOperationWaitiing() {

            MyLogger.aLog().d("EmvOperationWaitiing ic卡插入，请勿拔出");
            mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(2, "IC卡插入，请勿拔出"));
        }

        @Override
        public void onICResponse(int result, byte[] resuiltScript, byte[] data) {
            MyLogger.aLog().d("ic回写");
            if(resuiltScript != null) {
                Util.BinToHex(resuiltScript,0,resuiltScript.length);
            }
            if(data != null) {
                Util.BinToHex(data,0,data.length);
            }
            //回调处理
            if(isRunning)  {
                MyToast.showDevToast(mContext,TOAST_RUNNING_MESSAGE,false);
            } else {
                new Thread(new icWriteBackThread()).start();
            }
        }
    }

    // 获取设备编号
    class GetKsnThread extends Thread {
        @Override
        public void run() {
            // readerBusy is set around the getKSN call so it stays true only while the query runs.
            if (!thrun) {
                readerBusy = true;
                try {
                    String ksn = cSwiperController.getKSN();
                    // A non-empty device number is reported twice: a success message on mHandler,
                    // then the number to the callback. An empty one, or no handler, skips the
                    // callback.
                    if (mHandler != null && !TextUtils.isEmpty(ksn)) {
                        mHandler.sendMessage(mHandler.obtainMessage(2, "success"));
                        mISubCallback.callBack(ConstantsDevice.ITRON_I21_GET_KSN, ksn);
                    } else if (mHandler != null) {
                        mHandler.sendMessage(mHandler.obtainMessage(3, "获取设备编号失败"));
                    }
                } catch (IllegalStateException e) {
                } finally {
                    // readerBusy is cleared on every path, including when getKSN throws.
                    readerBusy = false;
                }
            }
            // Reset after every run, whether or not the number was read.
            thrun = false;

        }
    }

    class SwipcardThread extends Thread {
        @Override
        public void run() {
            // The thread was built without a Runnable, so Thread.run does nothing here.
            super.run();
            try {
                MyLogger.aLog().i("启动cjs2");
                Logger logger = Logger
                        .getInstance(SmallDeviceController.class);

                logger.setDebug(false);
                // While isRunning is true, onICResponse shows a toast instead of starting a
                // write-back.
                isRunning = true;

                TransactionInfo info = new TransactionInfo();
                Date date = new Date();
                TransactionDateTime dateTime = new TransactionDateTime();
                // The date and time are formatted from the same Date object, so they describe one
                // instant; HHmmss gives 140509 for 14:05:09.
                SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd");
                dateTime.setDateTime(sdf.format(date));
                TransationTime time = new TransationTime();
                SimpleDateFormat sdf2 = new SimpleDateFormat("HHmmss");
                time.setTime(sdf2.format(date));
                TransationCurrencyCode currencyCode = new TransationCurrencyCode();
                currencyCode.setCode("0156");
                TransationNum num = new TransationNum();
                num.setNum("00000001");
                TransationType type = new TransationType();
                type.setType("00");

                info.setDateTime(dateTime);
                info.setCurrencyCode(currencyCode);
                info.setNum(num);
                info.setTime(time);
                info.setType(type);

                String byte0 = "00100000";
                String byte1 = "00000010";

                // Each eight-character binary string becomes one flag value; the two flags lead a
                // four-byte array padded with two zero bytes.
                int flag0 = Util.binaryStr2Byte(byte0);
                int flag1 = Util.binaryStr2Byte(byte1);
                cSwiperController.statEmvSwiper((byte)0,new byte[]{(byte)flag0,(byte)flag1,0,0},
                        null, "100", null, 50, info);
                // Only reached when statEmvSwiper returns normally; the catch below clears the
                // flag on the failure path.
                isRunning = false;
            } catch (IllegalStateException e) {
                // Releases the reader when starting the EMV read throws IllegalStateException. The
                // field is nulled and the running flag cleared.
                isRunning = false;
                cSwiperController.deleteCSwiper();
                cSwiperController = null;
            }

        }

    }

    /**
     * Sends the fixed write-back data to the card, holding isRunning true for the length of the
     * call.
     */
    private class icWriteBackThread implements Runnable{

        @Override
        public void run() {
            isRunning = true;
            // Runs on its own thread, started from onICResponse, so the listener callback returns
            // without waiting for the write-back.
            cSwiperController.secondIssuance("00",icWriteData);
            isRunning = false;
        }
    }

}

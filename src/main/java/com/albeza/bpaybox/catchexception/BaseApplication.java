/*
 * Keeps app-wide state for a payment client as an Android Application subclass: login and
 * permission flags, card and account data, the latest location, network status and a map of
 * connection handles. onCreate runs once per process and sets up crash handling, a location
 * client, a connectivity receiver and the push library, in that order. The location listener
 * stores coordinates and address parts in fields, then hands off to logMsg, which writes to
 * whichever widgets a screen has placed in the public fields and saves the result to shared
 * storage. Connection handles in hs are read and changed only through the lock-guarded methods
 * putUrl, getMachine, clearAll and clearPoint.
 */
package com.albeza.bpaybox.catchexception;

import android.app.Application;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Vibrator;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.GeofenceClient;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.albeza.bpaybox.entity.PosMerchantFee;
import com.albeza.bpaybox.entity.SettleAccount;
import com.albeza.bpaybox.entity.TiXianDetail;
import com.albeza.bpaybox.http.AbstractHttp;
import com.albeza.bpaybox.net.AndroidCommFactory;
import com.albeza.bpaybox.net.ConnCommMachine;
import com.albeza.bpaybox.utils.MyLogger;
import com.albeza.bpaybox.utils.NetworkUtils;
import com.albeza.bpaybox.utils.SharedPreStorageMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class BaseApplication extends Application {

	// 定位相关
	public LocationClient mLocationClient;
	public GeofenceClient mGeofenceClient;
	public MyLocationListener mMyLocationListener;
	/**
	 * Screens assign these widgets; logMsg touches mLocationResult only when it is non-null and
	 * mLocationWhat is 0, so a screen must set it before location starts for a result to show.
	 */
	public TextView mLocationResult, logMsg, trigger, exit;
	/**
	 * Filled by logMsg only when mLocationWhat is 1, both fields are non-null and the location
	 * code counts as a success.
	 */
	public EditText mLocationProvince,mLocationCity;
	public Vibrator mVibrator;

	/**
	 * The listener updates province, city and district only on a network-based fix, so after a GPS
	 * fix they still hold earlier values, or null if there were none.
	 */
	private String province;
	private String city;
	private String district;
	/**
	 * The listener overwrites latitude and longitude on every callback, whatever the code; they
	 * read 0.0 until the first one.
	 */
	private double latitude;
	private double longtitude;
	private String superMapOrgNm;
	/**
	 * Any value other than 0 or 1 makes logMsg skip all widget updates and skip saving.
	 */
	public int mLocationWhat=0;//0--显示到结果文本 1--填入省市输入框

	// 上下文
	public static Context mContext,mContextTwo;
	
	//APP是否有登录
	private boolean hasLogin=false;
	//拥有T0权限
	private boolean isTzero=false;
	//T0开启状态
	private Map<String,String> t0StateMap;
    //是否是体验账户
	private boolean isExperience=false;
	//黑名单商户权限101、102
	private boolean isBlack101102=false;
	//是否直接跳转到快捷提现界面
	private boolean toFastTixian=false;

	public boolean isHasLogin() {
		return hasLogin;
	}

	public void setHasLogin(boolean hasLogin) {
		this.hasLogin = hasLogin;
	}

	public boolean isBlack101102() {
		return isBlack101102;
	}

	public void setBlack101102(boolean isBlack101102) {
		this.isBlack101102 = isBlack101102;
	}

	/**
	 * Package-private, so classes in the same package can reach this field without the getter.
	 */
	ArrayList<SettleAccount> cardLists;
	TiXianDetail tx;
	public TiXianDetail getTx() {
		return tx;
	}
	public void setTx(TiXianDetail tx) {
		this.tx = tx;
	}

	public boolean isToFastTixian() {
		return toFastTixian;
	}

	public void setToFastTixian(boolean toFastTixian) {
		this.toFastTixian = toFastTixian;
	}

	PosMerchantFee posMerchantFee;
	public PosMerchantFee getPosMerchantFee() {
		return posMerchantFee;
	}

	public void setPosMerchantFee(PosMerchantFee posMerchantFee) {
		this.posMerchantFee = posMerchantFee;
	}


	ArrayList<String> cardSupports;
	ArrayList<String> dataTypeLists1;
	ArrayList<String> dataTypeLists2;

	public ArrayList<String> getCardSupports() {
		return cardSupports;
	}

	public void setCardSupports(ArrayList<String> cardSupports) {
		this.cardSupports = cardSupports;
	}

	public ArrayList<String> getDataTypeLists1() {
		return dataTypeLists1;
	}

	public void setDataTypeLists1(ArrayList<String> dataTypeLists1) {
		this.dataTypeLists1 = dataTypeLists1;
	}

	public ArrayList<String> getDataTypeLists2() {
		return dataTypeLists2;
	}

	public void setDataTypeLists2(ArrayList<String> dataTypeLists2) {
		this.dataTypeLists2 = dataTypeLists2;
	}

	public boolean isTzero() {
		return isTzero;
	}

	public void setTzero(boolean isTzero) {
		this.isTzero = isTzero;
	}

	public Map<String, String> getT0StateMap() {
		return t0StateMap;
	}

	public void setT0StateMap(Map<String, String> t0StateMap) {
		this.t0StateMap = t0StateMap;
	}

	public boolean isExperience() {
		return isExperience;
	}

	public void setExperience(boolean isExperience) {
		this.isExperience = isExperience;
	}

	//基础数据map 禁用T0等判断是否为体验账户
	private Map<String,String> baseDataMap;

	public Map<String, String> getBaseDataMap() {
		return baseDataMap;
	}
	public void setBaseDataMap(Map<String, String> baseDataMap) {
		this.baseDataMap = baseDataMap;
	}

	// 设备相关参数
	private boolean isInsertDev = false;
		
	// 连接通信相关
	private AndroidCommFactory factory;
	/**
	 * Created in onCreate, so it is null before then; it is a plain HashMap, which is why every
	 * access below goes through the read/write lock.
	 */
	public HashMap<String, ConnCommMachine> hs;// 网络连接句柄

	@Override
	public void onCreate() {
		super.onCreate();
		// Passes the paygate.url system property to the HTTP layer first; System.getProperty gives
		// null when the property is not set.
		AbstractHttp.usePaygate(System.getProperty("paygate.url"));

		// mContextTwo always points at the application itself, while mContext stays null until
		// some caller invokes setmContext.
		mContextTwo=this;
		
		//初始化捕捉异常信息
		CrashHandler crashHandler = CrashHandler.getInstance();
		// Uses the application context, not this, so the handler is tied to the process-wide
		// context.
		crashHandler.init(getApplicationContext());
		
		mLocationClient = new LocationClient(getApplicationContext());			
		mMyLocationListener = new MyLocationListener();
		// Registering the listener does not start the client; callbacks arrive only after other
		// code starts it.
		mLocationClient.registerLocationListener(mMyLocationListener);
		mGeofenceClient = new GeofenceClient(getApplicationContext());
		mVibrator =(Vibrator)getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
		
		// Must follow the construction of mLocationClient, because InitLocation calls setLocOption
		// on it.
		InitLocation();// 初始化定位
		// 初始化设备查找工厂
		factory = new AndroidCommFactory();
		hs = new HashMap<String, ConnCommMachine>();// 实例化连接map句柄

		// 网络连接
		// 初始化网络状态
		setNetStat(NetworkUtils.isNetworkConnected(this));
		// The initial state is read just above; from then on the receiver refreshes netStat each
		// time the connectivity broadcast fires.
		IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		this.registerReceiver(this.connectionReceiver, intentFilter);

		//极光推送
		initJiGuang();
	}

	private void initJiGuang(){
		// Debug logging is turned off before init so it applies from the start.
		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);
	}

	/**
	 * Returns the static mContext, which is separate from mContextTwo and is null until
	 * setmContext runs.
	 */
	public Context getmContext() {
		return mContext;
	}

	public void setmContext(Context mContext) {
		BaseApplication.mContext = mContext;
	}

	/**
	 * Each callback builds a log text, stores the coordinates, records address parts on network
	 * fixes, updates the UI through logMsg and then stops the client, so one start yields one
	 * handled result.
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			//Receive Location
			StringBuffer sb = new StringBuffer(256);
			sb.append("time : ");
			sb.append(location.getTime());
			sb.append("\nerror code : ");
			sb.append(location.getLocType());
			sb.append("\nlatitude : ");
			sb.append(location.getLatitude());
			sb.append("\nlontitude : ");
			sb.append(location.getLongitude());
			sb.append("\nradius : ");
			sb.append(location.getRadius());
			// Stored before the type check, so even a failed fix overwrites the previous
			// coordinates.
			setLatitude(location.getLatitude());
			setLongtitude(location.getLongitude());
			// The GPS branch only adds to the log text; it does not refresh province, city or
			// district.
			if (location.getLocType() == BDLocation.TypeGpsLocation){
				sb.append("\nspeed : ");
				sb.append(location.getSpeed());
				sb.append("\nsatellite : ");
				sb.append(location.getSatelliteNumber());
				sb.append("\ndirection : ");
				sb.append("\naddr : ");
				sb.append(location.getAddrStr());
				sb.append(location.getDirection());
			} else if (location.getLocType() == BDLocation.TypeNetWorkLocation){
				province = location.getProvince();
				city = location.getCity();
				// String concatenation turns a null part into the text "null", so a district "A"
				// with a null street gives "Anull".
				district = location.getDistrict() + location.getStreet();
				sb.append("\n省：");
				sb.append(province);
				sb.append("\n市：");
				sb.append(city);
				sb.append("\n区/县：");
				sb.append(district);
				sb.append("\n区/街道、路：");
				sb.append(location.getStreet());
				sb.append("\naddr : ");
				sb.append(location.getAddrStr());
				sb.append("\noperationers : ");
				sb.append(location.getOperators());
			}
			// Called after the fields are set so that writeLocationInfo inside logMsg saves this
			// callback's values.
			logMsg(location.getLocType(),location.getAddrStr());
			// Stopping here overrides the 500 ms scan span set in InitLocation; further fixes need
			// another start.
			mLocationClient.stop();
			MyLogger.aLog().i("定位信息：" + sb.toString());
		}
	}

	/**
	 * High-accuracy mode, gcj02 coordinates, a 500 ms interval and address lookup are set once;
	 * the options take effect when the client is started elsewhere.
	 */
	private void InitLocation(){
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
		option.setCoorType("gcj02");//设置坐标类型为gcj02
		option.setScanSpan(500);//设置发起定位请求的间隔时间为500ms
		option.setIsNeedAddress(true);//返回的定位结果包含地址信息	
		mLocationClient.setLocOption(option);
	}
	
	/**
	 * Saves province, city, district, latitude and longitude under five keys in the
	 * "storage_location" store; the doubles go in as text, for example 39.9 is saved as "39.9".
	 * Only logMsg calls it, and only for a success code.
	 */
	private void writeLocationInfo(){
		System.out.println("-------又读取了定位地址---------   "+province);
		SharedPreStorageMgr.getIntance().saveStringValue("storage_location", getApplicationContext(), "province_location", province);
		SharedPreStorageMgr.getIntance().saveStringValue("storage_location", getApplicationContext(), "city_location", city);
		SharedPreStorageMgr.getIntance().saveStringValue("storage_location", getApplicationContext(), "stree_location", district);		
		SharedPreStorageMgr.getIntance().saveStringValue("storage_location", getApplicationContext(), "latitude_location",String.valueOf(latitude));
		SharedPreStorageMgr.getIntance().saveStringValue("storage_location", getApplicationContext(), "longitude_location", String.valueOf(longtitude));	
	}
	
	/**
	 * 显示定位结果
	 * 
	 * @param errcode
	 * @param str
	 */
	public void logMsg(int errcode,String str) {
		// Codes 61, 65 and 161 are treated as success; every other code counts as a failure.
		try {
			if (mLocationWhat == 0) {
				if (mLocationResult != null) {
					MyLogger.aLog().i("设置位置信息："+province+city);
					mLocationResult.setEnabled(true);
					// In mode 0 a failure replaces the text with the failure message; in mode 1 a
					// failure leaves the province and city fields and the stored values unchanged.
					if(errcode == 61 || errcode == 65 || errcode == 161 ){
						
						writeLocationInfo();										
						mLocationResult.setText(str);
					} else {
						mLocationResult.setText("定位失败");
					}
					
				}
			}else if(mLocationWhat == 1){
				if (mLocationProvince != null && mLocationCity != null) {		
					MyLogger.aLog().i("设置位置信息："+province+city);
					if(errcode == 61 || errcode == 65 || errcode == 161 ){
						writeLocationInfo();
						mLocationProvince.setText(province);
						mLocationCity.setText(city);						
					}
					
				}
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
		
	public boolean isInsertDev() {
		return isInsertDev;
	}

	public void setInsertDev(boolean isInsertDev) {
		this.isInsertDev = isInsertDev;
	}
		
	/**
	 * 查找连接设备列表对象函数(含连接通信句柄)
	 * 
	 * @return
	 */
	public ConnCommMachine getCommMachine() {
		// Builds a new machine of type 2 on every call and does not cache it in hs; a caller that
		// wants it found later must pass it to putUrl.
		ConnCommMachine BaseManager = null;
		if (factory != null) {
			BaseManager = factory.CreateNewCommMachine(2, this);
		} else {
			// Recreates the factory if it is null, so this also works if it runs before onCreate.
			factory = new AndroidCommFactory();
			BaseManager = factory.CreateNewCommMachine(2, this);
		}
		return BaseManager;
	}

	/**********************************************************************************/
	// 数据锁定处理相关函数
	private ReentrantReadWriteLock rwl = new ReentrantReadWriteLock();// 声明读写锁
	/**
	 * Both locks come from one ReentrantReadWriteLock: many getMachine calls may run together,
	 * while put and remove calls run alone and block readers.
	 */
	private final Lock r = rwl.readLock();// 获取读锁
	private final Lock w = rwl.writeLock();// 获取写锁

	// 添加键值对
	public void putUrl(String url, ConnCommMachine order) {
		// A second put with the same url replaces the earlier handle.
		w.lock();
		try {
			hs.put(url, order);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			w.unlock();
		}
	}

	// 获取键值对
	public ConnCommMachine getMachine(String url) {
		// Returns null when the url has no entry, or when the lookup throws, for example if hs is
		// still null.
		r.lock();
		ConnCommMachine result = null;
		try {
			result = hs.get(url);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			r.unlock();
		}
		return result;
	}

	// 删除全部链接句柄
	public void clearAll() {
		w.lock();
		try {
			// Empties the map in place, so every caller of getMachine gets null afterwards until
			// new handles are put.
			hs.clear();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			w.unlock();
		}
	}

	// 删除指定端点
	public void clearPoint(String url) {
		w.lock();
		try {
			// Removing a url that has no entry leaves the map as it was.
			hs.remove(url);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			w.unlock();
		}
	}
	
	//清除银行卡列表
	public void clearCardList(){
		// Resets the init flag and empties all five card lists in place, so lists handed out
		// earlier by the getters become empty too.
		setCardInitFlag(false);
		partCrdNoCrdLst.clear();
		decFullCrdNoCrdLst.clear();
		actTypeLst.clear();
		ccyCode1Lst.clear();
		ccyCode2Lst.clear();
	}

	/**
	 * 用户超时检查，当前固定返回false
	 * 
	 * @param RcvStr
	 * @param mActivity
	 * @param mFragment
	 */
	public boolean checkTimeOut(String RcvStr, Context mActivity, Fragment mFragment) {

		return false;
	}

	public boolean isFirstInApp() {
		return isFirstInApp;
	}

	public void setFirstInApp(boolean isFirstInApp) {
		this.isFirstInApp = isFirstInApp;
	}

	/**
	 * Defaults to false until setFirstInApp is called.
	 */
	private boolean isFirstInApp;
	private boolean isHaveDevice;
	private boolean isMerTypeInit = false;
	private boolean hotCityLstInit = false;
	private List<Map<String, Object>> allMerTypeList;

	public boolean isHaveDevice() {
		return isHaveDevice;
	}

	public void setHaveDevice(boolean isHaveDevice) {
		this.isHaveDevice = isHaveDevice;
	}

	public boolean isHotCityLstInit() {
		return hotCityLstInit;
	}

	public void setHotCityLstInit(boolean hotCityLstInit) {
		this.hotCityLstInit = hotCityLstInit;
	}

	public List<Map<String, Object>> getAllMerTypeList() {
		return allMerTypeList;
	}

	public void setAllMerTypeList(List<Map<String, Object>> allMerTypeList) {
		this.allMerTypeList = allMerTypeList;
	}

	public boolean isMerTypeInit() {
		return isMerTypeInit;
	}

	public void setMerTypeInit(boolean isMerTypeInit) {
		this.isMerTypeInit = isMerTypeInit;
	}

	public String getSuperMapOrgNm() {
		return superMapOrgNm;
	}

	public void setSuperMapOrgNm(String superMapOrgNm) {
		this.superMapOrgNm = superMapOrgNm;
	}

	/**
	 * Default city id and name, returned until the setters replace them.
	 */
	private String hotCityId = "110100";
	private String hotCityNm = "北京";

	public String getHotCityId() {
		return hotCityId;
	}

	public void setHotCityId(String hotCityId) {
		this.hotCityId = hotCityId;
	}

	public String getHotCityNm() {
		return hotCityNm;
	}

	public void setHotCityNm(String hotCityNm) {
		this.hotCityNm = hotCityNm;
	}

	// 迭代安全参数
	private String minType;
	private String maxType;

	public String getMinType() {
		return minType;
	}

	public void setMinType(String minType) {
		this.minType = minType;
	}

	public String getMaxType() {
		return maxType;
	}

	public void setMaxType(String maxType) {
		this.maxType = maxType;
	}

	public ArrayList<SettleAccount> getCardLists() {
		return cardLists;
	}

	public void setCardLists(ArrayList<SettleAccount> cardLists) {
		this.cardLists = cardLists;
	}

	/**
	 * Package-private, like cardLists, tx and posMerchantFee.
	 */
	boolean isSaveCard;

	public boolean isSaveCard() {
		return isSaveCard;
	}

	public void setSaveCard(boolean isSaveCard) {
		this.isSaveCard = isSaveCard;
	}

	private String cardNum;
	private String phoneNum;
	private boolean phoneNoFlag;
	private String issuCardNo;
	private String certType;// 安全码/生日
	private String certId;// 证件号
	private String orderId;// 订单编号
	private String userName;// 终端号
	private String userId;// 用户账号
	private String transType;// 交易类型
	private String actId;// 用户账号
	private String actType;// 用户类型
	private String ccyCode1;
	private String ccyCode2;

	public String getCardNum() {
		return cardNum;
	}

	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}
	
	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

    public boolean getPhoneNoFlag() {
        return phoneNoFlag;
    }

    public void setPhoneNoFlag(boolean phoneNoFlag) {
        this.phoneNoFlag = phoneNoFlag;
    }

	public String getIssuCardNo() {
		return issuCardNo;
	}

	public void setIssuCardNo(String issuCardNo) {
		this.issuCardNo = issuCardNo;
	}

	public String getCertType() {
		return certType;
	}

	public void setCertType(String certType) {
		this.certType = certType;
	}

	public String getCertId() {
		return certId;
	}

	public void setCertId(String certId) {
		this.certId = certId;
	}

	public String getActId() {
		return actId;
	}

	public void setActId(String actId) {
		this.actId = actId;
	}

	public String getActType() {
		return actType;
	}

	public void setActType(String actType) {
		this.actType = actType;
	}

	public String getCcyCode1() {
		return ccyCode1;
	}

	public void setCcyCode1(String ccyCode1) {
		this.ccyCode1 = ccyCode1;
	}

	public String getCcyCode2() {
		return ccyCode2;
	}

	public void setCcyCode2(String ccyCode2) {
		this.ccyCode2 = ccyCode2;
	}
	
	// 网络连接时使用 接收网络变化的关系广播
	private BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Uses the context delivered with the broadcast to re-check the connection and
			// overwrite netStat.
			setNetStat(NetworkUtils.isNetworkConnected(context));
		}
	};

	/**
	 * False until onCreate reads the real state.
	 */
	private boolean netStat = false;

	public boolean isNetStat() {
		return netStat;
	}

	public void setNetStat(boolean netStat) {
		this.netStat = netStat;
	}



	/**
	 * Returns the field written by setUserId.
	 */
	public String getUserId_2() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * A string flag kept apart from the boolean hasLogin; setting one does not change the other.
	 */
	private String isLogin = "0";// 0--未登陆 1--登陆

	public String getIsLogin() {
		return isLogin;
	}

	public void setIsLogin(String isLogin) {
		this.isLogin = isLogin;
	}

	private Bitmap bitmap;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	// 银行卡列表
	private List<String> partCrdNoCrdLst = new ArrayList<String>();// 银行卡4位
	/**
	 * The card lists start empty, each setter replaces a whole list, and clearCardList empties all
	 * five together.
	 */
	private List<String> decFullCrdNoCrdLst = new ArrayList<String>();// 银行卡全部解密
	private List<String> actTypeLst = new ArrayList<String>();// 账户类型0-借记卡
																// 1-信用卡
	private List<String> ccyCode1Lst = new ArrayList<String>();// 结算账号币种:156-人民币/建设银行代码，其实卡类型有两个一个是借记账户，一个是IC卡结账账户
	private List<String> ccyCode2Lst = new ArrayList<String>();// IC卡账户币种

	public List<String> getPartCrdNoCrdLst() {
		return partCrdNoCrdLst;
	}

	public void setPartCrdNoCrdLst(List<String> partCrdNoCrdLst) {
		this.partCrdNoCrdLst = partCrdNoCrdLst;
	}

	public List<String> getDecFullCrdNoCrdLst() {
		return decFullCrdNoCrdLst;
	}

	public void setDecFullCrdNoCrdLst(List<String> decFullCrdNoCrdLst) {
		this.decFullCrdNoCrdLst = decFullCrdNoCrdLst;
	}

	public List<String> getActTypeLst() {
		return actTypeLst;
	}

	public void setActTypeLst(List<String> actTypeLst) {
		this.actTypeLst = actTypeLst;
	}

	public List<String> getCcyCode1Lst() {
		return ccyCode1Lst;
	}

	public void setCcyCode1Lst(List<String> ccyCode1Lst) {
		this.ccyCode1Lst = ccyCode1Lst;
	}

	public List<String> getCcyCode2Lst() {
		return ccyCode2Lst;
	}

	public void setCcyCode2Lst(List<String> ccyCode2Lst) {
		this.ccyCode2Lst = ccyCode2Lst;
	}
	
	/**
	 * Set false again by clearCardList.
	 */
	private boolean cardInitFlag = false;
		
    //需要清除的页面，退出的时候清除 
	private ArrayList<View> viewsList = new ArrayList<View>();
	
	public boolean isCardInitFlag() {
		return cardInitFlag;
	}

	public void setCardInitFlag(boolean cardInitFlag) {
		this.cardInitFlag = cardInitFlag;
	}

	/**
	 * Returns the live list, so callers add and remove views directly on the shared instance.
	 */
	public ArrayList<View> getViewsList() {
		return viewsList;
	}

	public void setViewsList(ArrayList<View> viewsList) {
		this.viewsList = viewsList;
	}
	
	private String tempPhoneNo;

	public String getTempPhoneNo() {
		return tempPhoneNo;
	}

	public void setTempPhoneNo(String tempPhoneNo) {
		this.tempPhoneNo = tempPhoneNo;
	}

	/**
	 * Holds the last value the listener stored, even from a failed fix.
	 */
	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongtitude() {
		return longtitude;
	}

	public void setLongtitude(double longtitude) {
		this.longtitude = longtitude;
	}

	/**
	 * Defaults to false until setAudio is called.
	 */
	private boolean isAudio;//开启是否是语音播报

	public boolean isAudio() {
		return isAudio;
	}

	public void setAudio(boolean isAudio) {
		this.isAudio = isAudio;
	}
}

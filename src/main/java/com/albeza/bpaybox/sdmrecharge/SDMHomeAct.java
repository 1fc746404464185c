/*
 * Lets the user pick water, electricity or gas payment, confirm or change a city, and then opens
 * the payment screen for that city's providers. On start it requests a province and city list and
 * flattens it into mAdsInfo. Each fee button then shows a dialog built from the stored location.
 * Confirming the city runs searchData, which finds the city code and asks the server for its fee
 * categories. parseCityCompanyData picks the category group whose type matches the chosen fee, and
 * intentAct passes it on. functionName, tempFunction and the province and city fields carry state
 * between these steps, so the steps must run in that order.
 */
package com.albeza.bpaybox.sdmrecharge;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.albeza.bpaybox.base.act.BaseAct;
import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.http.AbstractHttp;
import com.albeza.bpaybox.http.Http;
import com.albeza.bpaybox.json.parse.AreasInfo;
import com.albeza.bpaybox.json.parse.CategoriesInfo;
import com.albeza.bpaybox.json.parse.CityCompanyInfo;
import com.albeza.bpaybox.json.parse.Group;
import com.albeza.bpaybox.pub.action.CommonAction;
import com.albeza.bpaybox.pub.map.AreaContext;
import com.albeza.bpaybox.sqlite.util.AddressInfo;
import com.albeza.bpaybox.utils.MyLogger;
import com.albeza.bpaybox.utils.SharedPreStorageMgr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 水电煤页面
 */
public class SDMHomeAct extends BaseAct implements View.OnClickListener {
	private Button mBtnWater, mBtnElectri, mBtnGas;// 水电煤
	private Intent intent;
	// 服务返回的城市信息
	private List<AddressInfo> mAdsInfo;// 省份

	/**
	 * Filled by searchData from the matched list entry and read by intentAct when it builds the
	 * extras for SDMSubAct.
	 */
	private String proviceName, cityName, subCode;
	/**
	 * Fee categories of the matched type from the company response, passed on as a Serializable
	 * extra.
	 */
	private List<CategoriesInfo> mCategoriesInfo;
	/**
	 * Type code "1", "2" or "3" derived from functionName in searchData; parseCityCompanyData
	 * compares each response entry's type with it.
	 */
	private String tempFunction;

	private String citys = "[{'code':'34','name':'安徽','areas':[{'code':'3418','name':'深圳'},{'code':'3418','name':'宣城'},{'code':'3418','name':'宣城'},{'code':'3418','name':'宣城'},{'code':'3418','name':'宣城'},{'code':'3418','name':'宣城'},{'code':'3418','name':'宣城'},{'code':'3418','name':'宣城'},{'code':'3418','name':'宣城'},{'code':'3418','name':'宣城'},{'code':'3418','name':'宣城'},{'code':'3418','name':'宣城'},{'code':'3418','name':'宣城'},{'code':'3418','name':'宣城'},{'code':'3418','name':'宣城'},{'code':'3418','name':'宣城'},{'code':'3418','name':'宣城'},{'code':'3418','name':'宣城'}]}, {'code':'11','name':'北京'},{'code':'50','name':'重庆'}]";
	/**
	 * Set by the fee buttons and read when a dialog button or searchData runs;
	 * parseCityCompanyData sets it again for the matched type.
	 */
	private String functionName = "";// 水费、电费、燃气费
	private String teatData = "[{'code':'31-0001','name':'\u6c34\u8d39\u7f34\u8d39','type':'1','categories':[{'code':'31-0001-CP13','name':'\u4e0a\u6d77\u5609\u5b9a\u81ea\u6765\u6c34'},{'code':'31-0001-CP14','name':'\u4e0a\u6d77\u91d1\u5c71\u81ea\u6765\u6c34'}]},{'code':'31-0002','name':'\u7535\u529b\u7f34\u8d39','type':'2','categories':[{'code':'31-0002-CP01','name':'\u4e0a\u6d77\u5e02\u7535\u529b\u516c\u53f8'},{'code':'31-0002-CP02','name':'\u4e0a\u6d77\u5e02\u5d07\u660e\u7535\u529b\u516c\u53f8'}]},{'code':'31-0003','name':'\u71c3\u6c14\u7f34\u8d39','type':'3','categories':[{'code':'31-0003-CP02','name':'\u4e0a\u6d77\u6d66\u4e1c\u71c3\u6c14\u9500\u552e\u6709\u9650\u516c\u53f8'},{'code':'31-0003-CP03','name':'\u4e0a\u6d77\u5e02\u5317\u71c3\u6c14\u9500\u552e\u6709\u9650\u516c\u53f8'}]}]";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sdm_page_act);

		initHeadLeftAndRight(this, "水电煤", false);
		// bindWidget must run before setWidget, since setWidget attaches this listener to the
		// buttons that bindWidget looks up.
		bindWidget();
		initData();
		setWidget();
		// Until this request succeeds, mAdsInfo stays null and any fee button shows the retry
		// dialog instead.
		reqCityHttp();// 请求省份城市地址
	}

	@Override
	public void bindWidget() {
		super.bindWidget();
		mBtnWater = (Button) findViewById(R.id.main_btn_water);
		mBtnElectri = (Button) findViewById(R.id.main_btn_electri);
		mBtnGas = (Button) findViewById(R.id.main_btn_gas);
	}

	private void initData() {
	}

	@Override
	public void setWidget() {
		super.setWidget();
		mHomeLeft.setOnClickListener(this);
		mBtnWater.setOnClickListener(this);
		mBtnElectri.setOnClickListener(this);
		mBtnGas.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_head_back:// 返回主页
			finish();
			break;
		case R.id.main_btn_water:// 水费
			functionName = SDMSubAct.WATER;
			createDialog();
			break;
		case R.id.main_btn_electri:// 电费
			createDialog();
			functionName = SDMSubAct.ELE;
			break;
		case R.id.main_btn_gas:// 燃气费
			createDialog();
			functionName = SDMSubAct.GAS;
			break;
		// Any other clicked view id only gets a coming-soon toast.
		default:
			MyToast.showToast(mContext, "即将开放，敬请期待!");
			break;
		}
	}

	/**
	 * 解析接口返回的城市地址
	 */

	private void parseCityData(String data) {
		// The service returns a bare JSON array, so it is wrapped as the citys field of an object
		// that fastjson can map onto Group.
		data = "{citys:" + data + "}";
		Group group = JSON.parseObject(data, Group.class);// 代码、城市名称
		List<CityCompanyInfo> content = group.getCitys();
		// A fresh list is built on each parse, so a retry replaces the earlier result rather than
		// appending to it.
		mAdsInfo = new ArrayList<AddressInfo>();
		int size = content.size();// 省份
		for (int i = 0; i < size; i++) {
			List<AreasInfo> areas = content.get(i).getAreas();// 某省份城市
			String code = content.get(i).getCode();// 省份代码
			String name = content.get(i).getName();// 省份
			int citySize = 0;
			if (areas != null) {
				citySize = areas.size();
			}
			// Each city becomes one entry carrying its province's code and name; a province with
			// code 34 and two areas yields two entries, both with code 34, each with its own area
			// code as subcode.
			if (citySize > 0) {
				for (int j = 0; j < citySize; j++) {// 某省份某城市
					AddressInfo info = new AddressInfo();
					info.setCode(code);
					info.setName(name);
					info.setSubcode(areas.get(j).getCode());
					info.setSubname(areas.get(j).getName());
					mAdsInfo.add(info);
				}
			} else {
				// A province without areas becomes one entry that uses its own code and name as
				// subcode and subname, so searchData can still match it by name.
				AddressInfo info = new AddressInfo();
				info.setCode(code);
				info.setName(name);
				info.setSubcode(code);
				info.setSubname(name);
				mAdsInfo.add(info);
			}
		}
	}

	/**
	 * 请求城市列表信息
	 */
	private void reqCityHttp() {
		// The request carries no parameters.
		HashMap<String, String> paramMap = new HashMap<String, String>();
		Http.send(AbstractHttp.BASE_URL4 + "/pubpay/payArea.do", paramMap,
				mContext, true, new CommonAction() {
					public void onSuccess(String result) {
						super.onSuccess(result);
						// A parse error is handled like a network failure: it is logged and the
						// retry dialog appears.
						try {
							parseCityData(result);
						} catch (Exception e) {
							MyLogger.aLog().e("获取数据异常");
							createDialogGetCity();
						}
					}

					@Override
					public void execute(AreaContext ctx) {

					}

					@Override
					public void errHandle(Exception e) {

					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						createDialogGetCity();

					};

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
	}

	/**
	 * 创建弹框
	 */
	private void createDialog() {
		// Without a parsed city list, neither the city switch screen nor the name search can work,
		// so the retry dialog is shown instead.
		if (mAdsInfo == null) {
			createDialogGetCity();
			return;
		}
		// Reads the saved location city and removes every 市 character, so a stored name ending in
		// 市 can match a subname without that suffix.
		final String city = SharedPreStorageMgr
				.getIntance()
				.getStringValue("storage_location", getApplicationContext(),
						"city_location").replace("市", "");
		AlertDialog.Builder bud = new AlertDialog.Builder(this);
		if (TextUtils.isEmpty(city)) {
			bud.setTitle("温馨提示");
			bud.setMessage("没有位置信息");
			// With no stored city, the only choice is opening CityAct with the full list, the
			// current fee kind and this screen's name as the caller tag.
			bud.setNegativeButton("去选择城市",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							intent = new Intent(mContext, CityAct.class);
							intent.putExtra("cityK", (Serializable) mAdsInfo);
							intent.putExtra("functionK", functionName);
							intent.putExtra("intentK", "SDMHomeAct");
							startActivity(intent);
						}
					});
		} else {
			bud.setTitle("温馨提示");
			bud.setMessage("当前城市为" + city);
			bud.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Confirming the stored city starts the name lookup and, on a match, the
					// company request.
					searchData(city);// 判断城市所属公司
				}
			});
			bud.setNegativeButton("切换城市",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							intent = new Intent(mContext, CityAct.class);
							intent.putExtra("cityK", (Serializable) mAdsInfo);
							intent.putExtra("functionK", functionName);
							intent.putExtra("intentK", "SDMHomeAct");
							startActivity(intent);
						}
					});
		}
		bud.create().show();
	}

	/*列表获取不到*/
	private void createDialogGetCity() {
		AlertDialog.Builder bud = new AlertDialog.Builder(this);
		bud.setTitle("提示");
		bud.setMessage("获取城市信息失败");
		bud.setPositiveButton("重新获取",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Sends the list request again; success fills mAdsInfo and failure brings
						// this dialog back.
						reqCityHttp();
					}
				});
		bud.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		bud.setCancelable(false);// 点击dialog外面与返回键，都无效
		bud.create().show();
	}

	/**
	 * 搜索
	 */
	private void searchData(String result) {
		// If functionName matches none of the three, tempFunction keeps its previous value, which
		// is null before any match.
		if(functionName.equals(SDMSubAct.WATER)){
			tempFunction = "1" ;//水费字段
		}else if(functionName.equals(SDMSubAct.ELE)){
			tempFunction = "2" ;//电费字段
		}else if(functionName.equals(SDMSubAct.GAS)){
			tempFunction = "3" ;//燃气费字段
		}
		
		int size = mAdsInfo.size();
		// Linear, exact match on subname; the first entry wins, so with duplicate subnames the
		// earliest province's entry is used.
		for (int i = 0; i < size; i++) {
			if (result.equals(mAdsInfo.get(i).getSubname())) {
				cityName = mAdsInfo.get(i).getSubname();
				proviceName = mAdsInfo.get(i).getName();
				subCode = mAdsInfo.get(i).getSubcode();
				// The company lookup uses the city code, or the province code for a province
				// listed without areas.
				reqCityCompanyHttp(subCode);
				return;
			}
		}
		MyToast.showToast(this, "不支持当前地区");
	}

	private void parseCityCompanyData(String data) {
		// Same wrapping as parseCityData: the returned array becomes the citys field so Group can
		// hold it.
		data = "{citys:" + data + "}";
		Group group = JSON.parseObject(data, Group.class);// 代码、城市名称
		List<CityCompanyInfo> content = group.getCitys();
		if(content!=null){
			int size = content.size();
			// Only the first entry whose type equals tempFunction is used, and the three branches
			// differ only in the fee name they set; with tempFunction "2", a type "1" entry is
			// skipped and the first type "2" entry supplies mCategoriesInfo.
			for (int i = 0; i < size; i++) {//类型。 1 水费，2 电费，3燃气
				if(content.get(i).getType().equals(tempFunction) && "1".equals(tempFunction)){
					functionName = SDMSubAct.WATER ;//水费字段
					mCategoriesInfo = content.get(i).getCategories();
					intentAct();
					return ;
				}else if(content.get(i).getType().equals(tempFunction) && "2".equals(tempFunction)){
					functionName = SDMSubAct.ELE ;//电费字段
					mCategoriesInfo = content.get(i).getCategories();
					intentAct();
					return ;
				}else if(content.get(i).getType().equals(tempFunction) && "3".equals(tempFunction)){
					functionName = SDMSubAct.GAS ;//燃气费字段
					mCategoriesInfo = content.get(i).getCategories();
					intentAct();
					return ;
				}
			}
			// Reached when no entry has the wanted type.
			MyToast.showToast(this, "当前地区不支持缴费");
		}else {
			MyToast.showToast(this, "当前地区不支持缴费");
		}
	}
	private void intentAct(){
		intent = new Intent(this, SDMSubAct.class);
		// With CLEAR_TOP, if SDMSubAct is already in the task, the activities above it are closed
		// instead of a second copy being stacked on top.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("nameK", proviceName);
		intent.putExtra("subnameK", cityName);
		intent.putExtra("companyK", (Serializable) mCategoriesInfo);
		intent.putExtra("functionK", functionName);
		startActivity(intent);
	}
	/**
	 * 判断城市所属公司
	 */
	private void reqCityCompanyHttp(String code) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		// code is the subcode chosen by searchData.
		paramMap.put("code", code);
		Http.send(AbstractHttp.BASE_URL4 + "/pubpay/categories.do", paramMap,
				mContext, true, new CommonAction() {
					public void onSuccess(String result) {
						super.onSuccess(result);
						parseCityCompanyData(result);
					}

					@Override
					public void execute(AreaContext ctx) {

					}

					@Override
					public void errHandle(Exception e) {

					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						// A network failure here only shows a toast, so the user has to press a
						// fee button again to retry.
						MyToast.showToast(mContext,
								mContext.getString(R.string.eCli5001));
					};

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = false;
		switch (keyCode) {
		// Back finishes the screen and returns true so the key is consumed; other keys fall
		// through to the default handling.
		case KeyEvent.KEYCODE_BACK:
			finish();
			res = true;
			break;
		default:
			res = super.onKeyDown(keyCode, event);
			break;
		}
		return res;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the city list reference once the screen is destroyed.
		mAdsInfo = null;
	}
}

/*
 * Shows a pinyin-indexed list of cities for a water, electricity or gas payment and lets the user
 * pick one from the list, the autocomplete box or the default-city label. It then fetches that
 * city's payment companies and forwards them to SDMSubAct. Opened from SDMHomeAct, the city list
 * comes from the intent; opened from SDMSubAct, it comes from the payArea.do request. Either way
 * the list ends up in mAdsInfo, which the list adapter, the autocomplete adapter and the click
 * handlers all index into. onCreate must run bindWidget before initData, because initData writes
 * into the default-city view, and setWidget builds adapters from whatever mAdsInfo holds at that
 * moment. Every selection route ends in reqCityCompanyHttp, whose response is filtered by the
 * function type code before intentAct launches SDMSubAct and closes this screen.
 */
package com.albeza.bpaybox.sdmrecharge;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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
import com.albeza.bpaybox.utils.CharacterParser;
import com.albeza.bpaybox.utils.MyLogger;
import com.albeza.bpaybox.utils.SharedPreStorageMgr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class CityAct extends BaseAct implements View.OnClickListener {

	private SideBar mSideBar;
	private TextView mTxtShow, mTxtDefaultCity;
	private ListView mListView;
	private SortAdapter mSortAdapter;
	private AutoCompleteTextView mAutoTxt;
	/**
	 * Autocomplete adapter over cityString; its getItem is read back in the dropdown click
	 * handler.
	 */
	private ArrayAdapter<String> ada;
	private String[] cityString;

	private EditText mEdtxt;

	private CharacterParser characterParser;
	private PinyinGroupComparator pinyinComparator;

	private String citys = "[{'code':'34','name':'安徽','areas':[{'code':'3418','name':'合肥'},{'code':'3418','name':'武汉'},{'code':'3418','name':'宣城'},{'code':'3418','name':'阿萨德'},{'code':'3418','name':'宣城'},{'code':'3418','name':'宣城'},{'code':'3418','name':'2宣城2'},{'code':'3418','name':'3宣城'},{'code':'3418','name':'宣城'},{'code':'3418','name':'是宣城'},{'code':'3418','name':'宣城'},{'code':'3418','name':'宣城'},{'code':'3418','name':'宣城'},{'code':'3418','name':'宣城'},{'code':'3418','name':'宣城'},{'code':'3418','name':'宣城'},{'code':'3418','name':'宣城'}]}"
					+ ", {'code':'11','name':'北京'},{'code':'50','name':'重庆'}]";

	private String teatData = "[{'code':'31-0001','name':'水费缴费','type':'1','categories':[{'code':'31-0001-CP13','name':'上海嘉定自来水'},{'code':'31-0001-CP14','name':'上海金山自来水'}]},"
					+ "{'code':'31-0002','name':'电力缴费','type':'2','categories':[{'code':'31-0002-CP01','name':'上海市电力公司'},{'code':'31-0002-CP02','name':'上海市崇明电力公司'}]},"
					+ "{'code':'31-0003','name':'燃气缴费','type':'3','categories':[{'code':'31-0003-CP02','name':'上海浦东燃气销售有限公司'},{'code':'31-0003-CP03','name':'上海市北燃气销售有限公司'}]}]";

	private String intentFlag; // 由SDMHomeAct进入/由SDMSubAct进入
	private String functionName; // 功能名称;水费,电费,燃气费
	/**
	 * Type code "1", "2" or "3" that parseCityCompanyData matches against each company group's
	 * type field.
	 */
	private String tempFunction;
	private String subCode; // 城市code
	@SuppressWarnings("unused")
	private String cityName, proviceName; // 城市名称;省份名称
	/**
	 * Shared list sorted in place by setListAdapter, so a list row position is also an index into
	 * this list.
	 */
	private List<AddressInfo> mAdsInfo;
	private List<CategoriesInfo> mCategoriesInfo;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sdm_city_act);
		initHeadLeftAndRight(this, "城市列表", false);
		bindWidget();
		initData();
		setWidget();
	}

	@Override
	public void bindWidget() {
		super.bindWidget();
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinGroupComparator();
		mEdtxt = (EditText) findViewById(R.id.sdm_edtxt_search);
		mAutoTxt = (AutoCompleteTextView) findViewById(R.id.sdm_edtxt_search1);
		mTxtDefaultCity = (TextView) findViewById(R.id.sdm_txt_default_city);
		mListView = (ListView) findViewById(R.id.sdm_lvew);
		mTxtShow = (TextView) findViewById(R.id.sdm_txt_show);
		mSideBar = (SideBar) findViewById(R.id.sidebar);

		mSideBar.setTextView(mTxtShow);
		mSideBar.setAlpha(100f);
	}

	@SuppressWarnings("unused")
	private void initData() {
		// intentK picks the data source: "SDMHomeAct" supplies the list in cityK, while
		// "SDMSubAct" means it is fetched over HTTP.
		intentFlag = getIntent().getExtras().getString("intentK");
		if (intentFlag.equals("SDMHomeAct")) { // 由首页进入
			mAdsInfo = (List<AddressInfo>) getIntent().getExtras().getSerializable("cityK");
			functionName = getIntent().getExtras().getString("functionK");
			// The stored location has "市" stripped so it can match list subnames, e.g. "合肥市"
			// becomes "合肥".
			cityName = SharedPreStorageMgr.getIntance()
					.getStringValue("storage_location", getApplicationContext(), "city_location")
					.replace("市", "");
			// Sets each entry's sort letter in place, which the comparator in setListAdapter needs
			// when setWidget runs next.
			filledData(mAdsInfo);
			if (TextUtils.isEmpty(cityName)) {
				mTxtDefaultCity.setVisibility(View.GONE);
			} else {
				mTxtDefaultCity.setVisibility(View.VISIBLE);
				mTxtDefaultCity.setText(cityName);
			}
		} else if (intentFlag.equals("SDMSubAct")) { // 由SDMSubAct进入
			// An empty list lets setWidget build its adapters before the response arrives;
			// parseCityData replaces it later.
			mAdsInfo = new ArrayList<AddressInfo>();
			functionName = getIntent().getExtras().getString("functionK");
			cityName = getIntent().getExtras().getString("cityNameK");
			reqCityHttp();
		}
		// If the function name matches none of the three constants, tempFunction stays null and no
		// company group can ever match it.
		if(functionName.equals(SDMSubAct.WATER)) {
			tempFunction = "1";
		} else if(functionName.equals(SDMSubAct.ELE)) {
			tempFunction = "2";
		} else if(functionName.equals(SDMSubAct.GAS)) {
			tempFunction = "3";
		}
	}

	private void parseCityData(String data) {
		// The response is a bare JSON array; wrapping it as {citys:[...]} lets fastjson bind it to
		// the citys list of Group.
		String newData = "{citys:" + data + "}";
		Group group = JSON.parseObject(newData, Group.class);
		List<CityCompanyInfo> content = group.getCitys();
		mAdsInfo = new ArrayList<AddressInfo>();
		int size = content.size();
		int sizeTemp = 0;
		List<AreasInfo> areas;
		String code, name;
		// Flattens provinces into entries: a province with 3 areas yields 3 entries, each carrying
		// the province code and name plus one area's subcode and subname.
		for (int i = 0; i < size; i++) {
			areas = content.get(i).getAreas();
			code = content.get(i).getCode();
			name = content.get(i).getName();
			sizeTemp = (areas == null ? 0 : areas.size());
			if (sizeTemp > 0) {
				for (int j = 0; j < sizeTemp; j++) {
					AddressInfo info = new AddressInfo();
					info.setCode(code);
					info.setName(name);

					info.setSubcode(areas.get(j).getCode());
					info.setSubname(areas.get(j).getName());
					mAdsInfo.add(info);
				}
			} else {
				// 无下级地区时以省级自身作为城市
				AddressInfo info = new AddressInfo();
				info.setCode(code);
				info.setName(name);

				info.setSubcode(code);
				info.setSubname(name);
				mAdsInfo.add(info);
			}
		}
		// Sort letters must be set before sorting; both adapters are rebuilt because setWidget
		// built them from the empty list.
		filledData(mAdsInfo);
		setListAdapter();
		setAutoAdapter();
		if (TextUtils.isEmpty(cityName)) {
			mTxtDefaultCity.setVisibility(View.GONE);
		} else {
			mTxtDefaultCity.setVisibility(View.VISIBLE);
			mTxtDefaultCity.setText(cityName);
		}
	}

	@Override
	public void setWidget() {
		super.setWidget();
		mHomeLeft.setOnClickListener(this);
		mTxtDefaultCity.setOnClickListener(this);

		setListAdapter();
		setAutoAdapter();

		mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// -1 means no entry has the touched letter, so the list is left where it is.
				int position = mSortAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					mListView.setSelection(position);
				}

			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// arg2 indexes mAdsInfo directly, which is valid because SortAdapter was built
				// from this same list after it was sorted.
				cityName = mAdsInfo.get(arg2).getSubname();
				proviceName = mAdsInfo.get(arg2).getName();
				subCode = mAdsInfo.get(arg2).getSubcode();

				reqCityCompanyHttp(subCode);
			}
		});

		mAutoTxt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("rawtypes")
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The dropdown may be filtered, so its positions don't line up with mAdsInfo; the
				// chosen name is resolved back to an entry by searchData instead.
				String result = (String) ada.getItem(arg2);
				MyLogger.aLog().i("选中的城市信息：" + result);
				searchData(result);
			}
		});
	}

	private void setListAdapter() {
		// After this in-place sort, the order of mAdsInfo equals the on-screen order.
		Collections.sort(mAdsInfo, pinyinComparator);
		mSortAdapter = new SortAdapter(this, mAdsInfo);
		mListView.setAdapter(mSortAdapter);
	}

	private void setAutoAdapter() {
		int size = mAdsInfo.size();
		cityString = new String[size];
		for (int i = 0; i < size; i++) {
			cityString[i] = mAdsInfo.get(i).getSubname();
		}
		ada = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, cityString);
		mAutoTxt.setAdapter(ada);
	}

	/**
	 * Linear scan for the first entry whose subname equals the text exactly, so duplicate names
	 * resolve to the earliest one; with no match it shows a toast and sends no request.
	 */
	private void searchData(String result) {
		int size = mAdsInfo.size();
		for (int i = 0; i < size; i++) {
			if (result.equals(mAdsInfo.get(i).getSubname())) {
				subCode = mAdsInfo.get(i).getSubcode();
				proviceName = mAdsInfo.get(i).getName();
				cityName = mAdsInfo.get(i).getSubname();

				reqCityCompanyHttp(subCode);
				return;
			}
		}

		MyToast.showToast(CityAct.this, "不支持当前地区");
	}

	private List<AddressInfo> filledData(List<AddressInfo> namelist) {
		List<AddressInfo> mSortList = new ArrayList<AddressInfo>();

		for (int i = 0; i < namelist.size(); i++) {
			AddressInfo sortModel = namelist.get(i);

			String friendName = sortModel.getSubname();
			String pinyin = characterParser.getSelling(friendName);
			// Takes the first pinyin letter, uppercased: if getSelling gives "hefei", the letter
			// is "H", and anything outside A–Z becomes "#".
			String sortString = pinyin.substring(0, 1).toUpperCase();

			if (sortString.matches("[A-Z]")) {
				sortModel.setSortletters(sortString.toUpperCase());
			} else {
				sortModel.setSortletters("#");
			}
			mSortList.add(sortModel);
		}
		return mSortList;
	}

	/**
	 * The first group whose type equals tempFunction supplies the companies; a null list or no
	 * match shows a toast and stays on this screen.
	 */
	private void parseCityCompanyData(String data) {
		String newData = "{citys:" + data + "}";

		Group group = JSON.parseObject(newData, Group.class);
		List<CityCompanyInfo> content = group.getCitys();
		if (content != null) {
			int size = content.size();
			for (int i = 0; i < size; i++) {
				if (content.get(i).getType().equals(tempFunction)) {
					mCategoriesInfo = content.get(i).getCategories();
					intentAct();
					return;
				}
			}
			MyToast.showToast(CityAct.this, "当前地区不支持缴费");
		} else {
			MyToast.showToast(CityAct.this, "当前地区不支持缴费");
		}

	}

	// 进入SubAct
	private void intentAct() {
		intent = new Intent(this, SDMSubAct.class);
		// CLEAR_TOP removes the screens above an existing SDMSubAct in the task, and finish
		// removes this screen too, so the user lands back on SDMSubAct with the new city.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("nameK", proviceName);
		intent.putExtra("subnameK", cityName);
		// The cast selects the Serializable overload of putExtra; the list's runtime class must
		// actually implement Serializable.
		intent.putExtra("companyK", (Serializable) mCategoriesInfo);
		intent.putExtra("functionK", functionName);
		startActivity(intent);
		finish();
		MyToast.showToast(CityAct.this, cityName);
	}

	/*********************** HTTP ********************************/
	// 城市数据
	private void reqCityHttp() {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		// Sends no parameters; on success the response rebuilds the list, and on failure only a
		// toast appears and the list stays empty.
		Http.send(AbstractHttp.BASE_URL4 + "/pubpay/payArea.do", paramMap, mContext, true, new CommonAction() {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				parseCityData(response);
			}

			public void errHandle(Exception e) {
			}

			@Override
			public void execute(AreaContext ctx) {
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				MyToast.showToast(mContext, mContext.getString(R.string.eCli5001));
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	// 城市公司数据
	private void reqCityCompanyHttp(String code) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		// The area subcode of the chosen entry, or the province code for a province without areas.
		paramMap.put("code", code);
		Http.send(AbstractHttp.BASE_URL4 + "/pubpay/categories.do", paramMap, mContext, true, new CommonAction() {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				parseCityCompanyData(response);
			}

			public void errHandle(Exception e) {
			}

			@Override
			public void execute(AreaContext ctx) {
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				MyToast.showToast(mContext, mContext.getString(R.string.eCli5001));
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	/*********************** end http ************************************/

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_head_back:
			finish();
			break;
		case R.id.sdm_txt_default_city:
			// "市" is stripped again because on the SDMSubAct path cityName is taken from the
			// intent unchanged.
			searchData(cityName.replace("市", ""));
			break;
		default:

			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Consumes the back key and just closes this screen.
			finish();
			return true;

		default:
			return super.onKeyDown(keyCode, event);
		}

	}

}

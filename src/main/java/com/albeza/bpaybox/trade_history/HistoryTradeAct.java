/*
 * Shows a paged list of past transactions of one type and loads the next page when the user
 * scrolls to the bottom. onCreate reads the type from the session, sends the first page request,
 * wires the scroll and click listeners and attaches ListTradeAdapter to mHisTrade. Each server
 * response appends rows to that shared list and updates mCurPage and isFinish, which the scroll
 * listener reads to decide whether to request another page. The inner adapter lays out rows
 * differently for phone-recharge and credit-card-repayment records, using the type label held in
 * mTypes.
 */
package com.albeza.bpaybox.trade_history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.albeza.bpaybox.base.act.BaseAct;
import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.http.Http;
import com.albeza.bpaybox.phonecharge.PhoneChargeAct;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.pub.action.Action;
import com.albeza.bpaybox.pub.map.AreaContext;
import com.albeza.bpaybox.utils.StringIsLawful;
import com.albeza.bpaybox.utils.TypesComState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryTradeAct extends BaseAct {

	/**
	 * Created in onCreate after the first request is sent; the scroll listener and the response
	 * callback both use it.
	 */
	private ListTradeAdapter mListTradeAdapter;
	private ListView mTradeRecondList;
	/**
	 * ListTradeAdapter keeps this same list reference, so appending here and calling
	 * notifyDataSetChanged is enough to show new rows.
	 */
	private List<Map<String, String>> mHisTrade = new ArrayList<Map<String,String>>();
	private TextView mTextTitle;
	/**
	 * Type label from the session key his_type; initData maps it to the recType request parameter.
	 */
	private String mType;
	/**
	 * Page to request next: it starts at "0", and after each response it is set from the returned
	 * currPage and advanced by one while pages remain.
	 */
	private String mCurPage = "0";
	/**
	 * Trimmed copy of the title text, compared against the literal type labels to choose the row
	 * layout and the click behavior.
	 */
	private String mTypes;
	
	private View view;
	private LinearLayout mLayoutFoot;
	private ProgressBar mProgress;
	private TextView mLoadState;
	private int mLastItems;
	/**
	 * True only while the last response reported currPage below totalPage, that is while another
	 * page can be requested.
	 */
	private boolean isFinish = false;
	private LinearLayout mHisViewLayout;
	private LinearLayout mNoDataLayout;
	/**
	 * Server flag: "1" shows the footer, "0" hides it.
	 */
	private String mNextPageFlag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history_trade_act);
		onViewToBackAndHome(this, R.string.his,true);
		initView();
		initData(mCurPage, true);
		setListener();
		// The adapter wraps mHisTrade itself, so rows appended by initData appear after
		// notifyDataSetChanged.
		mListTradeAdapter = new ListTradeAdapter(this, mHisTrade);
		mTradeRecondList.setAdapter(mListTradeAdapter);
	}
	
	private void initView(){
		mNoDataLayout = (LinearLayout) findViewById(R.id.no_data_show_layout);
		mHisViewLayout = (LinearLayout) findViewById(R.id.his_view);
		mTextTitle = (TextView) findViewById(R.id.his_types);
		mType = Session.getSession().getAct().get("his_type");
		mTextTitle.setText(mType);
		
		mTradeRecondList = (ListView) findViewById(R.id.trade_his_list);
		
		// Read back from the title view after it is set, so mTypes carries the same label as mType
		// apart from surrounding whitespace.
		mTypes = mTextTitle.getText().toString().trim();
		/*********************add listview FootView*************************/
		view = LayoutInflater.from(this).inflate(R.layout.trade_mgr_listview_foot_layout, null);
		mLayoutFoot = (LinearLayout) view.findViewById(R.id.trade_lists_item_foot_llayout);
		mProgress = (ProgressBar) view.findViewById(R.id.trade_list_item_foot_progress);
		mLoadState = (TextView) view.findViewById(R.id.trade_list_item_foot_txt);
		// The footer stays hidden until a response sets nextPageFlag to "1". As a footer it takes
		// the list position right after the last data row, equal to the adapter's count.
		mLayoutFoot.setVisibility(View.GONE);
		mTradeRecondList.addFooterView(view);
	}
	/**
	 * 设置listview的滚动监听事件
	 */
	private void setListener() {
		mTradeRecondList.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires when the footer is the last visible row once scrolling stops. Example:
				// with 10 rows the footer is at 10; first visible 3 and 8 visible give mLastItems
				// 10, so the next page is requested, without a dialog, if isFinish is true.
				if (mLastItems == mListTradeAdapter.getCount()
						&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& isFinish) {
					initData(mCurPage, false);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				mLastItems = firstVisibleItem + visibleItemCount - 1;
			}
		});
		
		mTradeRecondList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
				System.out.println("------"+position);
				// For the phone-recharge type a click opens PhoneChargeAct with CLEAR_TOP; the
				// session values below are still stored afterwards.
				if("手机充值".equals(mTypes)){
					Intent mIntent = new Intent(mContext,PhoneChargeAct.class);
					mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mIntent);
				}
				// 点击的是底部加载视图时没有对应的记录
				if(position >= mHisTrade.size()) return;
				// Stores the clicked record's recKey and recExt in the session act map.
				Session.getSession().getAct().add("recKey", mHisTrade.get(position).get("recKey"));
				Session.getSession().getAct().add("recExt", mHisTrade.get(position).get("recExt"));
			}
			
		});
		
	}	
	/**
	 * 请求服务器端数据,查询历史交易记录
	 * @param page 页数
	 */
	private void initData(final String page,final boolean showDialog) {
		HashMap<String,String> paramMap = new HashMap<String,String>();//参数：currPage(页数)
		paramMap.put("tradeId", "merHisRecordQuery");
		paramMap.put("recType", TypesComState.getInstance().getTraTypeNum(mType));
		paramMap.put("currPage", page);
		// The Action receives the response; showDialog is true only for the first page.
		Http.send("/mer/pub/merHisRecordQuery.do", paramMap, this, showDialog, new Action() {

			public void execute(AreaContext ctx) {
				// A succeed header of "true" appends a page, "false" shows errMsg, and any other
				// value changes nothing.
				if("true".equals(ctx.getOut().getHeader("succeed"))){
					if(ctx.getOut().getItems() == null) return;
					mCurPage = ctx.getOut().get("currPage");
					mNextPageFlag = ctx.getOut().get("nextPageFlag");
					String totalPage = ctx.getOut().get("totalPage");
					
					
					// currPage and totalPage must parse as integers. Example: currPage "1" with
					// totalPage "3" sets mCurPage to "2" and isFinish to true; currPage "3" with
					// totalPage "3" leaves mCurPage at "3" and stops further loads.
					if(Integer.parseInt(mCurPage) < Integer.parseInt(totalPage)){
						mCurPage = Integer.parseInt(mCurPage) + 1 + "";
						isFinish = true;
					}else if(Integer.parseInt(totalPage)==0){
						isFinish = false;
						// totalPage 0 means there are no records: the empty-state layout is shown
						// and nothing is appended.
						mNoDataLayout.setVisibility(View.VISIBLE);
						return;
					}else if(Integer.parseInt(mCurPage) == Integer.parseInt(totalPage)){
						isFinish = false;
					}
					// Rows are appended, so each page extends the list already shown.
					int size = ctx.getOut().getItems().size();
					for(int i = 0; i < size ; i++){
						mHisTrade.add(ctx.getOut().getItems().get(i));
					}

					mHisViewLayout.setVisibility(View.VISIBLE);
					// Footer visibility follows nextPageFlag; any other value leaves it as it was.
					if(mNextPageFlag.equals("1")){
						mLayoutFoot.setVisibility(View.VISIBLE);
					}else if(mNextPageFlag.equals("0")){
						mLayoutFoot.setVisibility(View.GONE);
					}
					mListTradeAdapter.notifyDataSetChanged();
				}
				if("false".equals(ctx.getOut().getHeader("succeed"))){
					String errMessage = ctx.getOut().getHeader("errMsg");
					MyToast.showMyDialog(HistoryTradeAct.this, errMessage);
				}
			}
			@Override
			public void errHandle(Exception e) {
				// Rethrows the failure only to catch it and print its stack trace; no state or
				// view changes.
				try {
					throw e;
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		});
	}
	
	
	/**
	 * Binds each map in the shared history list to a history_result_item row.
	 */
	class ListTradeAdapter extends BaseAdapter{

		private List<Map<String,String>> hisTrade;
		private Context context;
		
		public ListTradeAdapter(Context context,List<Map<String,String>> hisTrade){
			this.context = context;
			this.hisTrade = hisTrade;
		}
		
		@Override
		public int getCount() {
			return (hisTrade==null)?0:hisTrade.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mHolder =null;
			// A recycled row keeps the visibility set when it was inflated, which matches because
			// mTypes is set once in initView.
			if(convertView != null && convertView.getTag() != null){
				mHolder=(ViewHolder)convertView.getTag(); 
			}else{
				mHolder=new ViewHolder();
				convertView=LayoutInflater.from(context).inflate(R.layout.history_result_item, null);
				mHolder.mLayout = (LinearLayout) convertView.findViewById(R.id.his_trade_layout);
				mHolder.mName = (TextView) convertView.findViewById(R.id.u_name);
				mHolder.mBankMoney = (TextView) convertView.findViewById(R.id.u_bank_money);
				mHolder.mBankCard = (TextView) convertView.findViewById(R.id.u_bank_card);
				mHolder.mPhoneNum = (TextView) convertView.findViewById(R.id.u_phone_number);
				mHolder.mPhoneLocal = (TextView) convertView.findViewById(R.id.u_phone_local);
				
				if(mTypes.equals("手机充值")){
					mHolder.mName.setVisibility(View.GONE);
					mHolder.mBankMoney.setVisibility(View.GONE);
					mHolder.mBankCard.setVisibility(View.GONE);
					mHolder.mPhoneNum.setVisibility(View.VISIBLE);
					mHolder.mPhoneLocal.setVisibility(View.VISIBLE);
				}else{
					mHolder.mName.setVisibility(View.VISIBLE);
					mHolder.mBankMoney.setVisibility(View.VISIBLE);
					mHolder.mBankCard.setVisibility(View.VISIBLE);
					mHolder.mPhoneNum.setVisibility(View.GONE);
					mHolder.mPhoneLocal.setVisibility(View.GONE);
				}
				convertView.setTag(mHolder);
			}
			int size = hisTrade.size();
		
			// A single row gets one background; otherwise first, last and middle rows get the
			// head, foot and middle selectors. Example: with 3 rows, positions 0, 1 and 2 get
			// head, middle and foot.
			if(1==size){
			mHolder.mLayout.setBackgroundResource(R.drawable.btn_update_selector);	
			}
			else{
			     if(position == 0){
			     mHolder.mLayout.setBackgroundResource(R.drawable.btn_list_head_selector);
			     }
			     else if(position == size - 1){
			     mHolder.mLayout.setBackgroundResource(R.drawable.btn_list_foot_selector);
			     }
			     else{
			     mHolder.mLayout.setBackgroundResource(R.drawable.btn_list_middle_selector);
			     }
			}	
			
			
			String recKey = hisTrade.get(position).get("recKey");
			String recExt = hisTrade.get(position).get("recExt");
			
			
			// For credit card repayment, recExt holds fields separated by '|', escaped because
			// split takes a regex: the first is the amount, the second, if present, the name.
			// Example: "100|abc" shows 100 as the amount and abc as the name.
			if(mTypes.equals("信用卡还款")){
				String split = "\\|";
				String money = "";
				String username = "";
				if(!new StringIsLawful().isStrEmpty(recExt)){
					String [] infos = recExt.split(split);
					money = infos[0];
					username = infos.length > 1 ? infos[1] : "";
				}
				mHolder.mBankCard.setText(recKey);
				mHolder.mBankMoney.setText("还款金额:"+money+"元");
				mHolder.mName.setText(username);
			}
			
			// For phone recharge, recKey is the phone number and recExt the amount.
			if(mTypes.equals("手机充值")){
				mHolder.mPhoneNum.setText(recKey);
				mHolder.mPhoneLocal.setText("充值金额:"+recExt+"元");
				
			}
			return convertView;
		}
		
		public class ViewHolder{
			LinearLayout mLayout;
			TextView mName;
			TextView mBankMoney;
			TextView mBankCard;
			TextView mPhoneNum;
			TextView mPhoneLocal;
		}
	}

	

}

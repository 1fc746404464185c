/*
 * Lists the user's past bank transfers page by page and opens the detail screen for a tapped row.
 * The first page is requested in onCreate. Later pages load when the list is scrolled to its last
 * row and comes to rest, but only while the server's last isNext flag is "1" and isLoading is set.
 * Each successful response advances intCurrentPage and appends to mListDataInfo, which getView
 * reads, and a tap passes that row's order number to BankTransferDetailAct as "orderIdK".
 */
package com.albeza.bpaybox.banktransfer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albeza.bpaybox.base.act.BaseAct;
import com.albeza.bpaybox.custom.view.DialogUtils;
import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.http.AbstractHttp;
import com.albeza.bpaybox.http.Http;
import com.albeza.bpaybox.json.parse.DataInfo;
import com.albeza.bpaybox.pub.action.JsonAction;
import com.albeza.bpaybox.pub.map.AreaContext;
import com.albeza.bpaybox.spnadapter.CardsSpnBaseAdapter;
import com.albeza.bpaybox.traderecord.mgr.CommonAdapter;
import com.albeza.bpaybox.utils.CardTools;
import com.albeza.bpaybox.utils.MyLogger;
import com.albeza.bpaybox.utils.NetUtil;
import com.albeza.bpaybox.view.KeyboardLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 历史账单界面
 */
public class BankTransferHistoryAct extends BaseAct implements View.OnClickListener {

	private EditText mEdtxtUserName, mEdtxtBankNo, mEdtxtAmount;
	private TextView mTxtBankName;
	private Button mBtnNext;
	private Intent mIntent;
	private ImageView mIewLogo;
	private ListView mLvew;
	/**
	 * Holds all loaded pages in arrival order. Rows are only appended, so positions stay stable
	 * for item clicks.
	 */
	private List<DataInfo> mListDataInfo;
	/**
	 * One past the index of the last visible row, updated on every scroll and compared with the
	 * adapter count to detect the bottom.
	 */
	private int intLastItem;

	private TransferHostoryAdapter mTransferHostoryAdapter;
	/**
	 * isNext starts at "0", so scrolling cannot trigger a load before the first response sets it.
	 */
	private String strFee, isNext = "0";
	/**
	 * Guards against overlapping page requests. It is cleared when a scroll-triggered request is
	 * sent and set again in that request's onFinish.
	 */
	private boolean isLoading = true;
	/**
	 * 1-based number of the page to request next.
	 */
	private int intCurrentPage = 1;

	private KeyboardLayout mLayoutParent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bank_trandsfer_history_act);
		initHeadLeftAndRight(this, "历史账单", false);
		bindWidget();
		setWidget();
		setListener();

		// Loads page 1 directly, bypassing the scroll checks and the isLoading gate.
		reqTransferHistoryHttp();
	}

	@Override
	public void bindWidget() {
		super.bindWidget();
		mLvew = (ListView) ((Activity) mContext)
				.findViewById(R.id.terminal_buy_listview);
	}

	@Override
	public void setWidget() {
		super.setWidget();

		// The divider is decoded from a bitmap resource and wrapped in a BitmapDrawable so the
		// list can use it.
		Resources res = mContext.getResources();
		Bitmap bmp = BitmapFactory.decodeResource(res,
				R.drawable.phone_manage_line);
		Drawable drawable = new BitmapDrawable(res, bmp);

		mListDataInfo = new ArrayList<DataInfo>();
		mTransferHostoryAdapter = new TransferHostoryAdapter(mContext,
				mListDataInfo);
		mLvew.setDivider(drawable);
		// getView reads the activity's mListDataInfo field directly, so rows appended there appear
		// after notifyDataSetChanged.
		mLvew.setAdapter(mTransferHostoryAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	private void setListener() {
		mLvew.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// 加载下一页
				Log.i("TAG", "onScrollStateChanged start ");
				// A load needs the last visible row to be the final adapter row, scrolling to have
				// stopped, the server to have reported more pages, and intLastItem above 1. For
				// example, firstVisibleItem 10 and visibleItemCount 10 give intLastItem 20. With
				// 20 rows loaded and isNext "1", the next page is requested once the list comes to
				// rest.
				if (intLastItem == mTransferHostoryAdapter.getCount()
						&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& isNext.equals("1") && (intLastItem > 1)) {

					if (!NetUtil.isNetConnected(mContext)) {
						MyToast.showMyDialog(mContext,
								mContext.getString(R.string.eCli5003));
					} else {
						Log.i("TAG", "foot be show 1");
						// isLoading is cleared right after sending, so further idle events at the
						// bottom are ignored until onFinish sets it again.
						if (isLoading) {
							reqTransferHistoryHttp();
							isLoading = false;
						}
					}

				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// 计算最后可见条目的索引
				intLastItem = firstVisibleItem + visibleItemCount;

				MyLogger.aLog().i(
						"firstVisibleItem=" + firstVisibleItem
								+ ";\nvisibleItemCount=" + visibleItemCount
								+ ";\ntotalItemCount=" + totalItemCount);

				MyLogger.aLog().i(
						"intLastItem=" + intLastItem + ";isNext=" + isNext);

			}
		});

		mLvew.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(BankTransferHistoryAct.this,
						BankTransferDetailAct.class);
				// position indexes mListDataInfo directly, since no header rows are added to this
				// list.
				intent.putExtra("orderIdK",
						mListDataInfo.get(position).getOrder_no());
				startActivity(intent);
			}
		});
	}

	// 获取交易列表
	private void reqTransferHistoryHttp() {

		HashMap<String, String> paramMap = new HashMap<String, String>();

		// The page number goes out as the string parameter "p".
		paramMap.put("p", intCurrentPage + "");

		Http.send(AbstractHttp.BASE_URL4 + "/transAcc/getTransFerAcc",
				paramMap, mContext, true, new JsonAction() {

					@Override
					public void execute(AreaContext ctx) {

						if (ctx.getDataOut().getSuccess().equals("1")) {

							// The flag from this page decides whether the next scroll to the
							// bottom may fetch another page.
							isNext = ctx.getDataOut().getIsNext();
							MyLogger.aLog().i("是否有下一页isNext=" + isNext);

							// Advanced on every successful response, even one without data, so the
							// next request asks for the following page.
							intCurrentPage += 1;

							// A null data list shows a "暂无数据" (no data) toast, and the adapter is
							// still notified.
							if (ctx.getDataOut().getData() == null) {
								MyToast.showToast(mContext, "暂无数据");
							} else {
								mListDataInfo.addAll(ctx.getDataOut().getData());
							}

							mTransferHostoryAdapter.notifyDataSetChanged();

						} else {
							String errMsg = ctx.getDataOut().getErrMsg();
							DialogUtils.getDialog(mContext, errMsg);
						}
					}

					@Override
					public void errHandle(Exception e) {
						DialogUtils.getDialog(mContext, "获取数据异常");

					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						DialogUtils.getDialog(mContext, "网络异常");
						MyToast.showToast(mContext,
								mContext.getString(R.string.eCli5001));
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Re-enables scroll-triggered loading when the request ends.
						isLoading = true;
					}
				});
	}

	/*
	 * 交易流水的适配器
	 */
	private class TransferHostoryAdapter extends CommonAdapter {

		public TransferHostoryAdapter(Context mcontext, List<?> mListData) {
			super(mcontext, mListData);
		}

		@Override
		public View getView(final int position, View convertview,
				ViewGroup parent) {
			// Holder reuse: a row is inflated and its views cached in the tag only when
			// convertview is null. Recycled rows take the cached holder back from the tag.
			ViewHolder vholder = null;
			View v = convertview;
			if (convertview == null) {
				vholder = new ViewHolder();
				v = inflater.inflate(
						R.layout.bank_trandsfer_history_item_layout, null);

				vholder.mIewLogo = (ImageView) v
						.findViewById(R.id.banktransfer_ivew_bank_logo);
				vholder.mTxtDate = (TextView) v
						.findViewById(R.id.banktransfer_txt_tradedate);
				vholder.mTxtState = (TextView) v
						.findViewById(R.id.banktransfer_txt_tradestate);
				vholder.mTxtName = (TextView) v
						.findViewById(R.id.banktransfer_txt_rece_user);
				vholder.mTxtAmount = (TextView) v
						.findViewById(R.id.banktransfer_txt_amount);

				vholder.mTxtBankNo = (TextView) v
						.findViewById(R.id.banktransfer_txt_bankno);

				v.setTag(vholder);
			} else {
				vholder = (ViewHolder) convertview.getTag();
			}

			vholder.mTxtDate.setText(mListDataInfo.get(position)
					.getCreate_time());

			// The order status string is shown exactly as the server sent it.
			String tempState = mListDataInfo.get(position).getOrder_status();
			vholder.mTxtState.setText(tempState);
			vholder.mTxtName.setText(mListDataInfo.get(position)
					.getPayfor_account_name());
			vholder.mTxtAmount.setText(mListDataInfo.get(position).getAmount()
					+ "元");

			// Each row shows only the paying side's name, masked account and bank logo, while the
			// detail screen shows both sides.
			vholder.mTxtBankNo.setText(CardTools.hideCardNumWithStar(mListDataInfo.get(position).getPayfor_account_no()));

			String strLogoName = mListDataInfo.get(position)
					.getPayfor_bank_name();
			vholder.mIewLogo.setBackgroundResource(CardsSpnBaseAdapter
					.getIconId(strLogoName));

			return v;
		}
	}

	private class ViewHolder {
		private RelativeLayout mRlayout;
		private TextView mTxtState, mTxtDate, mTxtName, mTxtBankNo, mTxtAmount;
		private ImageView mIewLogo;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}

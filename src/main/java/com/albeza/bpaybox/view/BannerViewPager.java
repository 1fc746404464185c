/*
 * Compound header view that pairs an endlessly looping image carousel (ViewFlow) with a
 * ViewFlipper ticker that shows the current banner's title. Control runs from ViewFlow's switch
 * callback to onSwitched, then through a Handler message carrying the banner index, then to
 * moveNext and setView, which build a new title view and animate the flipper. The carousel adapter
 * and the ticker both read the shared lists. bindData must run after inflation, and tapping an
 * image launches the class given by setLinkCls.
 */
package com.albeza.bpaybox.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.image.load.ImageLoader;
import com.albeza.bpaybox.json.parse.Banner;

import java.util.ArrayList;
import java.util.List;

public class BannerViewPager extends RelativeLayout implements ViewFlow.ViewSwitchListener{
	private Context context;
	private CircleFlowIndicator mFlowIndicator;
	private ViewFlipper notice_vf;
	private ViewFlow mViewFlow;
	/**
	 * bindData appends, so calling it twice duplicates every banner.
	 */
	private List<Banner> lists = new ArrayList<Banner>();
	LayoutInflater inflater;
	private int time = 2000;
	private Class<?> cls;
	/**
	 * Index of the title last shown; it becomes curr on the next move.
	 */
	private int mCurrPos;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			moveNext(mCurrPos, msg.what);
		}
	};
	
	public BannerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Attaches banner_item's children to this layout, which lets onFinishInflate look up the
		// flow, indicator and flipper by id.
		LayoutInflater.from(context).inflate(R.layout.banner_item, this, true);
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mViewFlow = (ViewFlow) findViewById(R.id.viewflow);
		mFlowIndicator = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
		notice_vf = (ViewFlipper) findViewById(R.id.homepage_notice_vf);
		// Registering here is what drives the ticker from carousel switches.
		mViewFlow.setOnViewSwitchListener(this);
	}
	
	public void bindData(List<Banner> list){
		lists.addAll(list);
		// With no banners, no adapter is set and the auto-flow timer never starts.
		if (lists.isEmpty()) {
			return;
		}
		mViewFlow.setAdapter(new ImagePagerAdapter());
		mViewFlow.setmSideBuffer(lists.size());// 实际图片数量
		mViewFlow.setFlowIndicator(mFlowIndicator);
		mViewFlow.setTimeSpan(time);
		// Starts at a multiple of the banner count, so the position maps to banner 0 but sits far
		// from zero, leaving a long way to scroll backward; with 3 banners it starts at 3000,
		// which gives 3000 % 3 = 0.
		mViewFlow.setSelection(lists.size()*1000);
		mViewFlow.startAutoFlowTimer();
	}
	
	public void setLinkCls(Class<?> cls){
		this.cls = cls;
	}
	
	private void moveNext(int curr,int next) {
		setView(curr,next);
		notice_vf.setInAnimation(context, R.anim.in_bottomtop);
		notice_vf.setOutAnimation(context, R.anim.out_bottomtop);
		notice_vf.showNext();
	}

	private void setView(int curr, int next) {
		TextView notice_tv = new TextView(context);
		notice_tv.setSingleLine();
		notice_tv.setEllipsize(TextUtils.TruncateAt.END);
		notice_tv.setTextSize(14);
		notice_tv.setTextColor(Color.parseColor("#000000"));
		// Wraps out-of-range indexes; with 3 banners, curr 2 and next 3 becomes 0, and curr 0 and
		// next -1 becomes 2. onSwitched already sends position % size, so this only matters for
		// other callers.
		if (curr < next && next > lists.size() - 1) {
			next = 0;
		} else if (curr > next && next < 0) {
			next = lists.size() - 1;
		}
		notice_tv.setText(lists.get(next).title);
		notice_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// Keeps at most the outgoing title, removing older ones before the new view is added, so
		// the flipper never grows.
		if(notice_vf.getChildCount() > 1){
			notice_vf.removeViewAt(0);
		}
		
		notice_vf.addView(notice_tv,notice_vf.getChildCount());
		mCurrPos = next;
	}

	@Override
	public void onSwitched(View view, int position) {
		if (lists.isEmpty()) {
			return;
		}
		// Folds the very large carousel position into a banner index before handing it to the
		// handler.
		handler.sendEmptyMessage(position % lists.size());
	}
	
	class ImagePagerAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// A count of Integer.MAX_VALUE lets the carousel scroll as if endless; getItemId maps
			// each position back to a real banner.
			return Integer.MAX_VALUE;
		}

		@Override
		public Object getItem(int position) {
			return lists.get((int) getItemId(position));
		}

		@Override
		public long getItemId(int position) {
			// The adapter is set only after bindData has confirmed lists is non-empty, so the
			// modulo divisor is positive.
			return position % lists.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflates and caches the two image views once per recycled row; later calls reuse the
			// holder from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.banner_layout_item, null);
				holder.defaultImageView = (ImageView)convertView.findViewById(R.id.banner_default_image);
				holder.imageView = (ImageView) convertView.findViewById(R.id.banner_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			int pos = (int) getItemId(position);
			final Banner banner = (Banner) getItem(position);
			// Banner 0 always shows the bundled logo instead of its URL image and gets no click
			// listener.
			if(pos == 0){
				holder.defaultImageView.setVisibility(View.VISIBLE);
				holder.imageView.setVisibility(View.INVISIBLE);
				holder.defaultImageView.setBackgroundResource(R.drawable.app_name_logo);
			}else{
				holder.defaultImageView.setVisibility(View.INVISIBLE);
				holder.imageView.setVisibility(View.VISIBLE);
				ImageLoader imageLoader = ImageLoader.getInstance(context);
				imageLoader.DisplayImage(banner.url, holder.imageView,R.drawable.image_ads_default_shape);
				// A new listener is attached on every bind, so a recycled view always carries the
				// current banner's link.
				holder.imageView.setOnClickListener(new ImageLister(banner.link,pos));
				holder.imageView.setImageResource(R.drawable.ivew_trans_normal_shape);
			}
			return convertView;
		}
		
		
	}
	
	class ImageLister implements OnClickListener{
		int position = 0;
		String link = "";
		public ImageLister(String link,int pos) {
			this.link = link;
			position = pos;
		}
		@Override
		public void onClick(View v) {
			// Does nothing until setLinkCls has set a target or for banner 0; otherwise it starts
			// the target with the banner link under the key link.
			if(cls != null && position != 0){
					Bundle bundle = new Bundle();
					bundle.putString("link", link);
					Intent intent = new Intent(context,cls);
					intent.putExtras(bundle);
					context.startActivity(intent);
			}
		}
	}
	
	private static class ViewHolder {
		public ImageView defaultImageView;
		public ImageView imageView;
	}
}

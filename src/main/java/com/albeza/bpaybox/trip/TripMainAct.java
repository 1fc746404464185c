/*
 * Shows a travel menu of five image buttons plus a header button, and each tap opens the in-app
 * web view activity on a fixed mobile travel page. onClick maps the tapped view's id to a title
 * and a URL. startUrl passes both to CreditHtmlWebViewAct as intent extras.
 */
package com.albeza.bpaybox.trip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.albeza.bpaybox.base.act.BaseAct;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.webviews.CreditHtmlWebViewAct;

public class TripMainAct extends BaseAct implements View.OnClickListener {

	ImageView	mBtnPlane, mBtnHotel, mBtnSpot, mBtnCar, mBtnTrain;
	@Override
	public void onCreate(Bundle bundle){
		super.onCreate(bundle);
		setContentView(R.layout.trip_act);
		initHeadLeftAndRight(this, "商旅", true);
		// bindWidget must run before setWidget, because setWidget calls setOnClickListener on the
		// fields that bindWidget fills; in the other order they would still be null.
		bindWidget();
		setWidget();
		mHomeRight.setText("会员中心");
	}
	 @Override
	    public void bindWidget() {
		 mBtnPlane = (ImageView) findViewById(R.id.iv_trip_plane);
		 mBtnHotel = (ImageView) findViewById(R.id.iv_trip_hotel);
		 mBtnSpot = (ImageView) findViewById(R.id.iv_trip_spot);
		 mBtnCar = (ImageView) findViewById(R.id.iv_trip_car);
		 mBtnTrain = (ImageView) findViewById(R.id.iv_trip_train);
	    }

	    @Override
	    public void setWidget() {
	    	mBtnPlane.setOnClickListener(this);
	    	mBtnHotel.setOnClickListener(this);
	    	mBtnSpot.setOnClickListener(this);
	    	mBtnCar.setOnClickListener(this);
	    	mBtnTrain.setOnClickListener(this);
	    	// The header's right view shares this activity as its listener, so its taps also
	    	// arrive in onClick.
	    	mHomeRight.setOnClickListener(this);
	    	
	    }
	@Override
	public void onClick(View v) {
		// Each case opens one page; ids that match no case are ignored.
		switch(v.getId()){
		case R.id.iv_trip_plane:
			startUrl("机票", "http://m.ctrip.com/html5/flight/?allianceid=YOUR_ALLIANCE_ID&sid=YOUR_SID&popup=close&autoawaken=close");
			break;
		case R.id.iv_trip_hotel:
			startUrl("酒店", "http://m.ctrip.com/webapp/hotel/?allianceid=YOUR_ALLIANCE_ID&sid=YOUR_SID&popup=close&autoawaken=close");
			break;
		case R.id.iv_trip_spot:
			startUrl("景点", "http://m.ctrip.com/webapp/ticket/index?allianceid=YOUR_ALLIANCE_ID&sid=YOUR_SID&popup=close&autoawaken");
			break;
		case R.id.iv_trip_car:
			startUrl("用车", "http://m.ctrip.com/html5/car/?allianceid=YOUR_ALLIANCE_ID&sid=YOUR_SID");
			break;
		case R.id.iv_trip_train:
			startUrl("火车票", "http://m.ctrip.com/webapp/train/?allianceid=YOUR_ALLIANCE_ID&sid=YOUR_SID");
			break;
		case R.id.home_head_home:
			startUrl("会员中心","https://accounts.ctrip.com/H5Login/Index");
			break;
		default:
			break;
		}
	}
	
	/**
	 * Reuses the inherited mIntent and mContext fields; the extras are read under the keys
	 * "functionName" and "functionUrl".
	 */
	public void startUrl(String fName,String url){
		mIntent = new Intent(mContext,CreditHtmlWebViewAct.class);
    	mIntent.putExtra("functionName",fName);
    	mIntent.putExtra("functionUrl",url);
    	mContext.startActivity(mIntent);
	}
}

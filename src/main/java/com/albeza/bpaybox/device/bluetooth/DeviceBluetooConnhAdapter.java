/*
 * Supplies a list widget with one text row per string in the given list, inflating
 * device_bluetoo_list_item rows and reusing them through a ViewHolder stored as each row's tag.
 * The app name is read once from resources in the constructor and decides whether recognised
 * device names get a display prefix.
 */
package com.albeza.bpaybox.device.bluetooth;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albeza.bpaybox.home.cjs.R;

import java.util.List;

public class DeviceBluetooConnhAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<String> deviceList;
	private Context mContext;
	ViewHolder holder;
	View view;
	public String appName;

	public DeviceBluetooConnhAdapter(Context context, List<String> devList) {
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.deviceList = devList;
		appName = mContext.getResources().getString(R.string.app_name);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the widget shows no rows instead of failing.
		if (deviceList == null) {
			return 0;
		} else {
			return deviceList.size();
		}
	}

	@Override
	public Object getItem(int position) {
		// getItem returns null and getItemId returns 0 for every position, so callers must read
		// deviceList themselves to get a row's string.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.device_bluetoo_list_item,
					null);
			holder.deviceNameTv = (TextView) convertView
					.findViewById(R.id.device_bluetooth_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String ser = deviceList.get(position);
		// "M188" is tested before "AC" or "CJS3", so a name containing both, such as "M188AC",
		// gets the first prefix. contains() is case-sensitive and matches anywhere in the name.
		if(ser.contains("M188")){
			if(appName.equals("cjs")){
				holder.deviceNameTv.setText("超级刷3  "+ser);
			}else{
				holder.deviceNameTv.setText(ser);
			}
		}else if(ser.contains("AC")||ser.contains("CJS3")){
			if(appName.equals("cjs")){
				holder.deviceNameTv.setText("超级刷3A  "+ser);
			}else{
				holder.deviceNameTv.setText(ser);
			}
		}else{
			holder.deviceNameTv.setText(ser);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView deviceNameTv;
	}
}

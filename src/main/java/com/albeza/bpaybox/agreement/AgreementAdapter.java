/*
 * Renders agreement sections in a list. Each row shows its map's msg text, and the first row of
 * each section also shows a header with the section title. A SortIndexer decides which rows open a
 * section, so setIndexer must be called before the list draws any row. Rows reuse an inflated
 * layout whose views are cached in a ViewHolder tag.
 */
package com.albeza.bpaybox.agreement;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albeza.bpaybox.home.cjs.R;

import java.util.List;
import java.util.Map;

public class AgreementAdapter extends ArrayAdapter<Map<String, String>> {

    private int resource;

    private String Msg;

    private SortIndexer mIndexer;// 每组的分隔符信息

    public AgreementAdapter(Context context, int textViewResourceId, List<Map<String, String>> objects) {
	super(context, textViewResourceId, objects);
	// This id is the whole row layout that getView inflates, not a text view inside it.
	resource = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
	ViewHolder vHolder;
	RelativeLayout layout;
	Map<String, String> content = getItem(position);
	if (convertView == null) {
	    vHolder = new ViewHolder();
	    layout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(resource, null);
	    vHolder.mRlayout = (RelativeLayout) layout.findViewById(R.id.agreement_item_rlayout_title_parent);
	    vHolder.mTxtTitle = (TextView) layout.findViewById(R.id.agreement_item_txt_title);
	    vHolder.mTxtNote = (TextView) layout.findViewById(R.id.agreement_item_txt);
	    layout.setTag(vHolder);
	} else {
	    vHolder = (ViewHolder) convertView.getTag();
	    layout = (RelativeLayout) convertView;
	}

	vHolder.mTxtNote.setText(content.get("msg"));
	// A row shows the header only when it is the first position of its section. With titles A, A,
	// B, rows 0 and 2 get headers A and B, and row 1 hides it.
	int section = mIndexer.getSectionForPosition(position);
	if (position == mIndexer.getPositionForSection(section)) {
	    vHolder.mTxtTitle.setText(mIndexer.getmListDataTemp().get(section));
	    vHolder.mRlayout.setVisibility(View.VISIBLE);
	} else {
	    vHolder.mRlayout.setVisibility(View.GONE);
	}

	return layout;

    }

    public void setIndexer(SortIndexer indexer) {
	this.mIndexer = indexer;
    }

    private class ViewHolder {
	RelativeLayout mRlayout;
	TextView mTxtTitle;
	TextView mTxtNote;
    }

    public String getMsg() {
	return Msg;
    }

    public void setMsg(String msg) {
	Msg = msg;
    }
}

/*
 * Splits a list of record maps into month groups, taken from characters 5 and 6 of each
 * createTime, so an adapter can show a header above the first row of each group. Groups are runs
 * of adjacent rows, so a month that returns after a different one starts a new group.
 */
package com.albeza.bpaybox.trademanage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 按月份（createTime）对列表数据分组的索引类
 */
public class MonthIndexer{

	/**
	 * Month label of each group, in list order.
	 */
	private List<String> mListDataTemp;
	private List<Map<String, String>> mListData;

	public MonthIndexer(List<Map<String, String>> listdata)
	{
		// A null or empty list leaves both fields null; both lookup methods then return 0.
		if(listdata == null || listdata.isEmpty())
			return;

		mListDataTemp = new ArrayList<String>();
		mListData = listdata;
		int size = listdata.size();

		mListDataTemp.add(splitMonth(listdata.get(0).get("createTime")));

		for (int i = 0; i < size-1; i++)
		{
			if (!splitMonth(listdata.get(i).get("createTime")).equals(splitMonth(listdata.get(i+1).get("createTime"))))
			{
				mListDataTemp.add(splitMonth(listdata.get(i+1).get("createTime")));
			}
		}
	}

	/**
	 * 获取传入的position所在月份分组的索引
	 */
	public int getSectionForPosition(int position){

		if(mListData == null || mListData.isEmpty())
		{
			return 0;
		}
		int section = 0;
		// Counts month changes between neighbors up to position, so position must be below the
		// list size. Example: months 04, 04, 05 give section 1 for position 2.
		for(int i = 0; i < position; i++)
		{
			if(!splitMonth(mListData.get(i).get("createTime")).equals(splitMonth(mListData.get(i+1).get("createTime"))))
			{
				section++;
			}
		}

		return section;
	}
	/**
	 * 获取传入sectionIndex对应分组的第一条数据的position
	 */
	public int getPositionForSection(int sectionIndex) {
		if(mListDataTemp == null)
		{
			return 0;
		}
		int sizeTemp = mListDataTemp.size();
		if(sectionIndex  < sizeTemp)
		{
			int size = mListData.size();
			int section = 0;
			for(int i = 0; i< size; i++)
			{
				if(i > 0 && !splitMonth(mListData.get(i-1).get("createTime")).equals(splitMonth(mListData.get(i).get("createTime"))))
				{
					section++;
				}
				if(section == sectionIndex)
				{
					return i;
				}
			}
		}

		return 0;

	}


	private String splitMonth(String date)
	{
		String temp = "";
		try {
			// A null or too-short createTime yields an empty label, so such rows group together.
			temp = date.substring(5, 7);
		}catch (Exception e){}
		return temp;
	}



	public List<String> getmListDataTemp() {
		return mListDataTemp;
	}

	public void setmListDataTemp(List<String> mListDataTemp) {
		this.mListDataTemp = mListDataTemp;
	}

}

/*
 * Groups list rows into sections by their title key, so a header can be shown at the start of each
 * section. The constructor records section titles and merges runs of equal consecutive titles into
 * one. The two lookups map a row to its section and a section to its first row.
 */
package com.albeza.bpaybox.agreement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SortIndexer {
    private List<Map<String, String>> mListData;
    private List<String> mListDataTemp;

    public SortIndexer(List<Map<String, String>> listdata) {
	if (!(null == listdata || listdata.isEmpty())) {
	    this.mListDataTemp = new ArrayList<String>();
	    this.mListData = listdata;
	    int size = listdata.size();

	    // The first row always opens a section. A later row starts a new one only when its title
	    // differs from the row before, so titles A, A, B give sections [A, B].
	    mListDataTemp.add(listdata.get(0).get("title"));
	    for (int i = 0; i < size - 1; i++) {
		if (!(listdata.get(i).get("title").equals(listdata.get(i + 1).get("title")))) {
		    mListDataTemp.add(listdata.get(i + 1).get("title"));
		}
	    }
	}
    }

    /**
     * Returns the first section whose title matches the row's title. For rows A, A, B, position 1
     * gives 0 and position 2 gives 1, and null or empty data gives 0.
     */
    public int getSectionForPosition(int position) {
	if (null == mListData || mListData.isEmpty()) {
	    return 0;
	}
	String strTemp = mListData.get(position).get("title");
	int size = mListDataTemp.size();
	for (int i = 0; i < size; i++) {
	    if (strTemp.equals(mListDataTemp.get(i))) {
		return i;
	    }
	}
	return 0;
    }

    /**
     * A section index past the end, or a null section list, falls through to 0.
     */
    public int getPositionForSection(int sectionIndex) {
	if (null == mListDataTemp) {
	    return 0;
	}
	int sizeTemp = mListDataTemp.size();
	if (sectionIndex < sizeTemp) {
	    String strTemp = mListDataTemp.get(sectionIndex);
	    int size = mListData.size();
	    for (int i = 0; i < size; i++) {
		if ((mListData.get(i).get("title")).equals(strTemp)) {
		    return i;
		}
	    }
	}
	return 0;
    }

    public List<String> getmListDataTemp() {
	return mListDataTemp;
    }

    public void setmListDataTemp(List<String> mListDataTemp) {
	this.mListDataTemp = mListDataTemp;
    }
}

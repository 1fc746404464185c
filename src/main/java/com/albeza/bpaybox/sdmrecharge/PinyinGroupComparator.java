/*
 * Orders address entries by sort letter so the city list groups alphabetically, with "@" placed
 * before every other letter and "#" after every other letter.
 */
package com.albeza.bpaybox.sdmrecharge;

import com.albeza.bpaybox.sqlite.util.AddressInfo;

import java.util.Comparator;

public class PinyinGroupComparator implements Comparator<AddressInfo> {

	@Override
	public int compare(AddressInfo o1, AddressInfo o2) {
		
		// Equal letters return 0, so Collections.sort keeps the original order within a group.
		if(o1.getSortletters().equals(o2.getSortletters())) {
			return 0;
		}
		if(o1.getSortletters().equals("@") || o2.getSortletters().equals("#")) {	// 使"#"移到尾部
			return -1;
		} else if(o1.getSortletters().equals("#") || o2.getSortletters().equals("@")) {
			return 1;
		} else {
			return o1.getSortletters().compareTo(o2.getSortletters());
		}
	}

	
}

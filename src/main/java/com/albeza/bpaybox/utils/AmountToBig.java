/*
 * Turns a decimal amount string into the uppercase Chinese financial form, such as 壹仟零伍元整.
 * getShowPrice splits the text at the first dot, walks the integer digits from lowest to highest
 * while prepending digits, place units and group units, then drops leading zeros and appends jiao
 * and fen or 整. Any character that is not a digit yields the string "err".
 */
package com.albeza.bpaybox.utils;

/**
 * 功能描述：转换金额数字为大写
 */
public class AmountToBig {
	
	/**
	 * 单位,显示从小到大排列
	 */
	private static char[] unit = {'元','万','亿','万'};
	/**
	 * 单位,显示从小到大排列
	 */
	private static char[] subunit = {'拾','佰','仟'};
	/**
	 * 角、分
	 */
	private static char[] cornSubUnit = {'角','分'};
	
	/**
	 * 转换金额数字
	 * @param szInput 金额数字字符串，可含小数点
	 * @return 转换成大写的金额
	 */
	public static String getShowPrice(String szInput) {
		boolean bHasDot = false;//是否有小数点
		int szOutLenth = 0;
		String szOutput = "";
		String szTmp = szInput;
		int nDotPos = szTmp.indexOf('.');
		if (nDotPos == -1) {
			nDotPos = szTmp.length();//小数点位置
		} else {
			bHasDot = true;
		}
		String right = szTmp.substring(0, nDotPos).trim();//小数点左边的整数部分
		String left = szTmp.substring(nDotPos);//小数点部分及后面部分
		szOutput = String.valueOf(unit[0]) +szOutput;//根据分析先拼接个单位(元)
		szOutLenth = right.length();
		char last = 0;
		int nUnitPos = 0;
		boolean bl0 = false; //上位是否有非零
		boolean bl = false;  //是否有非零
		boolean blmax = false;//是否有非零数字
		// Digits are read from the least significant end and output is built by prepending.
		// Example 1005: 5 gives 伍元, the two zeros add nothing, then 1 adds 零, 仟 and 壹, giving
		// 壹仟零伍元.
		for (int i=0; i<szOutLenth; i++) {
			// Runs at each group boundary (i = 4, 8, 12), where bl still tells whether the group
			// just finished had a nonzero digit.
			if (nUnitPos == 0 && i != 0) {
				int reset = i/4;
				if(!bl){
					// For 亿, an all-zero 万 group removes the 万 put in front at i = 4, so 100000000
					// gives 壹亿元整 with no 万.
					if(reset%2 == 0){//本段全为零时去掉其单位（万）
						szOutput = szOutput.substring(1);
					}
				}else{
					if(last == '0'){//上一位为0则直接补零
						szOutput = '零' +szOutput;
					}
				}
				szOutput = String.valueOf(unit[reset]) +szOutput;
				bl0 = bl;
				bl = false;
			}
			char ch = right.charAt(szOutLenth-i-1);
			// Within a group a 零 is written only when stepping from a zero to a nonzero digit
			// after a nonzero digit was already seen, so a run of zeros collapses into one 零.
			if(last == '0' && ch != last && bl){
				//当上一为零，当前非零且含有非零则补零
				szOutput = '零' + szOutput;
			}
			if(ch != '0') {
				if (nUnitPos != 0) {
					szOutput = String.valueOf(subunit[nUnitPos-1]) +szOutput;
				}
				char dst = 0x0000;
				switch (ch) {
				case '1':
					dst = '壹';
					break;
				case '2':
					dst = '贰';
					break;
				case '3':
					dst = '叁';
					break;
				case '4':
					dst = '肆';
					break;
				case '5':
					dst = '伍';
					break;
				case '6':
					dst = '陆';
					break;
				case '7':
					dst = '柒';
					break;
				case '8':
					dst = '捌';
					break;
				case '9':
					dst = '玖';
					break;
				}
				if(dst != 0){
					bl = true;
					blmax = true;
				}else{
					return "err";
				}
				szOutput = String.valueOf(dst) +szOutput;
			}
			last = ch;
			nUnitPos++;
			if(nUnitPos == 4){
				nUnitPos=0;
			}
		}
		
		// When the top group had no nonzero digit (leading zeros), one or two leading unit
		// characters are dropped, depending on whether the group below it had one.
		if(blmax){
			int reset = 0;
			if(!bl){
				reset ++;
				if(!bl0){
					reset ++;
				}
			}
			if(reset != 0)
			szOutput = szOutput.substring(reset);
			if(szOutput.charAt(0) == '零'){
				//删除首位零
				szOutput = szOutput.substring(1);
			}
		}else{
			// An integer part of only zeros, or an empty one as in ".5", becomes 零元.
			szOutput = "零元";
		}
		if (!bHasDot) {
			//整理后补上"整"
			szOutput = szOutput + "整";
			return szOutput;
		}
		//处理小数点后的数字
		char ch;
		String araTmp;
		// Drops the dot. A missing first digit is read as 0. Only two decimals
		// are read, with no rounding.
		araTmp = left.substring(1).trim();
		szOutLenth = araTmp.length();

		char[] arrays = new char[2];
		arrays[0] = szOutLenth > 0 ? araTmp.charAt(0) : '0';

		if(szOutLenth > 1){
			arrays[1] = araTmp.charAt(1);
		}else{
			arrays[1] = '0';
		}
		// Both decimals zero, as in 12.00 or "12.", ends with 整 just like input with no dot.
		if(arrays[0] == '0' && arrays[1] == '0'){
			return szOutput + '整';
		}else{
			if(!blmax){//整数部分为零时不显示整数部分
				szOutput = "";
			}
			char dst = 0x0000;
			// With no integer part, the 零 of a zero jiao is cleared, so 0.05 gives 伍分. Otherwise
			// it stays, so 12.05 gives 壹拾贰元零伍分. Fen is written on every pass through this loop.
			for (int i=0; i<2; i++) {
				ch = arrays[i];
				switch (ch) {
				case '0':
					dst = '零';
					break;
				case '1':
					dst = '壹';
					break;
				case '2':
					dst = '贰';
					break;
				case '3':
					dst = '叁';
					break;
				case '4':
					dst = '肆';
					break;
				case '5':
					dst = '伍';
					break;
				case '6':
					dst = '陆';
					break;
				case '7':
					dst = '柒';
					break;
				case '8':
					dst = '捌';
					break;
				case '9':
					dst = '玖';
					break;
				}
				if(dst == 0){
					return "err";
				}
				szOutput += dst;
				if(i == 0){
					if(!(ch == '0')){
						szOutput += String.valueOf(cornSubUnit[0]);
					}else{
						if(!blmax){
							//去除多余零
							szOutput = "";
						}
					}
				}
				if(i == 1){
					szOutput += String.valueOf(cornSubUnit[1]);
				}
			}
		}
		return szOutput;
	}
}

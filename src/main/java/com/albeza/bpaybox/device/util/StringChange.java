/*
 * Static helpers that convert between hex text, bytes and amount strings, generate random bytes
 * and digits with SecureRandom, and mask card numbers. The methods are independent except that
 * Str2Byte uses numberFomat as its guard and random4Str formats its bytes with bcd2Str.
 * hexStringToBytes, Str2Byte, stringCut and hideCardNumWithStar return null for empty input
 * instead of throwing.
 */
package com.albeza.bpaybox.device.util;

import com.albeza.bpaybox.utils.StringIsLawful;

import java.security.SecureRandom;
import java.util.regex.Pattern;

public class StringChange {
	
	    public static byte[] hexStringToBytes(String hexString){  
	    	 //hexString的长度对2取整，作为bytes的长度  
        	 if (hexString==null||hexString.equals("")) {
				return null;
			}
	    	 hexString=hexString.toUpperCase();  
	    	 // An odd-length string drops its last character: "1aF" becomes "1AF" and yields the
	    	 // single byte 0x1A.
	    	 int len = hexString.length()/2;  
	         byte[] bytes = new byte[len];  
	         byte high = 0;//字节高四位  
	         byte low = 0;//字节低四位  
	    
	         for(int i=0;i<len;i++){  
	            //左移四位得到高位  
	            high =(byte)((charToByte(hexString.charAt(2*i)))<<4);  
	            low=charToByte(hexString.charAt(2*i+1));  
	            bytes[i] =   (byte) (high|low);//高低位做或运算  
	         }  
	      return bytes;  
	   }  
	    
	  private static byte charToByte(char c){  
		 // Returns the digit's index in the uppercase table, or -1 for any other character, which
		 // is why the caller upper-cases first.
		 return (byte) "0123456789ABCDEF".indexOf(c);  
	  }
	  
	  public static final String bytesToHexString(byte[] bArray) {
		    StringBuffer sb = new StringBuffer(bArray.length);
		    String sTemp;
		    for (int i = 0; i < bArray.length; i++) {
		      // Masking with 0xFF keeps negative bytes to two digits: -1 becomes "FF", and 0x0F
		      // becomes "f", padded to "0F".
		      sTemp = Integer.toHexString(0xFF & bArray[i]);
		      if (sTemp.length() < 2)
		        sb.append(0);
		      sb.append(sTemp.toUpperCase());
		    }
		    return sb.toString();
		}
	  
	  /**
	   * Converts a decimal amount to ASCII digits in hundredths: "12.5" gives "1250" and bytes
	   * 0x31 0x32 0x35 0x30, "12" gives "1200".
	   */
	  public static byte[] Str2Byte(String st) {

			byte[] result = null;
			String str = st;
			if (!(new StringIsLawful()).isStrEmpty(str) && numberFomat(str)) {
				if (str.contains(".")) {
					String s = "\\.";
					String[] re = str.split(s);
					// A single fractional digit is padded to two, so "0.5" becomes "050".
					if (re[1].length() == 1) {
						str = re[0] + re[1] + "0";
					} else {
						str = re[0] + re[1];
					}
					System.out.println("str" + str);
				} else {
					str = str + "00";
				}
				// Results that do not parse as an int, such as values over 2147483647, return
				// null.
				try {
					Integer.parseInt(str);
				} catch (Exception e) {
					return result;
				}
				int strsLength = str.length();
				result = new byte[strsLength];
				// Each digit d maps to its ASCII code 0x30 + d; any other character maps to 0x30.
				for (int i = 0; i < strsLength; i++) {
					String s = str.substring(i, i + 1);
					if (s.equals("0")) {
						result[i] = 0x30;
					} else if (s.equals("1")) {
						result[i] = 0x31;
					} else if (s.equals("2")) {
						result[i] = 0x32;
					} else if (s.equals("3")) {
						result[i] = 0x33;
					} else if (s.equals("4")) {
						result[i] = 0x34;
					} else if (s.equals("5")) {
						result[i] = 0x35;
					} else if (s.equals("6")) {
						result[i] = 0x36;
					} else if (s.equals("7")) {
						result[i] = 0x37;
					} else if (s.equals("8")) {
						result[i] = 0x38;
					} else if (s.equals("9")) {
						result[i] = 0x39;
					} else {
						result[i] = 0x30;
					}
				}
			}
			return result;
		}
	  
	  public static String stringCut(String str) {
			String result = null;
			if (new StringIsLawful().isStrEmpty(str)) {
				return result;
			}
			result = "";
			int mtop = 0;
			int mled = 0;
			int temp = 0;
			char temp1;
			// Reads decimal digits in pairs as first*16 + second: "4142" gives 65 and 66, "AB".
			// Hex letters throw NumberFormatException, and an odd final digit adds no character.
			for (int i = 0; i < str.length();) {
				if (i % 2 == 0) {
					mtop = Integer.parseInt(str.substring(i, i += 1)) * (16);
					temp += mtop;
				} else {
					mled = Integer.parseInt(str.substring(i, i += 1)) * (1);
					temp1 = (char) (temp + mled);
					
					result = result + temp1;
					temp = 0;
				}
			}
			return result;
		}
		  /******
		   * 功能:获取8个随机字节
		   * 
		   * @return
		   */
	  public static byte[] randomByte() {
			byte[] random = new byte[8];
			new SecureRandom().nextBytes(random);
			return random;
		}
	  
    public static String get4Random(){
    	SecureRandom random = new SecureRandom();  
        String temp = "";  
        // Each of the four digits comes from nextInt(9), so it lies between 0 and 8.
        for (int i = 0; i < 4; i++) {  
            temp += random.nextInt(9);  
        }  
        return temp;  
    }
		
		//随机生成2字节，转为4位十六进制字符串
	public static String random4Str() {
			byte[] random = new byte[2];
			// Two random bytes become four hex characters, for example {0x3C, 0x07} gives "3C07".
			new SecureRandom().nextBytes(random);
			return bcd2Str(random);
		}
		/**
		 * 判断字符串是否为数字
		 * 
		 * @param number
		 * @return
		 */
	public static boolean numberFomat(String number) {
			try {
				// The pattern checks only that every character is a digit, minus sign or dot, so
				// "1-2." passes; null is treated as "" and fails because at least one character is
				// required.
				String checkExpressions = "^[\\-\\d\\.]+$";
				if (number == null) {
					number = "";
				}
				if (!Pattern.matches(checkExpressions, number)) {
					throw new NumberFormatException();
				}
				return true;
			} catch (Exception e) {
				return false;
			}
		}
		/**
		 * 二进制转换为十六进制
		 * 
		 * @param bytes
		 * @return
		 */
	public static String bcd2Str(byte[] bytes) {
			StringBuffer temp = new StringBuffer(bytes.length * 2);
			char[] temp1 = { 'A', 'B', 'C', 'D', 'E', 'F' };
			for (int i = 0; i < bytes.length; i++) {
				// Each nibble is appended separately: 0 to 9 as its decimal digit, 10 to 15 as a
				// letter, so 0xA5 gives "A5".
				if (((bytes[i] & 0xf0) >> 4) <= 9) {
					temp.append((byte) ((bytes[i] & 0xf0) >> 4));
				} else {
					temp.append(temp1[((bytes[i] & 0xf0) >> 4) - 10]);
				}
				if (((bytes[i] & 0xf)) <= 9) {
					temp.append((byte) (bytes[i] & 0xf));
				} else {
					temp.append(temp1[(bytes[i] & 0xf) - 10]);
				}
			}
			return temp.toString();
		}
	
	public static String hideCardNumWithStar(String str) {
		String result = null;
		if (new StringIsLawful().isStrEmpty(str)) {
			return result;
		}
		// Keeps the first six and last four characters: "6222021234567890" gives
		// "622202******7890"; input shorter than six characters throws
		// StringIndexOutOfBoundsException.
		String temp1 = str.substring(0, 6);
		String temp2 = str.substring(str.length() - 4, str.length());
		result = temp1 + "******" + temp2;
		return result;
	}
	
	  /******
	   * 功能:获取随机字节
	   * @param bytenum 生成字节数组的长度
	   * @return
	   */
public static byte[] randomByte(int bytenum) {
		// A bytenum of zero gives an empty array, and a negative value throws
		// NegativeArraySizeException.
		byte[] random = new byte[bytenum];
		new SecureRandom().nextBytes(random);
		return random;
	}
}

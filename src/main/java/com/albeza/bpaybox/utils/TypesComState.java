/*
 * Eagerly created singleton that maps transaction state and type codes to display text and back.
 */
package com.albeza.bpaybox.utils;


public class TypesComState {
	
	private final static TypesComState instance = new TypesComState(); 
	
	public static TypesComState getInstance(){
		return instance;
	}
	
	/**
	 * Non-numeric or null traState throws NumberFormatException; states other than 0 and 1 keep
	 * the initial value.
	 */
	public String getTraSuccess(String traState) {
		String types="";
		int state=Integer.parseInt(traState);
		if(state==0){
			types="";
		}else if(1==state){
			types="";
		}
		return types;
	}
	/**
	 * Known codes are 10, 11 and 21 to 24; others keep the initial value, and non-numeric input
	 * throws.
	 */
	public  String getTraTypeString(String typeNum){
		String types="";
		int num=Integer.parseInt(typeNum);
		if(10==num){
			types="";
		}else if(11==num){
			types="";
		}else if(21==num){
			types="";
		}else if(22==num){
			types="";
		}else if(23==num){
			types="";
		}else if(24==num){
			types="";
		}
		return types;
	}
	/**
	 * The first matching equals check wins; a null traType matches none and keeps the initial
	 * value.
	 */
	public String getTraTypeNum(String traType){
		String types="";
		if("".equals(traType)){
			types="";
		}else if("".equals(traType)){
			types="10";
		}else if("".equals(traType)){
			types="11";
		}else if("".equals(traType)){
			types="21";
		}else if("".equals(traType)){
			types="22";
		}else if("".equals(traType)){
			types="23";
		}else if("".equals(traType)){
			types="24";
		}
		return types;
	}

}

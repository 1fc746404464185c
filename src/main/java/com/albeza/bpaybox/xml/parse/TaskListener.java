package com.albeza.bpaybox.xml.parse;

/**
 * 任务事件侦听器
 */
public interface TaskListener {
	/**
	 * 无法判断进行才用:
	 * 1、变成ＩＮＤＥＴＥＲＭＩＮＡＴＥ状态
	 * 2、文本数据反馈
	 * 3、进行抛异常判断
	 */
	public void onCheckAbort();
	
	/**
	 * 整数进度反馈
	 * @param iIntPost
	 */
	public void onChangeInt(int iIntPost);
	
	/**
	 * 文本显示时用
	 * @param sMsg
	 * @param iPost
	 */
	public void onChangeMsg(String sMsg,long iPost);
	
	/**
	 * 任务完成时调用！
	 * 1、变成０状态
	 * 
	 */
	public void onComplete();
}

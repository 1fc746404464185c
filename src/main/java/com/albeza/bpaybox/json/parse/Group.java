/*
 * A single catch-all bean that fastjson fills from many different replies. Each interface sets
 * only its own keys, and every other field stays null. Success is signalled in different places
 * per reply: header.succeed, success, respCode, resp or payStatus. A caller must therefore check
 * the field its own interface uses, not any single flag. All scalar values are strings, so numbers
 * such as page counts and amounts need parsing before comparison.
 */
package com.albeza.bpaybox.json.parse;

import java.util.List;

/**
 * json 应答(fastjson 解析), 各接口用到其中不同的字段
 */
public class Group {

	/**
	 * Also returned by getHearder; succeed inside it is the text true or false, not a boolean.
	 */
	private HeaderInfo header;

	/** 银行及联行号 **/
	private List<BodyInfo> body;

	private String name;

	private String str;

	/**
	 * A top-level success flag and errMsg, separate from those inside header; which pair a reply
	 * fills depends on its interface.
	 */
	private String success;

	private String errMsg;

	/** 1 还有下一页 **/
	private String isNext;

	/**
	 * data carries a list of transfer records and dataInfo a single one, both as DataInfo.
	 */
	private List<DataInfo> data;

	private DataInfo dataInfo;

	/** 0000 成功 **/
	private String respCode;

	private String respDesc;

	/**
	 * Order and recharge values such as fee, amount and price keep the reply's strings and need
	 * parsing before any arithmetic.
	 */
	private String fee;

	private String isNeedNameID;

	private String orderNo;

	private String amount;

	private String price;

	private String backUrl;

	private String catName;

	private String mobile;

	private String province;

	private String totalPages;

	/** 当前页, 从0起 **/
	private String number;

	private List<ContentInfo> content;

	private String title;

	/**
	 * Form fields can arrive here at the top level or nested as params.biz.form through ParamsInfo
	 * and BizInfo, depending on the reply.
	 */
	private List<FormInfo> form;

	/** 00 成功 **/
	private String resp;

	private String msg;

	private ParamsInfo params;

	/**
	 * Provinces for the utilities flow, each with its cities and payment companies.
	 */
	private List<CityCompanyInfo> citys;

	/** 00000 已支付, 10000 待定 **/
	private String payStatus;

	private String payStatusDesc;

	public HeaderInfo getHeader() {
		return header;
	}

	public void setHeader(HeaderInfo header) {
		this.header = header;
	}

	public List<BodyInfo> getBody() {
		return body;
	}

	public void setBody(List<BodyInfo> body) {
		this.body = body;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStr() {
		return str;
	}

	public void setStr(String str) {
		this.str = str;
	}

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	public String getIsNext() {
		return isNext;
	}

	public void setIsNext(String isNext) {
		this.isNext = isNext;
	}

	public List<DataInfo> getData() {
		return data;
	}

	public void setData(List<DataInfo> data) {
		this.data = data;
	}

	public DataInfo getDataInfo() {
		return dataInfo;
	}

	public void setDataInfo(DataInfo dataInfo) {
		this.dataInfo = dataInfo;
	}

	public String getRespCode() {
		return respCode;
	}

	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}

	public String getRespDesc() {
		return respDesc;
	}

	public void setRespDesc(String respDesc) {
		this.respDesc = respDesc;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getIsNeedNameID() {
		return isNeedNameID;
	}

	public void setIsNeedNameID(String isNeedNameID) {
		this.isNeedNameID = isNeedNameID;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getBackUrl() {
		return backUrl;
	}

	public void setBackUrl(String backUrl) {
		this.backUrl = backUrl;
	}

	public String getCatName() {
		return catName;
	}

	public void setCatName(String catName) {
		this.catName = catName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getTotalPages() {
		return totalPages;
	}

	public void setTotalPages(String totalPages) {
		this.totalPages = totalPages;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public List<ContentInfo> getContent() {
		return content;
	}

	public void setContent(List<ContentInfo> content) {
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<FormInfo> getForm() {
		return form;
	}

	public void setForm(List<FormInfo> form) {
		this.form = form;
	}

	public String getResp() {
		return resp;
	}

	public void setResp(String resp) {
		this.resp = resp;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public ParamsInfo getParams() {
		return params;
	}

	public void setParams(ParamsInfo params) {
		this.params = params;
	}

	public List<CityCompanyInfo> getCitys() {
		return citys;
	}

	public void setCitys(List<CityCompanyInfo> citys) {
		this.citys = citys;
	}

	public String getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}

	public String getPayStatusDesc() {
		return payStatusDesc;
	}

	public void setPayStatusDesc(String payStatusDesc) {
		this.payStatusDesc = payStatusDesc;
	}

	/** Same header as getHeader(); both spellings are read. **/
	public HeaderInfo getHearder() {
		return header;
	}

}

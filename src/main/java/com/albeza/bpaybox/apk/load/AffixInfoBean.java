/*
 * Serializable holder for one downloadable attachment. AffixDownloadAdapter joins its id and name
 * into a preferences key and downloads from its URL.
 */
package com.albeza.bpaybox.apk.load;

import java.io.Serializable;

/***
 * 
 * 文件信息
 * 
 */
public class AffixInfoBean implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable across builds as long as the
	 * field set stays compatible.
	 */
	private static final long serialVersionUID = -5184133590762842112L;
	
	private String affixId; //文件Id
	private String affixName;//文件名称
	private String downloadUrl;//下载路径
	private String affixAffiliation;//附件所属分类
	
	
	public String getAffixId() {
		return affixId;
	}
	
	public void setAffixId(String affixId) {
		this.affixId = affixId;
	}
	
	public String getAffixName() {
		return affixName;
	}
	
	public void setAffixName(String affixName) {
		this.affixName = affixName;
	}
	
	public String getDownloadUrl() {
		return downloadUrl;
	}
	
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
	
	
	public String getAffixAffiliation() {
		return affixAffiliation;
	}

	public void setAffixAffiliation(String affixAffiliation) {
		this.affixAffiliation = affixAffiliation;
	}
}

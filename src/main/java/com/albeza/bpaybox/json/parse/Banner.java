/*
 * Plain holder for one banner entry: public url, title and link, printed by toString.
 */
package com.albeza.bpaybox.json.parse;

/**
 * Banner 条目，记录图片的地址、标题和链接
 */
public class Banner {
	public String url;

	public String title;

	public String link;

	@Override
	public String toString() {
		return "Banner [url=" + url + ", title=" + title + ", link=" + link
				+ "]";
	}

}

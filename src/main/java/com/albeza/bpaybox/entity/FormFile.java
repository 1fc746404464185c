/*
 * Holds one file for a multipart upload: the name to send, the local file, the form field name and
 * a content type. The constructor sets every field once, and afterwards they are only read.
 */
package com.albeza.bpaybox.entity;

import java.io.File;

/**
 * 上传文件(multipart/form-data 的一个文件部分)
 */
public class FormFile {

	/**
	 * 上传后的文件名
	 */
	String fileName;
	/**
	 * 本地文件
	 */
	File file;
	/**
	 * 表单参数名
	 */
	String parameterName;
	/**
	 * 内容类型, 为空时按 application/octet-stream
	 */
	String contentType = "application/octet-stream";

	public FormFile(String fileName, File file, String parameterName, String contentType) {
		this.fileName = fileName;
		this.file = file;
		this.parameterName = parameterName;
		if (contentType != null) {
			this.contentType = contentType;
		}
	}

	public String getFileName() {
		return fileName;
	}

	public File getFile() {
		return file;
	}

	public String getParameterName() {
		return parameterName;
	}

	public String getContentType() {
		return contentType;
	}

}

/*
 * Mutable serializable holder for a type number and a text. The fixed serialVersionUID keeps
 * instances readable across builds while the fields stay compatible.
 */
package org.velroto.util;

import java.io.Serializable;

/**
 * 发送给分词服务器的原始数据：分词类型（0 最长匹配，1 最短路径）和待分词的字符串
 */
public class OriginalData implements Serializable {
	private static final long serialVersionUID = 1L;

	private int type;
	private String data;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}

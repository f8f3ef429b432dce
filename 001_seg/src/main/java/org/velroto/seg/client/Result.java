package org.velroto.seg.client;

import java.util.LinkedList;

/**
 * 用来封装服务器端返回的结果
 * 
 */
public class Result {
	private String text;
	private LinkedList<Word> wrodList;

	public Result(String str) {// 指定的字符串
		text = str;
		wrodList = new LinkedList<Word>();
		String[] words = str.split(" ");
		for (String word : words) {
			int index = word.lastIndexOf("/");
			if (index >= 0) {
				String sen = word.substring(0, index);
				String speech = word.substring(index + 1);
				Word w = new Word(sen, speech);
				wrodList.add(w);
			}
		}
	}

	public Result(LinkedList<Word> list) {
		wrodList = list;
		StringBuilder sb = new StringBuilder();
		for (Word w : list) {
			sb.append(w.getSentence());
			sb.append("/");
			sb.append(w.getSpeech());
			sb.append(" ");
		}
		text = sb.toString();
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public LinkedList<Word> getWrodList() {
		return wrodList;
	}

	public void setWrodList(LinkedList<Word> wrodList) {
		this.wrodList = wrodList;
	}

}

/*
 * Holds a segmentation result in two forms: text made of space-separated word/tag tokens, and a
 * list of Word objects. Each constructor derives one form from the other.
 */
package org.velroto.seg.client;

import java.util.LinkedList;

/**
 * 用来封装服务器端返回的结果
 * 
 */
public class Result {
	private String text;
	private LinkedList<Word> wordList;

	public Result(String str) {// 指定的字符串
		text = str;
		wordList = new LinkedList<Word>();
		String[] words = str.split(" ");
		for (String word : words) {
			// Splitting at the last slash keeps any slashes inside the word: "a/b/n" gives word
			// "a/b" and tag "n". Tokens with no slash are dropped.
			int index = word.lastIndexOf("/");
			if (index >= 0) {
				String sen = word.substring(0, index);
				String speech = word.substring(index + 1);
				Word w = new Word(sen, speech);
				wordList.add(w);
			}
		}
	}

	public Result(LinkedList<Word> list) {
		// The list is stored as given rather than copied. The rebuilt text ends with a trailing
		// space.
		wordList = list;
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

	public LinkedList<Word> getWordList() {
		return wordList;
	}

	public void setWordList(LinkedList<Word> wordList) {
		this.wordList = wordList;
	}

}

/*
 * Holds user-defined words with part-of-speech tags loaded from a file, and merges adjacent words
 * of a segmentation result into the longest dictionary entry they spell. reload fills wordMap and
 * raises maxLen, and combine uses maxLen to limit how far it looks ahead.
 */
package org.velroto.seg.client;

import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.velroto.util.ReaderUtil;

/**
 * 自定义词典
 *
 */
class UserDict {
	/**
	 * 自定义词库文件路径
	 */
	private String filePath;
	private Map<String, String> wordMap;
	/**
	 * Starts at Integer.MIN_VALUE. reload only ever raises it and never resets it.
	 */
	private int maxLen = Integer.MIN_VALUE;

	public UserDict(String filePath) {
		this.filePath = filePath;
		wordMap = new ConcurrentHashMap<String, String>();
		reload();
	}

	public UserDict() {
		filePath = "data/Song_singers.txt";
		wordMap = new ConcurrentHashMap<String, String>();
		reload();
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void reload() {
		wordMap.clear();
		ReaderUtil reader = new ReaderUtil(filePath);
		String line = null;
		System.out.println("开始加载用户词库" + filePath + ".....");
		int num = 0;
		while ((line = reader.readLine()) != null) {
			// A line with one field is stored with tag "nz", and a line with two fields as word
			// and tag. More than two fields, or a word longer than 20 characters, ends the process
			// with status 1.
			String[] parts = line.split("\\s+");
			if (parts.length > 2) {
				System.out.println("词典加载失败，典格式不对.....");
				System.exit(1);
			}
			if (parts[0].length() > 20) {
				System.out.println("词典加载失败，一个词的长度不能超过20个字符");
				System.exit(1);
			}
			maxLen = Math.max(maxLen, parts[0].length());
			if (parts.length == 2) {
				wordMap.put(parts[0], parts[1]);
			} else if (parts.length == 1) {
				wordMap.put(parts[0], "nz");
			}
			num++;
		}
		System.out.println("用户词典加载成功！共加载" + num + "个词！");
		reader.close();
	}

	public boolean isUserWord(String sen) {
		return wordMap.containsKey(sen);
	}

	/**
	 * Drains the input list. Each word polled from the front is joined with the following words
	 * one at a time until the joined length exceeds maxLen, and the last index where the join is a
	 * dictionary word is remembered. For example, given "大学", "生", "进行" with "大学生" in the
	 * dictionary, the join matches at i=0, so "生" is polled and "大学生" is emitted with its
	 * dictionary tag.
	 */
	public Result combine(Result preResult) {
		LinkedList<Word> aftList = new LinkedList<Word>();
		LinkedList<Word> preList = preResult.getWordList();
		Word w1 = null;
		while ((w1 = preList.poll()) != null) {
			StringBuilder sb = new StringBuilder(w1.getSentence());
			// 标识用户词的末尾位置
			int flag = -1;
			String speech = w1.getSpeech();
			// A single word found in the dictionary takes the dictionary's tag even when nothing
			// is merged with it.
			if (isUserWord(sb.toString())) {
				speech = wordMap.get(sb.toString());
			}
			for (int i = 0; i < preList.size(); i++) {
				Word w2 = preList.get(i);
				sb.append(w2.getSentence());
				if (sb.length() > maxLen) {
					break;
				}
				if (isUserWord(sb.toString())) {
					speech = wordMap.get(sb.toString());
					flag = i;
				}
			}
			sb.setLength(0);
			sb.append(w1.getSentence());
			for (int j = 0; j <= flag; j++) {
				sb.append(preList.poll().getSentence());
			}
			aftList.add(new Word(sb.toString(), speech));
		}
		return new Result(aftList);
	}

}

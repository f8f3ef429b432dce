/*
 * Loads a user word list, one word per line with an optional tag, and merges runs of adjacent
 * segmented words that together spell a listed word. reload fills wordMap and records the longest
 * word length. combine uses that length to stop extending a candidate early, and it consumes the
 * input Result's list while building a new one.
 */
package org.velroto.seg.client;

import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.velroto.util.ReaderUtil;

/**
 * 实现用户词典的组合
 * 
 */
class UserDict {

	private Map<String, String> wordMap; // 用来放置用户词典的Map
	private String filePath; // 用户词典文件路径
	/**
	 * Starts at Integer.MIN_VALUE so the first word sets it. reload never lowers it, so after a
	 * smaller dictionary is loaded it keeps the earlier maximum.
	 */
	private int maxLen = Integer.MIN_VALUE; // 记录用户词典中词语的最大长度

	public UserDict(String filePath) {
		this.filePath = filePath;
		wordMap = new ConcurrentHashMap<String, String>(); // 线程安全的map
		reload();
	}

	public UserDict() {
		this.filePath = "data/Song_singers.txt";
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
		int num = 0;
		System.out.println("开始加载用户词库" + filePath + ".....");
		while ((line = reader.readLine()) != null) {
			// A line with more than two fields, or a word over 20 characters, ends the process
			// with status 1. A one-field line gets the tag "nz".
			String[] strs = line.split("\\s+");// 按一个或多个空白字符分隔
			if (strs.length > 2) {
				System.out.println("词典加载失败，典格式不对.....");
				System.exit(1);
			}
			if (strs[0].length() > 20) {
				System.out.println("词典加载失败，一个词的长度不能超过20个字符");
				System.exit(1);
			}
			maxLen = Math.max(maxLen, strs[0].length());

			if (strs.length == 2)
				wordMap.put(strs[0], strs[1]);
			else if (strs.length == 1)
				wordMap.put(strs[0], "nz");
			num++;
		}
		System.out.println("用户词典加载成功！共加载" + num + "个词！");
		reader.close();
	}

	public boolean isUserWord(String sen) {
		return wordMap.containsKey(sen);
	}

	public Result combine(Result preResult) {
		LinkedList<Word> aftList = new LinkedList<Word>();
		LinkedList<Word> preList = preResult.getWordList();
		Word w1 = null, w2;
		int flag;
		// poll removes each word from the input list, so the Result passed in has an empty word
		// list afterwards.
		while ((w1 = preList.poll()) != null) {
			// The tag starts as the word's own, or the dictionary's tag if the single word is
			// itself listed.
			StringBuilder sb = new StringBuilder(w1.getSentence());
			flag = -1;
			String speech = w1.getSpeech();
			if (isUserWord(sb.toString()))
				speech = wordMap.get(sb.toString());
			// 向后拼接词语，记录能组成的最长用户词的位置
			for (int i = 0; i < preList.size(); i++) {
				// Example: for 华中, 科技, 大学 with 华中科技大学 listed, the text grows to 华中科技 at i=0 and
				// 华中科技大学 at i=1, so flag becomes 1 and that tag is used. The loop stops once the
				// joined length exceeds maxLen.
				w2 = preList.get(i);
				sb.append(w2.getSentence());
				if (sb.length() > maxLen)
					break;
				if (isUserWord(sb.toString())) {
					speech = wordMap.get(sb.toString());
					flag = i;
				}
			}
			sb.setLength(0);
			sb.append(w1.getSentence());
			// Consumes the flag+1 merged words. With flag at -1 nothing is taken, and w1 is
			// emitted alone.
			for (int j = 0; j <= flag; j++)
				sb.append(preList.poll().getSentence());
			aftList.add(new Word(sb.toString(), speech));
		}
		return new Result(aftList);
	}
}

/*
 * Single entry point that combines the two server clients with an optional user dictionary.
 * getInstance creates one Seg, which takes the MaxSeg and MinSeg singletons. maxSeg and minSeg
 * pass text straight through. segWithUserDictionary sends text to the type-0 client, parses the
 * reply into a Result, and lets UserDict merge adjacent words. setUserDictionary must be called
 * before segWithUserDictionary.
 */
package org.velroto.seg.client;

import java.io.IOException;

import org.velroto.seg.MaxSeg;
import org.velroto.seg.MinSeg;

/**
 * 封装分词服务器的接口类
 * 
 */
public class Seg {
	private static volatile Seg seg;
	private MaxSeg maxSeg;// 最长匹配分词
	private MinSeg minSeg;// 最短路径分词
	private UserDict userDict;// 用户词典

	public static Seg getInstance() {
		if (seg == null) {
			synchronized (Seg.class) {
				if (seg == null)
					seg = new Seg();
			}
		}
		return seg;
	}

	private Seg() {
		maxSeg = MaxSeg.getInstance();
		minSeg = MinSeg.getInstance();
	}

	/**
	 * 设置用户词典<br>
	 * 格式：一个词，回车，另一个词，........回车， eg：傻乎乎 Adj<br>
	 * 词性的缩写可以查看分词效果判断是否符合自己的要求
	 */
	public void setUserDictionary(String file) {
		// The first call builds the dictionary from the file. Later calls keep the same UserDict,
		// point it at the new path and reload it, which clears the old entries first.
		if (userDict == null) {
			userDict = new UserDict(file);
		} else {
			userDict.setFilePath(file);
			userDict.reload();
		}
	}

	/**
	 * 根据最长匹配算法得到的分词效果
	 */
	public String maxSeg(String str) throws IOException {
		return maxSeg.seg(str);
	}

	/**
	 * 根据最短路径算法得到分词效果
	 */
	public String minSeg(String str) throws IOException {
		return minSeg.seg(str);
	}

	/**
	 * 基于用户词典的分词结果，必须要设置用户词典，否则程序退出
	 */
	public String segWithUserDictionary(String str) throws IOException {
		// Without a dictionary the whole process exits with status 0 instead of returning.
		if (userDict == null) {
			System.out.println("segWithUserDictionary失败，请先设置用户词典");
			System.exit(0);
		}
		String segmented = maxSeg(str);
		// 输入为空时没有分词结果，直接返回
		if (segmented == null) {
			return null;
		}
		// The server reply is parsed into Word objects so that combine can merge neighbours; the
		// merged text is returned.
		Result result = new Result(segmented);
		Result aftResult = userDict.combine(result);
		return aftResult.getText();
	}

	protected void close() {
		// Both connections are closed and both client singletons are cleared.
		maxSeg.close();
		minSeg.close();
	}

	public static void main(String[] args) throws IOException {
		Seg seg = Seg.getInstance();
		System.out.println(seg.maxSeg("研究生命起源"));
		System.out.println(seg.minSeg("研究生命起源"));
		seg.setUserDictionary("data/dic.txt");
		System.out.println(seg.segWithUserDictionary("我要去华中科技大学"));
		System.out.println(seg.segWithUserDictionary("我要去长城张三电影院加油站"));
		seg.close();
	}
}

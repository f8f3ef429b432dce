/*
 * Wraps a BufferedReader that decodes a file as UTF-8. Opening and reading turn IOException into
 * UncheckedIOException, so callers need no throws clause; close only prints its failure.
 */
package org.velroto.util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;

/**
 * 按行读取UTF-8编码的文本文件（如用户词典）
 */
public class ReaderUtil {
	private BufferedReader reader;

	/**
	 * The file opens here; a missing file throws UncheckedIOException wrapping
	 * FileNotFoundException.
	 */
	public ReaderUtil(String filePath) {
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(filePath), "utf-8"));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * 读取下一行，文件结束时返回null
	 */
	public String readLine() {
		try {
			return reader.readLine();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Reading after close throws UncheckedIOException, because the closed stream fails.
	 */
	public void close() {
		try {
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

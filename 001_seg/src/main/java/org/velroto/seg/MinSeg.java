/*
 * Does the same as the type-0 client over its own socket, but marks each request with type 1.
 * getInstance opens one connection on first use. seg sends one request and reads one reply line
 * under the instance lock. close releases the socket and clears the singleton, so a later
 * getInstance reconnects.
 */
package org.velroto.seg;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.net.Socket;
import java.net.UnknownHostException;

import org.velroto.util.OriginalData;

/**
 * 最短路径分词
 * 
 */
public class MinSeg {
	/**
	 * Volatile, so the double-checked locking in getInstance never exposes a half-built instance.
	 */
	private static volatile MinSeg seg;
	private Socket socket;
	private ObjectOutputStream out;
	private BufferedReader in;

	/**
	 * 获取分词的唯一实例
	 */
	public static MinSeg getInstance() {
		if (seg == null) {
			synchronized (MinSeg.class) {
				if (seg == null)
					seg = new MinSeg();
			}
		}
		return seg;
	}

	/**
	 * 关闭所有socket
	 */
	public void close() {
		try {
			out.close();
			in.close();
			socket.close();
			seg = null;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * MinSeg构造函数
	 */
	protected MinSeg() {
		try {
			// The host is read from the seg.host system property, falling back to a fixed default;
			// the port is 10000.
			socket = new Socket(System.getProperty("seg.host", "192.168.130.63"), 10000);
			out = new ObjectOutputStream(new BufferedOutputStream(socket
					.getOutputStream()));
			in = new BufferedReader(new InputStreamReader(socket
					.getInputStream(), "utf-8"));
		} catch (UnknownHostException e) {
			System.out.println("服务器找不到");
			throw new UncheckedIOException(e);
		} catch (IOException e) {
			e.printStackTrace();
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * 用来向最短路径分词服务器发送待分词的字符串
	 */
	public String seg(String data) throws IOException {
		// Empty or null input returns null without any network traffic.
		if (data != null && data.length() != 0) {
			OriginalData od = new OriginalData();
			od.setType(1);// 设置为最短路径分词的类型
			od.setData(data);
			try {
				String re;
				// One lock spans write, flush and read so that each reply is matched to the
				// request that produced it.
				synchronized (this) {
					out.writeObject(od);
					out.flush();
					re = in.readLine();
					// Resetting after each exchange keeps the stream from holding references to
					// every request sent.
					out.reset();
				}
				// A null line signals end of stream, which is reported as an EOFException.
				if (re == null)
					throw new EOFException("服务器关闭了连接");
				return re;
			} catch (Exception e) {
				e.printStackTrace();
				throw e;
			}
		} else {
			System.out.println("输入的字符串不能为空");
			return null;
		}
	}
}

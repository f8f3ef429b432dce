package org.velroto.seg.server;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.velroto.util.OriginalData;

import com.hankcs.hanlp.seg.Segment;
import com.hankcs.hanlp.seg.Dijkstra.DijkstraSegment;
import com.hankcs.hanlp.seg.Other.DoubleArrayTrieSegment;
import com.hankcs.hanlp.seg.common.Term;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * 分词服务器的替身（stand-in）：真正的分词服务器不在本仓库中，这里用 HanLP 做真实的分词。
 * 只在本机回环地址上监听：socket 端口 10000（001_seg 的 MaxSeg、MinSeg 发来 OriginalData 对象流，
 * 每个对象回一行UTF-8），HTTP 端口 8888（002_client、003_client，segstr 和 mode 在查询串或表单中）。
 * 分词结果为用空格连接的“词/词性”。
 */
public class SegServer {
	private static final Segment MAX_SEG = new DoubleArrayTrieSegment().enablePartOfSpeechTagging(true);// 最长匹配
	private static final Segment MIN_SEG = new DijkstraSegment();// 最短路径

	private final ServerSocket serverSocket;
	private final HttpServer httpServer;
	private final Thread acceptor;

	private SegServer() throws IOException {
		// HanLP 在第一次分词时加载词典，先加载好再监听
		seg(true, "研究");
		seg(false, "研究");
		InetAddress loopback = InetAddress.getLoopbackAddress();
		serverSocket = new ServerSocket(10000, 50, loopback);
		httpServer = HttpServer.create(new InetSocketAddress(loopback, 8888), 0);
		httpServer.createContext("/", this::answer);
		httpServer.start();
		acceptor = daemon(this::accept);
	}

	/**
	 * 启动 socket 和 HTTP 两个监听
	 */
	public static SegServer start() throws IOException {
		return new SegServer();
	}

	public void stop() {
		httpServer.stop(0);
		try {
			serverSocket.close();
			acceptor.join();// 监听线程退出后端口才真正关闭
		} catch (IOException | InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * max 为 true 时最长匹配，否则最短路径
	 */
	static String seg(boolean max, String text) {
		StringBuilder sb = new StringBuilder();
		for (Term term : (max ? MAX_SEG : MIN_SEG).seg(text)) {
			if (sb.length() > 0)
				sb.append(' ');
			sb.append(term);
		}
		return sb.toString();
	}

	private static Thread daemon(Runnable task) {
		Thread thread = new Thread(task);
		thread.setDaemon(true);
		thread.start();
		return thread;
	}

	private void accept() {
		try {
			while (true) {
				Socket socket = serverSocket.accept();
				daemon(() -> serve(socket));// 每个连接一个线程，MaxSeg 和 MinSeg 各占一个连接
			}
		} catch (IOException e) {
			// 监听已关闭
		}
	}

	/**
	 * 一个连接上依次读取 OriginalData，类型 0 最长匹配，1 最短路径，每个回一行
	 */
	private void serve(Socket socket) {
		try (Socket s = socket) {
			ObjectInputStream in = new ObjectInputStream(s.getInputStream());
			Writer out = new OutputStreamWriter(s.getOutputStream(), "utf-8");
			while (true) {
				OriginalData od = (OriginalData) in.readObject();
				out.write(seg(od.getType() == 0, od.getData()) + "\n");
				out.flush();
			}
		} catch (EOFException e) {
			// 客户端关闭了连接
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * HTTP：segstr 和 mode 取自查询串或UTF-8表单，mode=true 最长匹配，其他最短路径
	 */
	private void answer(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		parse(exchange.getRequestURI().getRawQuery(), params);
		parse(new BufferedReader(new InputStreamReader(exchange.getRequestBody(), "utf-8")).readLine(), params);
		byte[] body = seg("true".equals(params.get("mode")), params.get("segstr")).getBytes("utf-8");
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static void parse(String encoded, Map<String, String> params) throws UnsupportedEncodingException {
		if (encoded == null)
			return;
		for (String pair : encoded.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "utf-8"));
		}
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("分词服务器替身已启动：socket 端口 10000，HTTP 端口 8888（127.0.0.1）");
	}
}

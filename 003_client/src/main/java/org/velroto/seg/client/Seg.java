/*
 * Sends text to an HTTP segmentation service and returns the service's reply as a string. One
 * shared instance, made by getInstance, holds a single HttpClient and the base URI. maxSeg and
 * minSeg each build a POST with the URL-encoded text in the segstr query parameter plus a mode
 * flag. Failures come back as strings starting with error--- rather than as exceptions: input over
 * 2000 characters, a non-200 status, or any exception during the call.
 */
package org.velroto.seg.client;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class Seg {
	/**
	 * volatile lets the double-checked locking in getInstance hand other threads a fully
	 * constructed instance.
	 */
	private static volatile Seg seg;
	private HttpClient httpclient;
	private String uri;

	/**
	 * Only the first call's uri is used; later calls return the existing instance whatever uri
	 * they pass.
	 */
	public static Seg getInstance(String uri) {
		if (seg == null) {
			synchronized (Seg.class) {
				if (seg == null) {
					seg = new Seg(uri);
				}
			}
		}
		return seg;

	}

	@SuppressWarnings("deprecation")
	private Seg(String uri) {

		this.uri = uri;
		// 新建httpclient
		httpclient = new DefaultHttpClient();

	}

	/**
	 * 对查询参数进行URL编码
	 */
	private static String encode(String str) {
		try {
			// UTF-8 is always supported, so the catch only converts the checked exception.
			return URLEncoder.encode(str, "utf-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 最大化切分句子
	 * 
	 * @param str 字符串句子
	 * @return 切分结果
	 */
	public String maxSeg(String str) throws ClientProtocolException, IOException {
		// The limit counts UTF-16 chars, so a 2001-char input is refused before any request is
		// sent.
		if (str.length() > 2000) {
			return "error---一次传输字符串太长";
		}
		System.out.println(str.length());

		HttpPost httppost = new HttpPost(uri + "?segstr=" + encode(str) + "&mode=true");
		String re = null;
		try {

			HttpResponse response = httpclient.execute(httppost);

			re = EntityUtils.toString(response.getEntity(), "utf-8");
			// The body is read first and then replaced by the status line text when the status is
			// not 200.
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				re = "error---" + response.getStatusLine();
			}

		} catch (Exception e) {
			e.printStackTrace();
			re = "error---" + e;
		}

		return re;
	}

	/**
	 * 最小化切分句子
	 * 
	 * @param str 字符串句子
	 * @return 切分结果
	 */
	public String minSeg(String str) {
		if (str.length() > 2000) {
			return "error---一次传输字符串太长";
		}

		// Same flow as maxSeg; only mode differs, sent as false here.
		HttpPost httppost = new HttpPost(uri + "?segstr=" + encode(str) + "&mode=false");
		String re = null;
		try {

			HttpResponse response = httpclient.execute(httppost);

			re = EntityUtils.toString(response.getEntity(), "utf-8");
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				re = "error---" + response.getStatusLine();
			}

		} catch (Exception e) {
			e.printStackTrace();
			re = "error---" + e;
		}

		return re;
	}

	/**
	 * Manual check against a service on localhost port 8888.
	 */
	public static void main(String[] args) throws ClientProtocolException, IOException {
		Seg seg = Seg.getInstance("http://localhost:8888/API/rest/seg");
		System.out.println(seg.maxSeg("西南交通大学位于四川省成都市金牛区"));

	}

}

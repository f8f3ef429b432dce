/*
 * Integration tests for a client built from a URL alone, with no user dictionary. Besides exact
 * segmentation results, they check two failures: a 2001-character string, and an HTTP 500 reply.
 * Both must come back as error--- text, not exceptions. minSegUsesShortestPath has no throws
 * clause, so minSeg declares no checked exception.
 */
package org.velroto.seg.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.velroto.seg.server.SegServer;

import com.sun.net.httpserver.HttpServer;

public class SegTest {
	private static SegServer server;
	private static Seg seg;

	@BeforeClass
	public static void start() throws IOException {
		server = SegServer.start();
		seg = Seg.getInstance("http://127.0.0.1:8888/API/rest/seg");
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	@Test
	public void maxSegUsesMaximumMatching() throws IOException {
		assertEquals("研究生/n 命/n 起源/n", seg.maxSeg("研究生命起源"));
	}

	@Test
	public void minSegUsesShortestPath() {
		assertEquals("研究/vn 生命/n 起源/n", seg.minSeg("研究生命起源"));
	}

	@Test
	public void overlongStringIsRefused() throws IOException {
		// new char[2001] is all '\0', so replace gives 2001 copies of 字.
		String str = new String(new char[2001]).replace('\0', '字');
		// Both modes must return this exact error text for the overlong input.
		assertEquals("error---一次传输字符串太长", seg.maxSeg(str));
		assertEquals("error---一次传输字符串太长", seg.minSeg(str));
	}

	@Test
	public void errorStatusIsAnsweredAsError() throws IOException {
		server.stop();
		HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8888), 0);
		failing.createContext("/", exchange -> {
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
		});
		failing.start();
		try {
			String answer = seg.maxSeg("研究生命起源");
			assertTrue(answer, answer.startsWith("error---"));
			answer = seg.minSeg("研究生命起源");
			assertTrue(answer, answer.startsWith("error---"));
		} finally {
			// The failing server is stopped first, since it holds port 8888, the port the client
			// URL names.
			failing.stop(0);
			server = SegServer.start();
		}
	}
}

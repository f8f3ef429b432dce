/*
 * Integration tests run the client against a live SegServer, started once for the class. They
 * compare exact segmentation strings for maximum matching, shortest path and the user dictionary.
 * The dictionary path is relative to the working directory, so the tests run from a module folder
 * next to data. The failure test stops the server and restarts it in finally, so the later tests
 * and stop still find one running.
 */
package org.velroto.seg.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.velroto.seg.MaxSeg;
import org.velroto.seg.MinSeg;
import org.velroto.seg.server.SegServer;

public class SegTest {
	private static SegServer server;
	private static Seg seg;

	@BeforeClass
	public static void start() throws IOException {
		server = SegServer.start();
		seg = Seg.getInstance();
		seg.setUserDictionary("../data/dic.txt");
	}

	@AfterClass
	public static void stop() {
		seg.close();
		server.stop();
	}

	@Test
	public void maxSegUsesMaximumMatching() throws IOException {
		assertEquals("研究生/n 命/n 起源/n", seg.maxSeg("研究生命起源"));
	}

	@Test
	public void minSegUsesShortestPath() throws IOException {
		assertEquals("研究/vn 生命/n 起源/n", seg.minSeg("研究生命起源"));
	}

	@Test
	public void userDictionaryMergesItsWordsWithTheirTags() throws IOException {
		// Output from segWithUserDictionary ends with a space, unlike maxSeg and minSeg, and the
		// space inside the second input gives no token.
		assertEquals("我/r 要/v 去/v 华中科技大学/nt 长城张三电影院/nz 加油站/n ",
				seg.segWithUserDictionary("我要去华中科技大学长城张三电影院加油站"));
		assertEquals("我/r 要/v 去/v 华中科技大学/nt ", seg.segWithUserDictionary("我要去 华中科技大学"));
	}

	@Test
	public void emptyStringIsRefused() throws IOException {
		assertNull(seg.maxSeg(""));
		assertNull(seg.minSeg(""));
		assertNull(seg.segWithUserDictionary(""));
	}

	@Test
	public void serverFailuresAreThrown() throws IOException {
		server.stop();
		try {
			try {
				// With nothing listening, the constructor itself must throw UncheckedIOException.
				new MinSeg() {};
				fail("refused connection kept");
			} catch (UncheckedIOException e) {
			}
			// The socket is bound before the MaxSeg is made, so its connection waits in the
			// backlog; accepting and closing it leaves seg a dead stream that must raise
			// IOException.
			try (ServerSocket closing = new ServerSocket(10000, 50, InetAddress.getLoopbackAddress())) {
				MaxSeg maxSeg = new MaxSeg() {};
				closing.accept().close();
				try {
					maxSeg.seg("研究生命起源");
					fail("closed stream answered");
				} catch (IOException e) {
				}
			}
		} finally {
			server = SegServer.start();
		}
	}
}

/*
 * Integration tests for the HTTP client, which Seg.getInstance builds from the service URL and two
 * further arguments. The user dictionary path is relative to the working directory. Segmentation
 * results are checked as exact strings. The failure test checks that an unreachable service and
 * one answering HTTP 500 both come back as text starting with error--- rather than as an
 * exception. It restarts the server in finally so the other tests and stop still find one.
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
        seg = Seg.getInstance("http://127.0.0.1:8888/SegAPI/rest/seg", "defualt", "YOUR_SECRET");
        seg.setUserDictionary("../data/dic.txt");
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
    public void minSegUsesShortestPath() throws IOException {
        assertEquals("研究/vn 生命/n 起源/n", seg.minSeg("研究生命起源"));
    }

    @Test
    public void userDictionaryMergesItsWordsWithTheirTags() throws IOException {
        assertEquals("我/r 要/v 去/v 华中科技大学/nt 长城张三电影院/nz 加油站/n ",
                seg.segWithUserDictionary("我要去华中科技大学长城张三电影院加油站"));
    }

    @Test
    public void failingServiceAnswersErrorAfterOneRetry() throws IOException {
        server.stop();
        try {
            long begin = System.currentTimeMillis();
            String answer = seg.maxSeg("研究生命起源");
            // At least 300 ms must pass before the unreachable service is reported.
            assertTrue(System.currentTimeMillis() - begin >= 300);
            // The answer doubles as the failure message, so a failing run shows what came back.
            assertTrue(answer, answer.startsWith("error---"));
            // segWithUserDictionary must give the very same error text as maxSeg.
            assertEquals(answer, seg.segWithUserDictionary("研究生命起源"));

            // Port 8888 is free because the server was just stopped; this handler answers every
            // path with status 500 and no body (length -1).
            HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8888), 0);
            failing.createContext("/", exchange -> {
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
            });
            failing.start();
            try {
                answer = seg.maxSeg("研究生命起源");
                assertTrue(answer, answer.startsWith("error---"));
                assertEquals(answer, seg.segWithUserDictionary("研究生命起源"));
            } finally {
                // stop(0) releases the port at once, so the restart in the outer finally can bind
                // it.
                failing.stop(0);
            }
        } finally {
            server = SegServer.start();
        }
    }
}

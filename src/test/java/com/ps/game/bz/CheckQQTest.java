/*
 * Tests CheckQQ.isOnline against the local QqOnlineService, reached by setting the JVM HTTP proxy
 * properties. The expected results are 0 for a number the service lists as online, 1 for another
 * number, and 2 for a non-numeric number or when no connection can be made.
 */
package com.ps.game.bz;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.net.ServerSocket;

import org.junit.Test;

import qqonline.QqOnlineService;

public class CheckQQTest {
	// 用 JVM 的代理设置把查询指向本机的替身服务
	private static void proxyTo(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	@Test
	public void answersOnlineOfflineAndFailure() throws Exception {
		HttpServer service = QqOnlineService.start(0, "12345");
		try {
			proxyTo(service.getAddress().getPort());
			assertEquals(0, CheckQQ.isOnline("12345"));
			assertEquals(1, CheckQQ.isOnline("54321"));
			assertEquals(2, CheckQQ.isOnline("abc"));
		} finally {
			service.stop(0);
		}
		int closed;
		// Binding port 0 and then closing the socket leaves a free port with nothing listening, so
		// the proxied request cannot connect.
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		proxyTo(closed);
		assertEquals(2, CheckQQ.isOnline("12345"));
		System.clearProperty("http.proxyHost");
	}
}

/*
 * 替身：QQ 在线状态查询网络服务（此处无法访问真实服务）。
 * 回答 qqCheckOnline 请求中的 qqCode：启动时给出的号码为在线 Y，其他号码为离线 N，不是数字时回答 Error。
 * 独立运行：java stubs/qqonline/qqonline/QqOnlineService.java 端口 QQ号...
 * 游戏用 JVM 的 http.proxyHost=127.0.0.1 与 http.proxyPort=端口 把请求指向它。
 */
package qqonline;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class QqOnlineService {
	public static HttpServer start(int port, String... onlineQq) throws IOException {
		Set<String> online = new HashSet<String>(Arrays.asList(onlineQq));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/webservices/qqOnlineWebService.asmx/qqCheckOnline", exchange -> {
			String query = exchange.getRequestURI().getQuery();
			String code = query != null && query.startsWith("qqCode=") ? query.substring(7) : "";
			String state = !code.matches("[0-9]+") ? "Error" : online.contains(code) ? "Y" : "N";
			byte[] body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<string>" + state + "</string>")
					.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), Arrays.copyOfRange(args, 1, args.length));
		System.out.println("QQ online stand-in on 127.0.0.1:" + args[0]);
	}
}

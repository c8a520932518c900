/*
 * 广告服务器的替身(stand-in): 代替 SDK 的 offer/log 服务器和广点通的 mi/stats/trace 接口,
 * 以及广告所指向的链接(rl 点击链接, APK, 落地页, 监测链接). 不是真正的广告服务, 只在 127.0.0.1 上,
 * 启动时选定提供哪种广告, 每个应答都由收到的请求构造, 并打印收到的每个请求.
 *
 *   java stubs/adserver/AdServer.java <port> <gdt|app|url|html>
 *   gdt: 广点通普通链接广告  app: 广点通应用下载广告(acttype 1)  url/html: HTML广告(网址/代码)
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdServer {

	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private final HttpServer server;
	private final String kind;

	public AdServer(int port, String kind) throws IOException {
		this.kind = kind;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String base() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** 收到的以 path 开头的请求 */
	public List<String> received(String path) {
		List<String> out = new ArrayList<String>();
		synchronized (requests) {
			for (String r : requests) {
				if (r.startsWith(path)) {
					out.add(r);
				}
			}
		}
		return out;
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String query = ex.getRequestURI().getRawQuery();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> p = parse(query);
		p.putAll(parse(body));
		String line = path + " " + p;
		requests.add(line);
		System.out.println("[ad stand-in] " + ex.getRequestMethod() + " " + line);
		String host = "http://" + ex.getRequestHeaders().getFirst("Host");
		String id = "ad-" + p.get("identity");
		switch (path) {
		case "/offer":
			if (kind.equals("gdt") || kind.equals("app")) {
				reply(ex, 200, "{\"status\":1,\"message\":\"ok\",\"data\":{\"id\":\"" + id
						+ "\",\"adv\":\"40002\",\"time\":\"20\",\"config\":{\"key\":\"app-" + p.get("key")
						+ "\",\"sec\":\"pos-" + p.get("identity") + "\",\"type\":\"1\",\"width\":\"640\",\"height\":\"100\"}}}");
			} else {
				boolean url = kind.equals("url");
				String html = url ? host + "/page?ad=" + id : "<a href='#'>" + id + "</a>";
				reply(ex, 200, "{\"status\":1,\"message\":\"ok\",\"data\":{\"id\":\"" + id
						+ "\",\"adv\":\"40001\",\"time\":\"20\",\"ad\":{\"id\":\"" + id + "\",\"is_html\":" + (url ? 1 : 0)
						+ ",\"html\":\"" + html + "\",\"action\":\"open\",\"click_url\":\"" + host + "/landing?ad=" + id
						+ "\",\"tracking\":{\"impression\":[\"" + host + "/imp?n=1&ad=" + id + "\",\"" + host
						+ "/imp?n=2&ad=" + id + "\"],\"click\":[\"" + host + "/clk?n=1&ad=" + id + "\"]}}}}");
			}
			break;
		case "/mi":
			String posid = p.get("posid");
			String viewid = "view-" + posid;
			reply(ex, 200, "{\"ret\":0,\"rpt\":0,\"msg\":\"\",\"data\":{\"" + posid + "\":{\"list\":[{\"viewid\":\""
					+ viewid + "\",\"rl\":\"" + host + "/rl?viewid=" + viewid + "\",\"acttype\":\""
					+ (kind.equals("app") ? 1 : 0) + "\",\"targetid\":\"target-" + posid
					+ "\",\"html_snippet\":\"<div>" + viewid + " " + p.get("posw") + "x" + p.get("posh")
					+ "</div>\",\"ext\":{\"appname\":\"demo\"}}]}}}");
			break;
		case "/rl":
			if ("1".equals(p.get("acttype"))) {
				String clickid = "click-" + p.get("viewid") + "-" + requests.size();
				reply(ex, 200, "{\"ret\":0,\"data\":{\"clickid\":\"" + clickid + "\",\"dstlink\":\"" + host
						+ "/app.apk?viewid=" + p.get("viewid") + "\"}}");
			} else {
				ex.getResponseHeaders().add("Location", host + "/landing?viewid=" + p.get("viewid"));
				reply(ex, 302, "");
			}
			break;
		case "/app.apk":
			reply(ex, 200, "APK " + p.get("viewid"));
			break;
		case "/log":
			reply(ex, 200, "{\"status\":1,\"type\":\"" + p.get("type") + "\"}");
			break;
		case "/stats":
			reply(ex, 204, null);
			break;
		default:// /trace, 监测链接, 落地页
			reply(ex, 200, "<html><body>" + line + "</body></html>");
		}
	}

	private static void reply(HttpExchange ex, int code, String text) throws IOException {
		byte[] bytes = text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(code, text == null ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static Map<String, String> parse(String form) {
		Map<String, String> map = new HashMap<String, String>();
		if (form == null || form.isEmpty()) {
			return map;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
					eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return map;
	}

	public static void main(String[] args) throws IOException {
		AdServer s = new AdServer(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "gdt");
		System.out.println("[ad stand-in] " + s.kind + " ads on " + s.base());
	}
}

/*
 * Stand-in for the ads service the app talks to at http://ads-server.example/ (an ad service is
 * not rebuilt here). GET serves the file at the URL's path from a folder it is given, so
 * tai_android_icons/get_all_ads.php is a JSON file there; POST to the click-count endpoint counts
 * and prints the link and type it got and replies {"success":1}. Point the JVM's
 * http.proxyHost/http.proxyPort at it so the app's URLs stay as written.
 * Run: java adsserver.AdsServer <port> <folder>
 */
package adsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdsServer {

	public static final String CLICK_PATH = "/tai_android_icons/update_thongke.php";

	/** Each click received, as "link type". */
	public final List<String> clicks = new CopyOnWriteArrayList<>();
	private final HttpServer server;
	private final File folder;

	public AdsServer(int port, File folder) throws IOException {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		int status = 200;
		if ("POST".equals(exchange.getRequestMethod()) && CLICK_PATH.equals(path)) {
			String link = "", type = "";
			for (String pair : new String(exchange.getRequestBody().readAllBytes(), "UTF-8").split("&")) {
				String[] kv = pair.split("=", 2);
				String value = kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "";
				if (kv[0].equals("link"))
					link = value;
				else if (kv[0].equals("type"))
					type = value;
			}
			clicks.add(link + " " + type);
			System.out.println("click " + clicks.size() + ": link=" + link + " type=" + type);
			body = "{\"success\":1}".getBytes("UTF-8");
		} else {
			File file = new File(folder, path);
			if ("GET".equals(exchange.getRequestMethod()) && file.isFile()) {
				body = Files.readAllBytes(file.toPath());
			} else {
				status = 404;
				body = "not found".getBytes("UTF-8");
			}
		}
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		AdsServer server = new AdsServer(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("ads server on port " + server.port() + " serving " + args[1]);
	}
}

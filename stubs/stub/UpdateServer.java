/*
 * Stand-in for the app's update server, written from the app's side of the exchange
 * (UpdateChecker), not from the real server. It answers UpdateChecker's GET "...?act=json&_=<ms>"
 * with the release file handed to it, JSON {versionCode, versionName, date, fsize, changes, url},
 * re-read at each request; other queries get 404. Only 127.0.0.1.
 * Start: java stubs/stub/UpdateServer.java <port> <release.json>
 * then set the app's preferences update_url (and update_mirror_url) to http://127.0.0.1:<port>/
 */
package stub;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class UpdateServer {

	/** Starts on the given port (0: any free one); the bound port is server.getAddress().getPort(). */
	public static HttpServer start(int port, final File release) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", ex -> {
			String query = "&" + ex.getRequestURI().getRawQuery() + "&";
			byte[] body = "not found".getBytes("UTF-8");
			int code = 404;
			if (query.contains("&act=json&") && release.isFile()) {
				body = Files.readAllBytes(release.toPath());
				code = 200;
			}
			ex.getResponseHeaders().set("Content-Type", code == 200 ? "application/json; charset=utf-8" : "text/plain");
			ex.sendResponseHeaders(code, body.length);
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("Update server stand-in: http://127.0.0.1:" + server.getAddress().getPort() + "/ serving " + args[1]);
	}
}

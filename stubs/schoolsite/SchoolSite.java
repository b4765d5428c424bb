/*
 * Stand-in for the school's web site, which can't be had here. A small HTTP server on 127.0.0.1
 * that serves the site's two pages from a folder, for any host name it is asked for: the path
 * of the request names the file, and a folder's page is its index.html ("/" is the home page,
 * "/zastepstwa/" the substitutions page). The app reaches it as its HTTP proxy
 * (http.proxyHost=127.0.0.1, http.proxyPort=PORT), so the addresses in the code stay as they are.
 *
 * Run: java stubs/schoolsite/SchoolSite.java PORT [FOLDER]     (FOLDER is stubs/site when left out)
 */
package schoolsite;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class SchoolSite {

	/** Starts serving the pages of folder on port (0 takes a free one) and returns the server. */
	public static HttpServer start(int port, final File folder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				File page = new File(folder, exchange.getRequestURI().getPath());
				if (page.isDirectory()) {
					page = new File(page, "index.html");
				}
				int status = page.isFile() ? 200 : 404;
				byte[] body = status == 200 ? Files.readAllBytes(page.toPath())
						: "Nie znaleziono strony".getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
				exchange.sendResponseHeaders(status, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		File folder = new File(args.length > 1 ? args[1] : "stubs/site");
		HttpServer server = start(Integer.parseInt(args[0]), folder);
		System.out.println("School site stand-in: serving " + folder + " on 127.0.0.1:"
				+ server.getAddress().getPort());
	}
}

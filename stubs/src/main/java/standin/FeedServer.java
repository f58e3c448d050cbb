// Stand-in for HypLoot's files feed: answers every GET with the RSS file it is given, as XML.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpServer;

public class FeedServer {
	/** Serves the file on 127.0.0.1 at the port; the JVM's http.proxyHost and http.proxyPort send requests here. */
	public static HttpServer start(int port, File feed) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			byte[] body = Files.readAllBytes(feed.toPath());
			exchange.getResponseHeaders().set("Content-Type", "application/rss+xml");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	/** Arguments: the port and the RSS file. */
	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("Serving " + args[1] + " on 127.0.0.1:" + args[0]);
	}
}

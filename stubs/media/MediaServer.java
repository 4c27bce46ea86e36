// Stand-in for the media server and the ad server, which cannot be had here; not the real service.
// Serves the files under stubs/data by path (pictures, sound files, ads/<section>.json) and answers
// /binauralbeats.asmx/beats?filter=paid (or any other filter, for the free beats) with
// {"data":[...]}: the beats of data/catalog.json, one a line, whose paid flag matches.
// Run: java stubs/media/MediaServer.java 8080, then use 127.0.0.1:8080 as the HTTP proxy.

package media;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class MediaServer {

	public static HttpServer start(int port, Path data) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			URI uri = exchange.getRequestURI();
			Path file = data.resolve("." + uri.getPath()).normalize();
			byte[] body = null;
			if (uri.getPath().equals("/binauralbeats.asmx/beats")) {
				String paid = "\"paid\":" + ("filter=paid".equals(uri.getQuery()));
				List<String> beats = new ArrayList<>();
				for (String line : Files.readAllLines(data.resolve("catalog.json")))
					if (line.contains(paid))
						beats.add(line.replaceAll(",$", ""));
				body = ("{\"data\":[" + String.join(",", beats) + "]}").getBytes("UTF-8");
			} else if (file.startsWith(data) && Files.isRegularFile(file)) {
				body = Files.readAllBytes(file);
			}
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				if (body != null)
					out.write(body);
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		Path data = Paths.get("stubs/data").toAbsolutePath();
		start(Integer.parseInt(args[0]), data);
		System.out.println("Serving " + data + " on 127.0.0.1:" + args[0]);
	}
}

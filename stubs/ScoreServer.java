// Stand-in for the game's score server, which can't be had: a small HTTP server on 127.0.0.1.
// Each upload sends the best round's twelve values as a..l (k is its total) and the phone as m;
// it answers the total's 1-based rank among the totals sent so far, -1 past the tenth place, or
// fail when a value is missing or not a number. The game reaches it through http.proxyHost and
// http.proxyPort. Run: java -cp target/classes ScoreServer PORT
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer implements HttpHandler {

	private final List<Integer> totals = new ArrayList<Integer>();

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new ScoreServer());
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]));
		System.out.println("Score server on 127.0.0.1:" + server.getAddress().getPort());
	}

	public void handle(HttpExchange exchange) throws IOException {
		byte[] reply = answer(exchange.getRequestURI().getRawQuery()).getBytes("UTF-8");
		exchange.sendResponseHeaders(200, reply.length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply);
		out.close();
	}

	private synchronized String answer(String query) {
		Map<String, String> values = new HashMap<String, String>();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					values.put(pair.substring(0, eq), pair.substring(eq + 1));
				}
			}
		}
		for (char c = 'a'; c <= 'm'; c++) {
			String v = values.get(String.valueOf(c));
			if (v == null || !v.matches("-?[0-9]+")) {
				return "fail";
			}
		}
		int total = Integer.parseInt(values.get("k"));
		int rank = 1;
		for (int t : totals) {
			if (t > total) {
				rank++;
			}
		}
		totals.add(total);
		return rank <= 10 ? String.valueOf(rank) : "-1";
	}
}

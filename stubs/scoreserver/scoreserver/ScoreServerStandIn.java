/*
 * Stand-in for the game's score server, which this project cannot get; see the README. A small
 * HTTP server on this machine that keeps the posted scores in memory:
 *   POST /scores  name, mode, score (form encoded)       -> 200
 *   GET  /scores?mode=M&period=daily|history             -> lines "score TAB url-encoded name",
 *                                                           best first, today's or all time
 * The tests and the start run it; the app finds it through the manifest's meta-data.
 */
package scoreserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreServerStandIn {

	public static final int PORT = 8765;
	private static final int TOP = 50;

	private static class Entry {
		final String name;
		final int mode;
		final long score;
		final LocalDate day;

		Entry(String name, int mode, long score, LocalDate day) {
			this.name = name;
			this.mode = mode;
			this.score = score;
			this.day = day;
		}
	}

	private final List<Entry> _entries = new ArrayList<>();
	private HttpServer _server;

	public synchronized void start() throws IOException {
		_server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
		_server.createContext("/scores", this::handle);
		_server.start();
	}

	public synchronized void stop() {
		if (_server != null) {
			_server.stop(0);
			_server = null;
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			if ("POST".equals(exchange.getRequestMethod())) {
				Map<String, String> form = parse(new String(readAll(exchange.getRequestBody()),
						StandardCharsets.UTF_8));
				String name = form.get("name");
				if (name == null || name.isEmpty()) {
					answer(exchange, 400, "name missing");
					return;
				}
				synchronized (_entries) {
					_entries.add(new Entry(name, Integer.parseInt(form.get("mode")),
							Long.parseLong(form.get("score")), LocalDate.now()));
				}
				answer(exchange, 200, "OK");
			} else {
				Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
				int mode = Integer.parseInt(query.get("mode"));
				boolean daily = "daily".equals(query.get("period"));
				List<Entry> top = new ArrayList<>();
				synchronized (_entries) {
					for (Entry e : _entries) {
						if (e.mode == mode && (!daily || e.day.equals(LocalDate.now()))) {
							top.add(e);
						}
					}
				}
				top.sort(Comparator.comparingLong((Entry e) -> e.score).reversed());
				StringBuilder body = new StringBuilder();
				for (Entry e : top.subList(0, Math.min(TOP, top.size()))) {
					body.append(e.score).append('\t')
							.append(URLEncoder.encode(e.name, StandardCharsets.UTF_8)).append('\n');
				}
				answer(exchange, 200, body.toString());
			}
		} catch (RuntimeException e) {
			answer(exchange, 400, String.valueOf(e));
		}
	}

	private static Map<String, String> parse(String text) {
		Map<String, String> map = new HashMap<>();
		if (text != null) {
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					map.put(pair.substring(0, eq),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return map;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	private static void answer(HttpExchange exchange, int code, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(code, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}

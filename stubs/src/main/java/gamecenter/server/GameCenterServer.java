package gamecenter.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the game-center server: a small HTTP server on 127.0.0.1 that speaks the protocol
 * gamecenter.HttpRequestThread parses. It takes POST <base>/<methodKey> with form fields and answers
 * "message" or "error", methodKey=<key> and key=value lines. Players (the ident field, else the
 * x-pcs-mdn header), their names and scores are kept in memory. Billing always answers unpaid.
 * Replies are one byte a character (ISO-8859-1), as HttpRequestThread reads them.
 * Start: GameCenterServer <port>
 */
public class GameCenterServer {
	private final Map<String, String> names = new HashMap<String, String>();
	private final List<String[]> scores = new ArrayList<String[]>();
	private final HttpServer server;

	public GameCenterServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		System.out.println("Game center stand-in on 127.0.0.1:" + new GameCenterServer(Integer.parseInt(args[0])).getPort());
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (String field : new String(readAll(exchange.getRequestBody()), "UTF-8").split("&")) {
			String[] keyAndValue = field.split("=", 2);
			if (keyAndValue.length == 2) form.put(keyAndValue[0], URLDecoder.decode(keyAndValue[1], "UTF-8"));
		}
		String path = exchange.getRequestURI().getPath();
		String method = path.substring(path.lastIndexOf('/') + 1);
		String player = form.containsKey("ident") ? form.get("ident") : exchange.getRequestHeaders().getFirst("x-pcs-mdn");
		System.out.println(method + " from " + player + ": " + form);
		String reply = answer(method, player, form);
		byte[] body = reply == null ? new byte[0] : reply.getBytes("ISO-8859-1");
		exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length == 0 ? -1 : body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	private synchronized String answer(String method, String player, Map<String, String> form) {
		String message = "message\nmethodKey=" + method + "\n";
		if (method.equals("cnu")) names.put(player, form.get("name"));
		if (method.equals("sta") || method.equals("getPN") || method.equals("cnu")) {
			if (names.get(player) == null)
				return "error\nmethodKey=" + method + "\ncode=5012\ndescription=Player not registered\n";
			return message + "name=" + names.get(player) + "\n";
		}
		if (method.equals("ptsc")) {
			scores.add(new String[] {form.get("code"), player, form.get("score")});
			return message;
		}
		List<String[]> ranked = new ArrayList<String[]>();
		for (String[] score : scores) if (score[0].equals(form.get("code"))) ranked.add(score);
		ranked.sort((a, b) -> Long.compare(Long.parseLong(b[2]), Long.parseLong(a[2])));
		if (method.equals("vt10")) {
			StringBuilder leaders = new StringBuilder(message + "leaders(\n");
			for (int i = 0; i < Math.min(10, ranked.size()); i++) {
				String[] score = ranked.get(i);
				leaders.append(i == 0 ? "" : ",\n").append("rank:I=" + (i + 1) + "\nname=" + names.get(score[1]) + "\nscore:J=" + score[2] + "\n");
			}
			return leaders.append(")\n").toString();
		}
		if (method.equals("vus")) {
			long best = 0;
			int played = 0, rank = 0;
			for (int i = 0; i < ranked.size(); i++) {
				if (!ranked.get(i)[1].equals(player)) continue;
				if (played++ == 0) rank = i + 1;
				best = Math.max(best, Long.parseLong(ranked.get(i)[2]));
			}
			return message + "name=" + names.get(player) + "\nbest:J=" + best + "\nplayed:I=" + played + "\nrank:I=" + rank + "\n";
		}
		if (method.equals("gcc")) return message + "codes(\n)\n";
		if (method.equals("charge") || method.equals("ccs")) return message + "status=unpaid\npaid:Z=false\n";
		if (method.equals("rg") || method.equals("rtg") || method.equals("spa")) return message;
		return null;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) out.write(buffer, 0, n);
		return out.toByteArray();
	}
}

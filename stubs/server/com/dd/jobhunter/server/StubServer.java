/*
 * A small working stand-in for the app's server at http://203.0.113.10:3080/td_zhaogongzuo/,
 * which the app reaches through the JVM's HTTP proxy (http.proxyHost=127.0.0.1,
 * http.proxyPort=port()). Its data lives in memory, loaded from seed.json at each start.
 */
package com.dd.jobhunter.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.*;
import java.nio.ByteBuffer;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
	private static final String PATH = "/td_zhaogongzuo/";

	/** A refused request, answered {"rcode":1,"msg":...}. */
	private static class Refused extends Exception {
		private static final long serialVersionUID = 1L;
		Refused(String msg) { super(msg); }
	}

	private final Map<String, JSONObject> users = new LinkedHashMap<>();
	private final List<JSONObject> listings = new ArrayList<>(); // by ascending id
	private final List<JSONObject> messages = new ArrayList<>(); // uid (the receiver), from, target, content, regtime
	private final List<JSONObject> orders = new ArrayList<>();
	private final JSONObject patch, version;
	private long nextId = 1;
	private final HttpServer server;
	private final ExecutorService pool;

	public static StubServer start(int port) throws IOException {
		return new StubServer(port);
	}

	private StubServer(int port) throws IOException {
		try (InputStream in = StubServer.class.getResourceAsStream("seed.json")) {
			if (in == null) throw new IOException("seed.json not found");
			JSONObject seed = new JSONObject(new String(in.readAllBytes(), UTF_8));
			version = seed.getJSONObject("version");
			patch = seed.getJSONObject("patch");
			JSONArray a = seed.getJSONArray("users");
			for (int i = 0; i < a.length(); i++) {
				JSONObject u = a.getJSONObject(i);
				setAmount(u, new BigDecimal(u.optString("amount", "0")));
				users.put(u.getString("uid"), u);
			}
			a = seed.getJSONArray("listings");
			for (int i = 0; i < a.length(); i++) {
				listings.add(a.getJSONObject(i));
				nextId = Math.max(nextId, a.getJSONObject(i).optLong("id") + 1);
			}
			listings.sort(Comparator.comparingLong(l -> l.optLong("id")));
			a = seed.getJSONArray("messages");
			for (int i = 0; i < a.length(); i++) messages.add(a.getJSONObject(i));
		} catch (JSONException | RuntimeException e) {
			throw new IOException("bad seed.json", e);
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		pool = Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(pool);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	private void handle(HttpExchange ex) throws IOException {
		String json = "application/json; charset=utf-8";
		try {
			URI uri = ex.getRequestURI();
			if (!PATH.equals(uri.getPath())) {
				send(ex, 404, json, "{\"rcode\":1,\"msg\":\"not found\"}".getBytes(UTF_8));
				return;
			}
			Object out;
			try {
				Map<String, String> query = form(uri.getRawQuery()), p = new HashMap<>(query);
				p.putAll(form(new String(ex.getRequestBody().readAllBytes(), UTF_8)));
				String host = ex.getRequestHeaders().getFirst("Host");
				String base = "http://" + (host == null || host.isEmpty() ? "203.0.113.10:3080" : host)
						+ PATH + "?m=appface&c=";
				synchronized (this) {
					out = call(query.get("c") + "/" + query.get("a"), p, base);
				}
				if (!(out instanceof byte[] || out instanceof String)) out = new JSONObject().put("rcode", 0).put("data", out);
			} catch (Refused e) {
				out = new JSONObject().put("rcode", 1).put("msg", e.getMessage());
			}
			if (out instanceof byte[]) send(ex, 200, "image/png", (byte[]) out);
			else if (out instanceof String) send(ex, 200, "text/html; charset=utf-8", ((String) out).getBytes(UTF_8));
			else send(ex, 200, json, out.toString().getBytes(UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, json, "{\"rcode\":1,\"msg\":\"server error\"}".getBytes(UTF_8));
		} finally {
			ex.close();
		}
	}

	private Object call(String call, Map<String, String> p, String base) throws Exception {
		switch (call) {
			case "appversion/check":
				return new JSONObject(version.toString());
			case "user/info":
				return person(user(p, "uid"), base);
			case "user/face":
				return png("u" + user(p, "uid").optString("uid"));
			case "user/upinfo": {
				JSONObject u = user(p, "uid");
				u.put("desc", need(p, "desc"));
				return person(u, base);
			}
			case "user/jifen":
				return new JSONObject().put("jifen", user(p, "uid").optString("jifen", "0"));
			case "user/amount": {
				JSONObject u = user(p, "uid");
				return new JSONObject().put("amount", u.optString("amount")).put("tel", u.optString("tel"));
			}
			case "user/pay": {
				JSONObject u = user(p, "uid"), f = user(p, "fid");
				BigDecimal a = amount(p, u);
				setAmount(u, balance(u).subtract(a));
				setAmount(f, balance(f).add(a));
				return new JSONObject().put("amount", u.optString("amount"));
			}
			case "user/withdraw": {
				JSONObject u = user(p, "uid");
				setAmount(u, balance(u).subtract(amount(p, u)));
				return new JSONObject().put("amount", u.optString("amount"));
			}
			case "user/recharge":
				user(p, "uid");
				amount(p, null);
				throw new Refused("unpaid: no payment was taken, the balance is unchanged");
			case "shop/index": {
				JSONObject u = user(p, "uid");
				return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>积分商城</title></head><body><h1>积分商城</h1><p>"
						+ html(u.optString("username")) + "</p><p>积分: " + html(u.optString("jifen", "0")) + "</p></body></html>\n";
			}
			case "product/filter": {
				String cat = cat(p), kw = p.getOrDefault("keyword", "").trim();
				int num = count(p, "num", 10);
				long skip = (long) (count(p, "page", 1) - 1) * num;
				JSONArray rows = new JSONArray();
				for (int i = listings.size() - 1; i >= 0 && rows.length() < num; i--) {
					JSONObject l = listings.get(i);
					if (!l.optString("cat").equals(cat) || !(l.optString("name").contains(kw)
							|| l.optString("desc").contains(kw) || l.optString("addr").contains(kw))) continue;
					if (skip > 0) skip--;
					else rows.put(row(l, base));
				}
				return rows;
			}
			case "product/my_pub": {
				String uid = user(p, "uid").optString("uid");
				JSONArray rows = new JSONArray();
				for (int i = listings.size() - 1; i >= 0; i--)
					if (listings.get(i).optString("uid").equals(uid)) rows.put(row(listings.get(i), base));
				return rows;
			}
			case "product/del_pub": {
				JSONObject l = listing("id", need(p, "id"));
				listings.remove(l);
				return new JSONObject().put("id", l.optString("id"));
			}
			case "product/pub": {
				JSONObject u = user(p, "uid");
				String cat = cat(p), name = p.getOrDefault("name", "").trim();
				if (name.isEmpty()) throw new Refused("missing name");
				JSONObject l = new JSONObject().put("id", String.valueOf(nextId)).put("code", "YS" + (4000000000000L + nextId))
						.put("cat", cat).put("uid", u.optString("uid")).put("name", name)
						.put("addr", p.getOrDefault("addr", "").trim()).put("desc", p.getOrDefault("desc", "").trim())
						.put("lon", p.getOrDefault("lon", "")).put("lat", p.getOrDefault("lat", "")).put("pics", 0);
				nextId++;
				listings.add(l);
				return row(l, base);
			}
			case "product/pic": {
				JSONObject l = listing("id", need(p, "id"));
				String n = need(p, "n");
				if (!n.matches("\\d{1,3}") || Integer.parseInt(n) >= l.optInt("pics")) throw new Refused("unknown picture");
				return png("p" + l.optString("id") + "-" + n);
			}
			case "patch/get": {
				JSONArray arr = patch.optJSONArray(need(p, "code"));
				if (arr == null) throw new Refused("unknown code");
				return new JSONObject().put("desc_arr", new JSONArray(arr.toString()));
			}
			case "order/pub": {
				JSONObject l = listing("code", need(p, "pid")), u = user(p, "uid");
				String desc = need(p, "desc"), now = String.valueOf(System.currentTimeMillis() / 1000);
				JSONObject o = new JSONObject().put("id", String.valueOf(orders.size() + 1)).put("pid", l.optString("code"))
						.put("uid", u.optString("uid")).put("desc", desc).put("regtime", now);
				orders.add(o);
				messages.add(new JSONObject().put("uid", l.optString("uid")).put("from", u.optString("uid"))
						.put("target", l.optString("code")).put("content", desc).put("regtime", now));
				return new JSONObject(o.toString());
			}
			case "equipment/message": {
				String uid = user(p, "uid").optString("uid");
				List<JSONObject> mine = new ArrayList<>();
				for (int i = messages.size() - 1; i >= 0; i--)
					if (messages.get(i).optString("uid").equals(uid)) mine.add(messages.get(i));
				mine.sort((x, y) -> Long.compare(y.optLong("regtime"), x.optLong("regtime")));
				JSONArray rows = new JSONArray();
				for (JSONObject m : mine)
					rows.put(new JSONObject().put("target", m.optString("target")).put("content", m.optString("content"))
							.put("regtime", m.optString("regtime")).put("uinfo", person(users.get(m.optString("from")), base)));
				return rows;
			}
			default:
				throw new Refused("unknown action " + call);
		}
	}

	private static JSONObject person(JSONObject u, String base) throws JSONException {
		JSONObject r = new JSONObject();
		if (u == null) return r;
		for (String k : new String[] {"uid", "username", "tel", "sex", "age", "desc"}) r.put(k, u.optString(k));
		return r.put("face", base + "user&a=face&uid=" + u.optString("uid"));
	}

	private JSONObject row(JSONObject l, String base) throws JSONException {
		JSONObject r = new JSONObject();
		for (String k : new String[] {"id", "code", "name", "addr", "desc", "lon", "lat"}) r.put(k, l.optString(k));
		JSONArray pics = new JSONArray();
		for (int i = 0; i < l.optInt("pics"); i++) pics.put(base + "product&a=pic&id=" + l.optString("id") + "&n=" + i);
		return r.put("pic", pics.length() > 0 ? pics.getString(0) : "").put("pic_show", pics)
				.put("sp", person(users.get(l.optString("uid")), base));
	}

	private static String need(Map<String, String> p, String k) throws Refused {
		String v = p.get(k);
		if (v == null) throw new Refused("missing " + k);
		return v;
	}

	private JSONObject user(Map<String, String> p, String k) throws Refused {
		JSONObject u = users.get(need(p, k).trim());
		if (u == null) throw new Refused("unknown user");
		return u;
	}

	private JSONObject listing(String k, String v) throws Refused {
		for (JSONObject l : listings) if (l.optString(k).equals(v.trim())) return l;
		throw new Refused("unknown listing");
	}

	private static String cat(Map<String, String> p) throws Refused {
		String c = need(p, "cat").trim();
		if (!c.equals("2") && !c.equals("3")) throw new Refused("unknown cat");
		return c;
	}

	private static int count(Map<String, String> p, String k, int dflt) throws Refused {
		String v = p.getOrDefault(k, "").trim();
		if (v.isEmpty()) return dflt;
		if (!v.matches("0*[1-9]\\d{0,5}")) throw new Refused("bad " + k);
		return Integer.parseInt(v);
	}

	/** A positive amount with at most two decimals, not over the payer's balance (where a payer is given). */
	private static BigDecimal amount(Map<String, String> p, JSONObject payer) throws Refused {
		String s = need(p, "amount").trim();
		if (!s.matches("\\d{1,12}(\\.\\d{1,2})?") || new BigDecimal(s).signum() <= 0)
			throw new Refused("amount must be a positive number with at most two decimals");
		BigDecimal a = new BigDecimal(s);
		if (payer != null && a.compareTo(balance(payer)) > 0) throw new Refused("amount over balance");
		return a;
	}

	private static BigDecimal balance(JSONObject u) {
		return new BigDecimal(u.optString("amount", "0"));
	}

	private static void setAmount(JSONObject u, BigDecimal v) throws JSONException {
		u.put("amount", v.setScale(2, RoundingMode.HALF_UP).toPlainString());
	}

	private static Map<String, String> form(String s) {
		Map<String, String> m = new HashMap<>();
		for (String kv : s == null ? new String[0] : s.split("&")) {
			int i = kv.indexOf('=');
			if (!kv.isEmpty()) m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8),
					URLDecoder.decode(i < 0 ? "" : kv.substring(i + 1), UTF_8));
		}
		return m;
	}

	private static String html(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** A 16x16 PNG of one colour, chosen by {@code key}. */
	private static byte[] png(String key) throws IOException {
		int h = key.hashCode() * 0x9E3779B1, w = 16, line = 1 + 3 * w;
		byte[] raw = new byte[w * line];
		for (int i = 0; i < raw.length; i++)
			if (i % line > 0) raw[i] = (byte) (64 + ((h >>> (8 * ((i % line - 1) % 3))) & 0x9f));
		ByteArrayOutputStream z = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
		try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
			d.write(raw);
		}
		out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(w).put((byte) 8).put((byte) 2).array());
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(UTF_8));
		crc.update(data);
		out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
		out.writeBytes(type.getBytes(UTF_8));
		out.writeBytes(data);
		out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		ex.getResponseBody().write(body);
	}
}

/*
 * Stand-in for the app's backend, used by the tests and the start command (not part of the app).
 * One small HTTP server (com.sun.net.httpserver): HTTP on 127.0.0.1:80 and HTTPS on 127.0.0.1:443
 * (or the address in the system property "stub.address", so that runs side by side do not collide)
 * with the key store named by the system property "stub.keystore" (password "changeit"). The hosts
 * the code names point here through stubs/hosts (-Djdk.net.hosts.file). Every "x.php" goes to the
 * action "x" of Api; replies are {"code":0,"data":...} or {"code":n,"message":...,"data":null}.
 * A session cookie PHPSESSID is set at login. Paths of the images the data names (/thumb/n, /pic/n,
 * /avatar/n) are answered with small PNGs made at start.
 *
 * Robolectric loads the test classes once per sandbox, so the running server is kept in the
 * platform MBean server: start() starts it once per JVM, and the static test helpers reach it from
 * any sandbox.
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StubServer {

	/** What the static helpers ask the running server (through the MBean server). */
	public interface Registry {
		String query(String what, String arg);
	}

	private static final String NAME = "stub.server:type=StubServer";

	/** Starts the server once per JVM; later calls (from any test class) do nothing. */
	public static synchronized void start() {
		try {
			MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
			ObjectName name = new ObjectName(NAME);
			if (mbs.isRegistered(name)) return;
			StubServer server = new StubServer();
			server.listen();
			mbs.registerMBean(new StandardMBean(server.registry(), Registry.class), name);
		} catch (Exception e) {
			throw new IllegalStateException("the stand-in server did not start", e);
		}
	}

	/** The last verify code made for a mobile (send_verify_code) or a username (user_verify_code), or null. */
	public static String verifyCode(String mobileOrUsername) {
		String code = query("verifyCode", mobileOrUsername);
		return code.isEmpty() ? null : code;
	}

	/** "https" or "http": how the last call of that action (e.g. "reset_password") came in, or null. */
	public static String scheme(String action) {
		String s = query("scheme", action);
		return s.isEmpty() ? null : s;
	}

	/**
	 * The rows the server now holds in a table: users, documents, questions, answers, comments,
	 * informations, policyCases, guides, spots, spotComments, queues, applyInfos, packets, policies,
	 * favorites, votes.
	 */
	public static JSONArray records(String table) throws JSONException {
		return new JSONArray(query("records", table));
	}

	/** The stored user of that username (with password, streets ...), or null. */
	public static JSONObject user(String username) throws JSONException {
		String u = query("user", username);
		return u.isEmpty() ? null : new JSONObject(u);
	}

	/** Takes a table's rows out of the server for a while (an empty list for a test), until restore(table). */
	public static void hide(String table) {
		query("hide", table);
	}

	public static void restore(String table) {
		query("restore", table);
	}

	private static String query(String what, String arg) {
		start();
		try {
			return (String) ManagementFactory.getPlatformMBeanServer().invoke(new ObjectName(NAME), "query",
					new Object[] { what, arg }, new String[] { String.class.getName(), String.class.getName() });
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// ------------------------------------------------------------------ the server

	private final Api api;
	private final Map<String, Long> sessions = new HashMap<String, Long>();
	private final Map<String, byte[]> images = new HashMap<String, byte[]>();
	private final Map<String, String> schemes = new HashMap<String, String>();
	private final Map<String, List<JSONObject>> hidden = new HashMap<String, List<JSONObject>>();
	private final SecureRandom random = new SecureRandom();

	private StubServer() throws Exception {
		api = new Api();
		Pattern img = Pattern.compile(Pattern.quote(Api.IMG) + "(/(thumb|pic|avatar)/[0-9A-Za-z-]+)");
		for (List<JSONObject> rows : api.tables.values()) {
			for (JSONObject row : rows) {
				Matcher m = img.matcher(row.toString().replace("\\/", "/"));
				while (m.find())
					if (!images.containsKey(m.group(1))) images.put(m.group(1), png(m.group(1)));
			}
		}
	}

	private Registry registry() {
		return (what, arg) -> {
			synchronized (api) {
				try {
					if (what.equals("verifyCode")) {
						String code = api.verifyCodes.get(arg);
						return code == null ? "" : code;
					}
					if (what.equals("scheme")) return schemes.getOrDefault(arg, "");
					if (what.equals("hide")) {
						hidden.put(arg, new ArrayList<JSONObject>(api.rows(arg)));
						api.rows(arg).clear();
						return "";
					}
					if (what.equals("restore")) {
						api.rows(arg).addAll(hidden.remove(arg));
						return "";
					}
					if (what.equals("user")) {
						JSONObject u = api.find("users", "username", arg);
						return u == null ? "" : u.toString();
					}
					return new JSONArray(api.rows(arg)).toString();
				} catch (RuntimeException e) {
					throw new IllegalArgumentException(what + " " + arg, e);
				}
			}
		};
	}

	private void listen() throws Exception {
		InetAddress local = InetAddress.getByName(System.getProperty("stub.address", "127.0.0.1"));
		HttpServer http = HttpServer.create(new InetSocketAddress(local, 80), 0);
		String keystore = System.getProperty("stub.keystore");
		if (keystore == null) throw new IllegalStateException("system property stub.keystore is not set");
		char[] password = "changeit".toCharArray();
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(KeyStore.getInstance(new File(keystore), password), password);
		SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress(local, 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		for (HttpServer s : new HttpServer[] { http, https }) {
			s.createContext("/", this::handle);
			s.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "stub-server");
				t.setDaemon(true);
				return t;
			}));
			s.start();
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] body = ex.getRequestBody().readAllBytes();
			byte[] image;
			synchronized (api) {
				image = images.containsKey(path) ? images.get(path) : api.uploads.get(path);
			}
			if (image != null) {
				send(ex, 200, "image/png", image);
				return;
			}
			String action = path.substring(path.lastIndexOf('/') + 1);
			if (!action.endsWith(".php")) {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				return;
			}
			action = action.substring(0, action.length() - 4);
			Map<String, String> params = new LinkedHashMap<String, String>();
			Map<String, byte[]> files = new HashMap<String, byte[]>();
			form(ex.getRequestURI().getRawQuery(), params);
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) multipart(body, type, params, files);
			else form(new String(body, StandardCharsets.UTF_8), params);

			JSONObject reply = new JSONObject();
			String cookie = null;
			synchronized (api) {
				schemes.put(action, ex instanceof HttpsExchange ? "https" : "http");
				Api.Req r = new Api.Req(params, files, sessions.get(sessionId(ex)));
				Object result;
				try {
					result = api.call(action, r);
					if (result == null) {
						System.err.println("[stub server] no action " + action + " " + params);
						send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
						return;
					}
					reply.put("code", 0);
					if (result instanceof Api.WithMeta) {
						reply.put("data", ((Api.WithMeta) result).data).put("meta", ((Api.WithMeta) result).meta);
					} else {
						reply.put("data", result);
					}
				} catch (Api.Fail f) {
					reply.put("code", f.code).put("message", f.getMessage()).put("data", JSONObject.NULL);
				}
				if (r.login != null) {
					String sid = new java.math.BigInteger(128, random).toString(16);
					sessions.put(sid, r.login);
					cookie = "PHPSESSID=" + sid + "; path=/";
				}
			}
			if (cookie != null) ex.getResponseHeaders().add("Set-Cookie", cookie);
			send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static String sessionId(HttpExchange ex) {
		List<String> headers = ex.getRequestHeaders().get("Cookie");
		if (headers == null) return null;
		for (String header : headers)
			for (String part : header.split(";")) {
				String[] kv = part.trim().split("=", 2);
				if (kv.length == 2 && kv[0].equals("PHPSESSID")) return kv[1];
			}
		return null;
	}

	/** Adds the fields of an x-www-form-urlencoded text (also a query string); a name without "=" gets "". */
	private static void form(String text, Map<String, String> params) {
		if (text == null || text.isEmpty()) return;
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) continue;
			String[] kv = pair.split("=", 2);
			params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
					kv.length == 2 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
	}

	/** Adds the fields of a multipart/form-data body; parts with a filename go to files. */
	private static void multipart(byte[] body, String type, Map<String, String> params, Map<String, byte[]> files) {
		Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
		if (!b.find()) return;
		String text = new String(body, StandardCharsets.ISO_8859_1), delimiter = "--" + b.group(1);
		Pattern name = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\""), filename = Pattern.compile("filename=\"([^\"]*)\"");
		int pos = text.indexOf(delimiter);
		while (pos >= 0 && !text.startsWith("--", pos + delimiter.length())) {
			int head = pos + delimiter.length() + 2, headEnd = text.indexOf("\r\n\r\n", head);
			int end = text.indexOf("\r\n" + delimiter, headEnd);
			if (headEnd < 0 || end < 0) return;
			String headers = text.substring(head, headEnd);
			Matcher n = name.matcher(headers);
			if (n.find()) {
				byte[] value = Arrays.copyOfRange(body, headEnd + 4, end);
				if (filename.matcher(headers).find()) files.put(n.group(1), value);
				else params.put(n.group(1), new String(value, StandardCharsets.UTF_8));
			}
			pos = end + 2;
		}
	}

	/**
	 * A small PNG for an image path: a coloured field with a lighter block, its colour taken from the path.
	 * Written by hand (zlib + CRC), so that no AWT native code is loaded beside Robolectric's.
	 */
	private static byte[] png(String path) throws IOException {
		int w = 160, h = 120;
		if (path.startsWith("/pic/")) {
			w = 480;
			h = 720;
		} else if (path.startsWith("/avatar/")) {
			w = 96;
			h = 96;
		}
		int hue = path.hashCode() & 0xff;
		int[] dark = { 60 + hue % 140, 60 + (hue * 7) % 140, 60 + (hue * 13) % 140 };
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < h; y++) {
			raw.write(0);
			for (int x = 0; x < w; x++) {
				boolean light = x >= w / 8 && x < w * 7 / 8 && y >= h / 8 && y < h / 8 + h / 3;
				for (int c : dark) raw.write(light ? 255 - (255 - c) / 3 : c);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		ByteBuffer ihdr = ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
		chunk(out, "IHDR", ihdr.array());
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
			raw.writeTo(d);
		}
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(StandardCharsets.US_ASCII));
		crc.update(data);
		out.write(ByteBuffer.allocate(4).putInt(data.length).array());
		out.write(type.getBytes(StandardCharsets.US_ASCII));
		out.write(data);
		out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}
}

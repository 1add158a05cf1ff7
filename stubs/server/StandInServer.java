/*
 * Stand-in for the app's backend (hosts server.example, app-host.example, medkit.example), which cannot be
 * had here: an HTTP server on 127.0.0.1 that the app reaches as its HTTP proxy, working on a state seeded
 * from data.json and kept in memory while it runs.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StandInServer {
	public final JSONObject data;
	private final HttpServer http;
	private final File filesDir;
	private final Map<String, byte[]> stored = new HashMap<String, byte[]>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Random random = new Random();

	private static class Fail extends Exception {
		Fail(String reason) {
			super(reason);
		}
	}

	private StandInServer(int port, String dataFile) throws IOException {
		File file = new File(dataFile).getAbsoluteFile();
		data = JSON.parseObject(new String(Files.readAllBytes(file.toPath()), UTF_8));
		filesDir = new File(file.getParentFile(), "files");
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				try {
					route(ex);
				} finally {
					ex.close();
				}
			}
		});
		http.start();
	}

	public static StandInServer start(int port, String dataFile) throws IOException {
		return new StandInServer(port, dataFile);
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		StandInServer server = start(port, args.length > 1 ? args[1] : "stubs/server/data.json");
		System.out.println("Stand-in backend listening on 127.0.0.1:" + server.getPort() + " (use it as the HTTP proxy)");
	}

	private void route(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] body = ex.getRequestBody().readAllBytes();
		if ("GET".equals(ex.getRequestMethod()) && (path.startsWith("/img/") || path.startsWith("/files/"))) {
			byte[] bytes = stored.get(path);
			File file = new File(filesDir, path.substring(path.indexOf('/', 1) + 1));
			if (bytes == null && !path.contains("..") && file.isFile())
				bytes = Files.readAllBytes(file.toPath());
			if (bytes != null) {
				send(ex, 200, URLConnection.guessContentTypeFromName(path), bytes);
				return;
			}
		} else if (path.equals("/app/mob/um/uploadHeadImg.do")) {
			Map<String, byte[]> parts = multipart(ex.getRequestHeaders().getFirst("Content-Type"), body);
			String phone = new String(parts.get("phone"), UTF_8);
			JSONObject user = findUser(phone);
			if (user == null) {
				send(ex, 400, "text/plain; charset=utf-8", "用户不存在".getBytes(UTF_8));
				return;
			}
			// a new name per upload, so that a cache keyed by URL fetches the new image
			String img = "/img/head/" + phone + "-" + (stored.size() + 1) + ".jpg";
			stored.put(img, parts.get("headImg"));
			user.put("img", img);
			send(ex, 200, "text/plain; charset=utf-8", "ok".getBytes(UTF_8));
			return;
		} else if (path.startsWith("/app/mob/")) {
			JSONObject answer = new JSONObject(true);
			try {
				Object response = api(path.substring(9), form(new String(body, UTF_8)));
				answer.put("code", 1);
				answer.put("response", response);
			} catch (Fail f) {
				answer.put("code", 0);
				answer.put("reason", f.getMessage());
			}
			send(ex, 200, "application/json; charset=utf-8", answer.toJSONString().getBytes(UTF_8));
			return;
		}
		send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
	}

	private Object api(String endpoint, Map<String, String> p) throws Fail {
		String phone = p.get("phone");
		if (endpoint.equals("um/login.do")) {
			JSONObject user = user(phone);
			if (!user.getString("password").equals(p.get("password")))
				throw new Fail("密码错误");
			return view(user);
		} else if (endpoint.equals("um/refreshUser.do")) {
			return view(user(phone));
		} else if (endpoint.equals("um/updateNickname.do")) {
			JSONObject user = user(phone);
			user.put("nickname", p.get("nickname"));
			return view(user);
		} else if (endpoint.equals("um/updateAddress.do")) {
			JSONObject user = user(phone);
			user.put("address", p.get("address"));
			return view(user);
		} else if (endpoint.equals("um/sendCode.do")) {
			user(phone);
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(phone, code);
			System.out.println("SMS to " + phone + ": " + code);
			return "ok";
		} else if (endpoint.equals("um/findPassword.do")) {
			String code = p.get("code");
			if (code == null || !code.equals(codes.get(phone)))
				throw new Fail("验证码错误");
			codes.remove(phone);
			user(phone).put("password", p.get("newPassword"));
			return "ok";
		} else if (endpoint.equals("um/getAppVersion.do")) {
			return data.getJSONObject("version");
		} else if (endpoint.equals("article/listArticle.do")) {
			JSONArray articles = data.getJSONArray("articles");
			int total = articles.size();
			int start = Math.min(Integer.parseInt(p.get("start")), total);
			int size = Integer.parseInt(p.get("size"));
			JSONObject page = new JSONObject(true);
			page.put("size", (total + size - 1) / size);
			page.put("list", articles.subList(start, Math.min(start + size, total)));
			return page;
		} else if (endpoint.equals("user/listGift.do")) {
			return list(data.getJSONArray("gifts"));
		} else if (endpoint.equals("ud/listUserDrug.do")) {
			JSONArray drugs = new JSONArray();
			for (Object code : user(phone).getJSONArray("drugs"))
				drugs.add(pick(data.getJSONObject("drugs").getJSONObject((String) code), "did", "dids", "name"));
			return list(drugs);
		} else if (endpoint.equals("ud/scanDrug.do")) {
			String code = p.get("code");
			JSONObject drug = data.getJSONObject("drugs").getJSONObject(code);
			if (drug == null)
				throw new Fail("假码");
			JSONObject user = user(phone);
			if (!user.getJSONArray("drugs").contains(code))
				user.getJSONArray("drugs").add(code);
			user.put("point", user.getIntValue("point") + drug.getIntValue("point"));
			JSONObject result = new JSONObject(true);
			result.put("point", user.getIntValue("point"));
			result.put("list", drug.getJSONArray("articles"));
			return result;
		}
		throw new Fail("未知接口 " + endpoint);
	}

	private JSONObject findUser(String phone) {
		for (Object o : data.getJSONArray("users")) {
			JSONObject user = (JSONObject) o;
			if (user.getString("phone").equals(phone))
				return user;
		}
		return null;
	}

	private JSONObject user(String phone) throws Fail {
		JSONObject user = findUser(phone);
		if (user == null)
			throw new Fail("用户不存在");
		return user;
	}

	private static JSONObject view(JSONObject user) {
		return pick(user, "phone", "nickname", "address", "point", "img");
	}

	private static JSONObject pick(JSONObject from, String... keys) {
		JSONObject v = new JSONObject(true);
		for (String key : keys)
			v.put(key, from.get(key));
		return v;
	}

	private static JSONObject list(List<Object> items) {
		JSONObject v = new JSONObject();
		v.put("list", items);
		return v;
	}

	private static Map<String, String> form(String body) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return map;
	}

	private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

	/** Parts of a multipart/form-data body by name: headers, blank line, content, "\r\n--boundary". */
	private static Map<String, byte[]> multipart(String contentType, byte[] body) {
		byte[] delim = ("--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")).getBytes(ISO_8859_1);
		Map<String, byte[]> parts = new HashMap<String, byte[]>();
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			int next = indexOf(body, delim, start);
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(ISO_8859_1), start);
			if (next < 0 || headEnd < 0 || headEnd > next)
				break;
			Matcher m = NAME.matcher(new String(body, start, headEnd - start, UTF_8));
			if (m.find())
				parts.put(m.group(1), Arrays.copyOfRange(body, headEnd + 4, next - 2));
			pos = next;
		}
		return parts;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++)
				if (data[i + j] != pattern[j])
					continue outer;
			return i;
		}
		return -1;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}

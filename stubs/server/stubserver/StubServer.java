// Stand-in for the servers the app talks to (sign-in, bound web apps, cloud subscriptions, update
// check, push registration), which can't be had here. It serves on localhost from the state that
// stubs/server/data.json holds; cloud deletes and push registrations change that state in memory.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class StubServer {

	private static HttpServer server;
	private static JSONObject state;

	/** Starts the server once on the given port, loads the state anew from data.json and returns it. */
	public static synchronized JSONObject start(int port) throws Exception {
		state = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8));
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
			server.createContext("/", StubServer::handle);
			server.start();
		}
		return state;
	}

	private static void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(kv[0], kv.length < 2 ? "" : URLDecoder.decode(kv[1], "UTF-8"));
		}
		JSONObject answer;
		try {
			answer = answer(exchange.getRequestURI().getPath(), query);
		} catch (JSONException e) {
			answer = null;
		}
		byte[] body = String.valueOf(answer).getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	private static synchronized JSONObject answer(String path, Map<String, String> query) throws JSONException {
		switch (path) {
			case "/login": {
				JSONObject account = state.getJSONObject("accounts").optJSONObject(query.get("username"));
				if (account == null || !account.getString("password").equals(query.get("password"))) {
					return new JSONObject().put("result", 0).put("msg", "用户名或密码错误");
				}
				int schoolId = account.getInt("schoolId");
				return new JSONObject().put("result", 1).put("schoolId", schoolId).put("areaId", account.getInt("areaId"))
					.put("schoolName", state.getJSONObject("schools").getJSONObject(String.valueOf(schoolId)).getString("name"));
			}
			case "/webapps": {
				JSONObject school = state.getJSONObject("schools").optJSONObject(query.get("schoolId"));
				return new JSONObject().put("apps", school == null ? new JSONArray() : school.getJSONArray("apps"));
			}
			case "/cloud/list":
				return cloud(query);
			case "/cloud/delete": {
				JSONObject cloud = cloud(query);
				JSONArray list = cloud.getJSONArray("list");
				for (int i = list.length() - 1; i >= 0; i--) {
					if (list.getJSONObject(i).getString("siteId").equals(query.get("siteId"))) {
						list.remove(i);
					}
				}
				return cloud.put("version", cloud.getLong("version") + 1);
			}
			case "/update":
				return state.getJSONObject("updates").getJSONObject(query.get("package"));
			case "/push/register":
				state.getJSONObject("push").put(query.get("device"), query.get("username"));
				return new JSONObject().put("result", 1);
			default:
				return null;
		}
	}

	/** The cloud list of a school's user; a user without one starts with an empty list. */
	private static JSONObject cloud(Map<String, String> query) throws JSONException {
		String key = query.get("schoolId") + "/" + query.get("username");
		JSONObject clouds = state.getJSONObject("cloud");
		if (!clouds.has(key)) {
			clouds.put(key, new JSONObject().put("version", 0).put("list", new JSONArray()));
		}
		return clouds.getJSONObject(key);
	}
}

/*
 * Stand-in for the app's web service at kitchen.example, which can't be had here: a small HTTP
 * server on 127.0.0.1:80 that answers the app's URLs (HttpHelper) from its own data file,
 * stubs/kitchen/data.json, and serves the images in stubs/kitchen/images. The tests and the
 * start point kitchen.example at this machine with -Djdk.net.hosts.file=stubs/kitchen/hosts.
 */
package kitchen;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KitchenServer {
	static final String BASE = "http://kitchen.example";
	static final Path HOME = Paths.get("stubs", "kitchen");
	private static HttpServer server;

	private final JSONObject data;

	KitchenServer(JSONObject data) {
		this.data = data;
	}

	/** Starts the server once; a server already listening on the port is taken as this one. */
	public static synchronized void ensureStarted() throws IOException, JSONException {
		if (server != null)
			return;
		KitchenServer kitchen = new KitchenServer(new JSONObject(
				new String(Files.readAllBytes(HOME.resolve("data.json")), StandardCharsets.UTF_8)));
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		} catch (BindException alreadyRunning) {
			return;
		}
		server.createContext("/", kitchen::handle);
		server.start();
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
		byte[] body;
		String type = "application/json";
		try {
			if (path.startsWith("/images/")) {
				Path file = HOME.resolve("images").resolve(path.substring("/images/".length()));
				body = Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
				type = "image/png";
			} else {
				String text = answer(path, query);
				body = text == null ? null : text.getBytes(StandardCharsets.UTF_8);
				if (path.equals("/article_details.php"))
					type = "text/html";
			}
		} catch (JSONException ex) {
			body = null;
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}

	/** The answer to one of HttpHelper's URLs, or null when there is none. */
	String answer(String path, Map<String, String> query) throws JSONException {
		String id = query.get("id");
		if (path.startsWith("/web-service-") && path.endsWith("-month-2")) {
			String group = path.substring("/web-service-".length(), path.length() - "-month-2".length());
			if (!data.getJSONObject("groups").has(group))
				return null;
			String key = data.getJSONObject("groups").getJSONObject(group).getString("key");
			JSONArray recipes = new JSONArray();
			for (JSONObject recipe : recipes()) {
				if (!recipe.getString("group").equals(group))
					continue;
				if (id == null)
					recipes.put(listEntry(recipe));
				else if (recipe.getString("id").equals(id))
					recipes.put(fullEntry(recipe));
			}
			return new JSONObject().put(key, recipes).toString();
		}
		if (path.equals("/webservice-search2-0")) {
			String categories = query.getOrDefault("categoryname", "");
			String name = query.getOrDefault("recipename", "").toLowerCase(Locale.ROOT);
			JSONArray matches = new JSONArray();
			for (JSONObject recipe : recipes()) {
				if (recipe.getString("title").toLowerCase(Locale.ROOT).contains(name)
						&& inAnyCategory(recipe, categories))
					matches.put(listEntry(recipe));
			}
			return new JSONObject().put("Recipe Search", matches).toString();
		}
		if (path.equals("/webservice-search-detail-2-2.0")) {
			JSONArray found = new JSONArray();
			for (JSONObject recipe : recipes()) {
				if (recipe.getString("id").equals(id))
					found.put(fullEntry(recipe));
			}
			return new JSONObject().put("Recipe Search", found).toString();
		}
		if (path.equals("/webservice-article-2")) {
			JSONArray articles = new JSONArray();
			for (int i = 0; i < data.getJSONArray("articles").length(); i++) {
				JSONObject article = data.getJSONArray("articles").getJSONObject(i);
				articles.put(new JSONObject().put("id", article.getString("id")).put("name", article.getString("name"))
						.put("thumbnail", new JSONArray().put(imageUrl(article.getString("thumbnail"))))
						.put("content", article.getString("content")));
			}
			return new JSONObject().put("Article", articles).toString();
		}
		if (path.equals("/webservice-guidelist-2-0")) {
			JSONArray sections = new JSONArray();
			for (int i = 0; i < data.getJSONArray("guide").length(); i++) {
				JSONObject section = data.getJSONArray("guide").getJSONObject(i);
				JSONArray entries = new JSONArray();
				for (int j = 0; j < section.getJSONArray("entries").length(); j++) {
					JSONObject entry = section.getJSONArray("entries").getJSONObject(j);
					JSONObject out = new JSONObject().put("id", entry.getString("id")).put("name", entry.getString("name"));
					if (entry.has("sub")) {
						JSONArray subEntries = new JSONArray();
						for (int k = 0; k < entry.getJSONArray("sub").length(); k++) {
							JSONObject sub = entry.getJSONArray("sub").getJSONObject(k);
							subEntries.put(new JSONObject().put("id", sub.getString("id")).put("name", sub.getString("name")));
						}
						out.put(entry.getString("subtitle"), subEntries);
					}
					entries.put(out);
				}
				sections.put(new JSONObject().put(section.getString("section"), entries));
			}
			return new JSONObject().put("GuideList", sections).toString();
		}
		if (path.equals("/article_details.php") && id != null) {
			return findHtml(id);
		}
		return null;
	}

	private String findHtml(String id) throws JSONException {
		JSONArray pages = new JSONArray();
		for (int i = 0; i < data.getJSONArray("articles").length(); i++)
			pages.put(data.getJSONArray("articles").get(i));
		for (int i = 0; i < data.getJSONArray("guide").length(); i++) {
			JSONArray entries = data.getJSONArray("guide").getJSONObject(i).getJSONArray("entries");
			for (int j = 0; j < entries.length(); j++) {
				pages.put(entries.get(j));
				JSONArray sub = entries.getJSONObject(j).optJSONArray("sub");
				for (int k = 0; sub != null && k < sub.length(); k++)
					pages.put(sub.get(k));
			}
		}
		for (int i = 0; i < pages.length(); i++) {
			if (pages.getJSONObject(i).getString("id").equals(id))
				return "<html><body>" + pages.getJSONObject(i).getString("html") + "</body></html>";
		}
		return null;
	}

	private static boolean inAnyCategory(JSONObject recipe, String categories) throws JSONException {
		if (categories.isEmpty())
			return true;
		JSONArray own = recipe.getJSONArray("categories");
		for (String wanted : categories.split(",")) {
			for (int i = 0; i < own.length(); i++) {
				if (own.getString(i).equalsIgnoreCase(wanted.trim()))
					return true;
			}
		}
		return false;
	}

	private List<JSONObject> recipes() throws JSONException {
		List<JSONObject> list = new ArrayList<>();
		for (int i = 0; i < data.getJSONArray("recipes").length(); i++)
			list.add(data.getJSONArray("recipes").getJSONObject(i));
		return list;
	}

	/** What a list shows of a recipe. */
	private JSONObject listEntry(JSONObject recipe) throws JSONException {
		return new JSONObject().put("id", recipe.getString("id")).put("title", recipe.getString("title"))
				.put("URL", BASE + "/recipe/" + recipe.getString("id"))
				.put("preparation time", recipe.getString("preparation"))
				.put("cooking time", recipe.getString("cooking")).put("rating", recipe.getString("rating"))
				.put("Recipe Image", new JSONArray().put(imageUrl(recipe.getString("image"))));
	}

	/** A recipe in full: its list entry with the counts, group, lines, method and images. */
	private JSONObject fullEntry(JSONObject recipe) throws JSONException {
		JSONObject out = listEntry(recipe);
		JSONArray ingredients = recipe.getJSONArray("ingredients");
		StringBuilder lines = new StringBuilder();
		for (int i = 0; i < ingredients.length(); i++)
			lines.append(i == 0 ? "" : "<br />\n").append(ingredients.getString(i));
		out.put("no of ingredients", String.valueOf(ingredients.length()))
				.put("ingredients", lines.toString())
				.put("method", recipe.getString("method"))
				.put("servings", recipe.getString("servings"))
				.put("age group", data.getJSONObject("groups").getJSONObject(recipe.getString("group")).getString("label"));
		JSONArray images = recipe.getJSONArray("images");
		for (int i = 1; i <= 12; i++)
			out.put("image_" + i, i <= images.length() ? imageUrl(images.getString(i - 1)) : "false");
		return out;
	}

	private static String imageUrl(String file) {
		return BASE + "/images/" + file;
	}

	private static Map<String, String> parseQuery(String rawQuery) {
		Map<String, String> query = new HashMap<>();
		if (rawQuery == null)
			return query;
		for (String pair : rawQuery.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return query;
	}
}

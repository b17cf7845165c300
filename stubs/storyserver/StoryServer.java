// Stand-in for the app's story server, which can't be had here: a plain JDK HTTP server on
// loopback that answers the app's four endpoints from the data file stories.json beside it.
// Each endpoint takes a POSTed JSON body and answers 200 with one line: the JSON document as one
// quoted string, its quotes and backslashes escaped and its text values URL-encoded, with
// "status" "true" and a "data" array, or "false" when nothing matches.
package storyserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoryServer {
    private final HttpServer server;
    private final JSONObject apps;
    private final JSONArray stories;

    /** Starts the server on an ephemeral loopback port. */
    public StoryServer() throws IOException, JSONException {
        try (InputStream in = StoryServer.class.getResourceAsStream("stories.json")) {
            JSONObject data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            apps = data.getJSONObject("apps");
            stories = data.getJSONArray("stories");
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address of an endpoint: category_screen, mainactivity1, mainactivity2 or mainactivity3. */
    public String url(String endpoint) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + endpoint;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String answer;
        try {
            JSONObject request = new JSONObject(
                    new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            answer = encode(answer(exchange.getRequestURI().getPath().substring(1), request));
        } catch (JSONException e) {
            answer = encode(new ArrayList<>());
        }
        byte[] body = (answer + "\n").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private List<JSONObject> answer(String endpoint, JSONObject request) throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        switch (endpoint) {
            case "mainactivity3": {
                JSONObject app = apps.optJSONObject(request.optString("appid"));
                if (app != null) {
                    items.add(app.getJSONObject("settings"));
                }
                break;
            }
            case "category_screen": {
                JSONObject app = apps.optJSONObject(request.optString("story_app_id"));
                JSONArray categories = app == null ? new JSONArray() : app.getJSONArray("categories");
                for (int i = 0; i < categories.length(); i++) {
                    items.add(categories.getJSONObject(i));
                }
                break;
            }
            case "mainactivity1":
                items.addAll(storiesIn(Collections.singleton(request.optString("catagory"))));
                break;
            case "mainactivity2": {
                JSONObject app = apps.optJSONObject(request.optString("story_app_id"));
                if (app != null) {
                    Set<String> ids = new HashSet<>();
                    JSONArray categories = app.getJSONArray("categories");
                    for (int i = 0; i < categories.length(); i++) {
                        ids.add(categories.getJSONObject(i).getString("catagory_id"));
                    }
                    List<JSONObject> all = storiesIn(ids);
                    int start = Math.min(request.optInt("startindex", 0), all.size());
                    int end = Math.min(start + request.optInt("maxrecord", all.size()), all.size());
                    items.addAll(all.subList(start, end));
                }
                break;
            }
            default:
                break;
        }
        return items;
    }

    /** The stories of the given categories, in the data file's order. */
    private List<JSONObject> storiesIn(Set<String> categories) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < stories.length(); i++) {
            JSONObject story = stories.getJSONObject(i);
            if (categories.contains(story.getString("catagory"))) {
                JSONObject item = new JSONObject();
                for (String key : new String[] {"id", "titel", "image_path", "story"}) {
                    item.put(key, story.getString(key));
                }
                found.add(item);
            }
        }
        return found;
    }

    /** The wire format: text values JSON-escaped then URL-encoded, the document sent as a quoted string. */
    private static String encode(List<JSONObject> items) {
        StringBuilder doc = new StringBuilder("{\"status\":\"" + !items.isEmpty() + "\",\"data\":[");
        for (int i = 0; i < items.size(); i++) {
            JSONObject item = items.get(i);
            doc.append(i == 0 ? "{" : ",{");
            Iterator<String> keys = item.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String quoted = JSONObject.quote(item.optString(key));
                doc.append(JSONObject.quote(key)).append(":\"")
                        .append(URLEncoder.encode(quoted.substring(1, quoted.length() - 1),
                                StandardCharsets.UTF_8))
                        .append(keys.hasNext() ? "\"," : "\"");
            }
            doc.append('}');
        }
        doc.append("]}");
        return "\"" + doc.toString().replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}

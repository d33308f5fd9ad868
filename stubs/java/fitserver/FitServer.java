/*
 * Runs a small HTTP server on a free loopback port: start() creates it once, sends every path to
 * handle, and stores its base URL under the server_url setting. Each request rereads faces.json
 * under stubs/server, so edits to the data take effect without a restart. The list paths answer
 * every group, and the detail path answers one face or code 1 for an unknown id. Paths under
 * /files/ give raw bytes, and unknown paths or missing files get 404. Group type 1 holds the faces
 * whose ids are in the ownIds parameter, and other types hold faces with that group number. A face
 * is listed only when its mainModel, screenType, width and height equal the query's mainModel,
 * screenType, screenWidth and screenHeight. A "name.zip" with no such file is zipped from folder
 * name's children.
 */
package fitserver;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the app's cloud server, as far as the watch-face screens reach it through FitApi:
 * a small HTTP server on this machine. It answers the face groups for a dial's model and screen
 * (the band's own faces, by ownIds, as group type 1), a face's details, and the files those name
 * (face bin, font/preview bin, preview picture, style config archive zipped from its folder),
 * from the data under stubs/server, computed per request. start() points the app's server_url
 * setting at it.
 */
public final class FitServer {
    private static HttpServer server;
    private final File root;

    private FitServer(File root) {
        this.root = root;
    }

    /** Starts the server on a free local port (once) and returns its base URL. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", new FitServer(new File("stubs/server"))::handle);
            server.start();
        }
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        SPUtils.getInstance().put("server_url", url, true);
        return url;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String host = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/";
            byte[] body = null;
            if (path.equals("/api/v2/watch/theme/list") || path.equals("/api/v2/watch/theme/testlist")) {
                body = reply(groups(query, host));
            } else if (path.equals("/api/v1/watch/theme/detail")) {
                body = reply(details(query.get("id"), host));
            } else if (path.startsWith("/files/")) {
                body = file(path.substring("/files/".length()));
            }
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    private JsonObject data() throws IOException {
        return new Gson().fromJson(new String(Files.readAllBytes(new File(root, "faces.json").toPath()), StandardCharsets.UTF_8), JsonObject.class);
    }

    /** Every group of the data, each with the faces for the query's model and screen. */
    private JsonArray groups(Map<String, String> query, String host) throws IOException {
        JsonObject data = data();
        List<String> ownIds = Arrays.asList(query.getOrDefault("ownIds", "").split(","));
        JsonArray groups = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("groups")) {
            int type = element.getAsJsonObject().get("type").getAsInt();
            JsonArray list = new JsonArray();
            for (JsonElement f : data.getAsJsonArray("faces")) {
                JsonObject face = f.getAsJsonObject();
                boolean inGroup = type == 1 ? ownIds.contains(face.get("id").getAsString()) : face.get("group").getAsInt() == type;
                if (inGroup && fits(face, query)) {
                    list.add(face(face, host, false));
                }
            }
            JsonObject group = new JsonObject();
            group.add("name", element.getAsJsonObject().get("name"));
            group.addProperty("type", type);
            group.add("list", list);
            groups.add(group);
        }
        return groups;
    }

    private static boolean fits(JsonObject face, Map<String, String> query) {
        for (String[] key : new String[][]{{"mainModel", "mainModel"}, {"screenType", "screenType"}, {"width", "screenWidth"}, {"height", "screenHeight"}}) {
            if (!face.get(key[0]).getAsString().equals(query.get(key[1]))) {
                return false;
            }
        }
        return true;
    }

    private JsonObject details(String id, String host) throws IOException {
        for (JsonElement f : data().getAsJsonArray("faces")) {
            if (f.getAsJsonObject().get("id").getAsString().equals(id)) {
                return face(f.getAsJsonObject(), host, true);
            }
        }
        return null;
    }

    private JsonObject face(JsonObject face, String host, boolean details) throws IOException {
        JsonObject out = new JsonObject();
        for (String key : new String[]{"id", "name", "editable", "version"}) {
            out.add(key, face.get(key));
        }
        JsonArray materials = new JsonArray();
        JsonObject preview = new JsonObject();
        preview.add("name", face.get("preview"));
        preview.addProperty("url", host + face.get("preview").getAsString());
        materials.add(preview);
        out.add("materialList", materials);
        out.add("binFile", fileBean(face.get("bin").getAsString(), host));
        out.add("fontFile", fileBean(face.get("font").getAsString(), host));
        if (details && face.has("config")) {
            out.add("resFile", fileBean(face.get("config").getAsString() + ".zip", host));
        }
        return out;
    }

    private JsonObject fileBean(String name, String host) throws IOException {
        JsonObject bean = new JsonObject();
        bean.addProperty("url", host + name);
        bean.addProperty("size", String.valueOf(file(name).length));
        return bean;
    }

    /** A data file, or the zip of a data folder for "folder.zip"; null when neither exists. */
    private byte[] file(String name) throws IOException {
        if (name.contains("..")) {
            return null;
        }
        File file = new File(root, "files/" + name);
        File folder = new File(root, "files/" + name.replaceAll("\\.zip$", ""));
        if (file.isFile()) {
            return Files.readAllBytes(file.toPath());
        } else if (name.endsWith(".zip") && folder.isDirectory()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                File[] children = folder.listFiles();
                Arrays.sort(children);
                for (File child : children) {
                    zip.putNextEntry(new ZipEntry(child.getName()));
                    zip.write(Files.readAllBytes(child.toPath()));
                    zip.closeEntry();
                }
            }
            return bytes.toByteArray();
        }
        return null;
    }

    private static byte[] reply(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", data == null ? 1 : 0);
        reply.addProperty("msg", data == null ? "no such face" : "ok");
        reply.add("data", data);
        return reply.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }
}

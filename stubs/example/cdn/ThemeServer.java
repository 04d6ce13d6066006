package example.cdn;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the lock-screen theme server at cdn.example, which can't be had: a small HTTP
 * server on 127.0.0.1 that serves the PNG files of one folder as themes. /theme_lock/theme_list.json
 * lists them, in name order, as a JSON array of {"themeId": the name without ".png", "imgUrl": this
 * server's address of the file}; /theme_lock/NAME.png serves the file.
 */
public class ThemeServer {
    private final HttpServer server;
    private final File folder;

    private ThemeServer(HttpServer server, File folder) {
        this.server = server;
        this.folder = folder;
    }

    /** Starts on a free port of 127.0.0.1, serving the themes in folder. */
    public static ThemeServer start(File folder) throws IOException {
        final ThemeServer themes = new ThemeServer(
                HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0), folder);
        themes.server.createContext("/theme_lock/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String name = exchange.getRequestURI().getPath().substring("/theme_lock/".length());
                if (name.equals("theme_list.json")) {
                    themes.send(exchange, "application/json", new Gson().toJson(themes.list()).getBytes(StandardCharsets.UTF_8));
                } else if (themes.names().contains(name)) {
                    themes.send(exchange, "image/png", Files.readAllBytes(new File(themes.folder, name).toPath()));
                } else {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                }
            }
        });
        themes.server.start();
        return themes;
    }

    /** The address the app's theme list setting takes. */
    public String listUrl() {
        return baseUrl() + "theme_list.json";
    }

    private String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/theme_lock/";
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        String[] files = folder.list();
        if (files != null) {
            Arrays.sort(files);
            for (String file : files) {
                if (file.endsWith(".png")) {
                    names.add(file);
                }
            }
        }
        return names;
    }

    private List<Map<String, String>> list() {
        List<Map<String, String>> list = new ArrayList<>();
        for (String name : names()) {
            Map<String, String> theme = new LinkedHashMap<>();
            theme.put("themeId", name.substring(0, name.length() - ".png".length()));
            theme.put("imgUrl", baseUrl() + name);
            list.add(theme);
        }
        return list;
    }

    private void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}

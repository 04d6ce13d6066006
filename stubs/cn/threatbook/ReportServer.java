package cn.threatbook;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the file report service at x.threatbook.cn, which can't be reached from here: a
 * small HTTP server on 127.0.0.1 that judges files by its own hash list (one "md5 name" per line,
 * '#' starts a comment). /api/v1/file/report answers for the form field "resource" as a
 * one-element JSON array: response_code 1 with a verdict when the hash is listed or was uploaded,
 * else response_code 0 with no scans. /api/v1/file/scan takes the multipart part "file", hashes
 * it and answers with that hash; after that, reports for it are answered.
 */
public class ReportServer {
    private static final String ENGINE = "HashList";

    private final Map<String, String> listed = new ConcurrentHashMap<>();
    private final Set<String> uploaded = ConcurrentHashMap.newKeySet();
    private final HttpServer server;

    private ReportServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on a free port of 127.0.0.1, with the hashes of hashList if that file exists. */
    public static ReportServer start(File hashList) throws IOException {
        final ReportServer report = new ReportServer(
                HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0));
        if (hashList != null && hashList.isFile()) {
            for (String line : Files.readAllLines(hashList.toPath(), StandardCharsets.UTF_8)) {
                String[] parts = line.replaceAll("#.*", "").trim().split("\\s+", 2);
                if (parts[0].length() > 0) {
                    report.list(parts[0], parts.length > 1 ? parts[1] : "Malware");
                }
            }
        }
        report.server.createContext("/api/v1/file/report", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String md5 = form(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8))
                        .get("resource");
                report.send(exchange, "[" + new Gson().toJson(report.report(md5)) + "]");
            }
        });
        report.server.createContext("/api/v1/file/scan", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] file = filePart(read(exchange.getRequestBody()),
                        exchange.getRequestHeaders().getFirst("Content-Type"));
                Map<String, Object> reply = new LinkedHashMap<>();
                if (file == null) {
                    reply.put("response_code", -1);
                    reply.put("verbose_msg", "No file part");
                } else {
                    String md5 = md5(file);
                    report.uploaded.add(md5);
                    reply.put("response_code", 1);
                    reply.put("verbose_msg", "Scan finished");
                    reply.put("resource", md5);
                    reply.put("md5", md5);
                }
                report.send(exchange, new Gson().toJson(reply));
            }
        });
        report.server.start();
        return report;
    }

    /** Adds a hash (any case) to the list, judged as the named threat. */
    public void list(String md5, String name) {
        listed.put(md5.toLowerCase(), name);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private Map<String, Object> report(String md5) {
        String key = md5 == null ? "" : md5.toLowerCase();
        Map<String, Object> reply = new LinkedHashMap<>();
        Map<String, Object> scans = new LinkedHashMap<>();
        String threat = listed.get(key);
        boolean known = threat != null || uploaded.contains(key);
        if (known) {
            Map<String, Object> scan = new LinkedHashMap<>();
            scan.put("detected", threat != null);
            scan.put("result", threat);
            scans.put(ENGINE, scan);
        }
        reply.put("response_code", known ? 1 : 0);
        reply.put("verbose_msg", known ? "Scan finished" : "The requested resource is not among the finished, queued or pending scans");
        reply.put("resource", key);
        reply.put("total", scans.size());
        reply.put("positives", threat != null ? 1 : 0);
        reply.put("scans", scans);
        return reply;
    }

    private void send(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    /** The content of the multipart part named "file", or null. */
    private static byte[] filePart(byte[] body, String contentType) {
        if (contentType == null || !contentType.contains("boundary=")) {
            return null;
        }
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        // ISO-8859-1 maps each byte to one char, so string positions are byte positions.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int name = text.indexOf("name=\"file\"");
        int start = name < 0 ? -1 : text.indexOf("\r\n\r\n", name);
        int end = start < 0 ? -1 : text.indexOf("\r\n" + boundary, start + 4);
        return end < 0 ? null : text.substring(start + 4, end).getBytes(StandardCharsets.ISO_8859_1);
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    private static String md5(byte[] data) {
        try {
            return String.format("%032x",
                    new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

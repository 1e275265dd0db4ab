/*
 * Keeps Drive files on local disk and answers like Drive v3 only as far as these calls need: any
 * bearer token starting with TOKEN_PREFIX passes with no scope check, and an error body holds only
 * code and message, without the errors array the real API returns.
 */
package com.teltario.aiot.pd100.host.google;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.GZIPInputStream;

/**
 * Replaces Google Drive's v3 server (www.googleapis.com, here 127.0.0.1:443) for the calls BackupHelper
 * makes, and only those: files.list (spaces), files.create as a resumable upload in chunks or a multipart
 * upload (fields), files.get alt=media (Range), files.delete. A file is kept as folder/space/id_name.
 */
final class DriveServer implements HttpHandler {
    private static final String FILES = "/drive/v3/files";
    private static final String UPLOAD = "/upload/drive/v3/files";

    private final HttpsServer server;
    private final File folder;
    private final Map<String, Upload> uploads = new ConcurrentHashMap<>();
    private final AtomicLong lastId = new AtomicLong(System.currentTimeMillis());

    private static final class Upload {
        JsonObject metadata;
        String fields;
        ByteArrayOutputStream data = new ByteArrayOutputStream();
    }

    DriveServer(HttpsServer server, File folder) {
        this.folder = folder;
        this.server = server;
        server.createContext("/", this);
        server.start();
    }

    void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth == null || !auth.startsWith("Bearer " + GoogleStandIns.TOKEN_PREFIX)) {
                send(ex, 401, error(401, "Invalid Credentials"));
                return;
            }
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String id = path.startsWith(FILES + "/") ? path.substring(FILES.length() + 1) : null;
            if (method.equals("GET") && path.equals(FILES)) {
                list(ex, q);
            } else if (method.equals("GET") && id != null && "media".equals(q.get("alt"))) {
                media(ex, id);
            } else if (method.equals("DELETE") && id != null) {
                delete(ex, id);
            } else if (method.equals("POST") && path.equals(UPLOAD) && "resumable".equals(q.get("uploadType"))) {
                startResumable(ex, q);
            } else if (method.equals("PUT") && path.equals(UPLOAD) && uploads.containsKey(String.valueOf(q.get("upload_id")))) {
                chunk(ex, q.get("upload_id"));
            } else if (method.equals("POST") && path.equals(UPLOAD) && "multipart".equals(q.get("uploadType"))) {
                multipart(ex, q);
            } else {
                send(ex, 404, error(404, "Not Found"));
            }
        } catch (RuntimeException e) {
            send(ex, 400, error(400, String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private void list(HttpExchange ex, Map<String, String> q) throws IOException {
        JsonArray files = new JsonArray();
        // Only spaces is read. q, pageSize, pageToken and fields are ignored, and every file comes
        // back in one page with no nextPageToken.
        for (String space : q.getOrDefault("spaces", "drive").split(",")) {
            String[] names = new File(folder, space).list();
            if (names == null) continue;
            Arrays.sort(names);
            for (String name : names) files.add(resource(name, null));
        }
        JsonObject list = new JsonObject();
        list.addProperty("kind", "drive#fileList");
        list.addProperty("incompleteSearch", false);
        list.add("files", files);
        send(ex, 200, list.toString());
    }

    private void media(HttpExchange ex, String id) throws IOException {
        File file = find(id);
        if (file == null) {
            send(ex, 404, error(404, "File not found: " + id));
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        String range = ex.getRequestHeaders().getFirst("Range");
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        if (range == null || bytes.length == 0) {
            ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            ex.getResponseBody().write(bytes);
            return;
        }
        String[] ends = range.substring(range.indexOf('=') + 1).split("-", -1);
        int first = Integer.parseInt(ends[0]);
        int last = ends[1].isEmpty() ? bytes.length - 1 : Math.min(Integer.parseInt(ends[1]), bytes.length - 1);
        if (first > last) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
            ex.sendResponseHeaders(416, -1);
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + first + "-" + last + "/" + bytes.length);
        ex.sendResponseHeaders(206, last - first + 1);
        ex.getResponseBody().write(bytes, first, last - first + 1);
    }

    private void delete(HttpExchange ex, String id) throws IOException {
        File file = find(id);
        if (file == null || !file.delete()) {
            send(ex, 404, error(404, "File not found: " + id));
            return;
        }
        ex.sendResponseHeaders(204, -1);
    }

    private void startResumable(HttpExchange ex, Map<String, String> q) throws IOException {
        Upload upload = new Upload();
        upload.metadata = JsonParser.parseString(new String(body(ex), StandardCharsets.UTF_8)).getAsJsonObject();
        upload.fields = q.get("fields");
        String uploadId = UUID.randomUUID().toString();
        uploads.put(uploadId, upload);
        ex.getResponseHeaders().set("Location", "https://www.googleapis.com" + UPLOAD + "?uploadType=resumable&upload_id=" + uploadId);
        ex.sendResponseHeaders(200, -1);
    }

    private void chunk(HttpExchange ex, String uploadId) throws IOException {
        Upload upload = uploads.get(uploadId);
        byte[] bytes = body(ex);
        String range = ex.getRequestHeaders().getFirst("Content-Range");
        String[] parts = range.substring(range.indexOf(' ') + 1).split("/");
        boolean last = !parts[1].equals("*") && Long.parseLong(parts[1]) == upload.data.size() + bytes.length;
        if (!last && bytes.length % (256 * 1024) != 0) {
            send(ex, 400, error(400, "Chunk size must be a multiple of 256 KB"));
            return;
        }
        if (!parts[0].equals("*") && Long.parseLong(parts[0].split("-")[0]) == upload.data.size()) {
            upload.data.write(bytes);
        }
        int received = upload.data.size();
        if (!parts[1].equals("*") && Long.parseLong(parts[1]) == received) {
            uploads.remove(uploadId);
            send(ex, 200, create(upload.metadata, upload.data.toByteArray(), upload.fields));
            return;
        }
        if (received > 0) ex.getResponseHeaders().set("Range", "bytes=0-" + (received - 1));
        ex.sendResponseHeaders(308, -1);
    }

    private void multipart(HttpExchange ex, Map<String, String> q) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body(ex), StandardCharsets.ISO_8859_1);
        String[] parts = text.split(java.util.regex.Pattern.quote(boundary));
        String metadata = content(parts[1]);
        byte[] media = content(parts[2]).getBytes(StandardCharsets.ISO_8859_1);
        send(ex, 200, create(JsonParser.parseString(metadata).getAsJsonObject(), media, q.get("fields")));
    }

    private static String content(String part) {
        int start = part.indexOf("\r\n\r\n") + 4;
        return part.substring(start, part.lastIndexOf("\r\n"));
    }

    private String create(JsonObject metadata, byte[] bytes, String fields) throws IOException {
        String name = metadata.get("name").getAsString();
        // Drive accepts names with slashes or a leading dot, but here they throw, and handle turns
        // that into a 400.
        if (name.contains("/") || name.startsWith(".")) throw new IllegalArgumentException("bad name " + name);
        boolean appData = false;
        if (metadata.has("parents")) {
            for (JsonElement parent : metadata.getAsJsonArray("parents")) {
                appData |= parent.getAsString().equals("appDataFolder");
            }
        }
        // Parents other than appDataFolder are ignored, so the file lands in the drive space
        // rather than in the named folder as on Drive.
        File dir = new File(folder, appData ? "appDataFolder" : "drive");
        dir.mkdirs();
        // The mimeType and any other metadata are not kept, so the returned resource has only
        // kind, id and name.
        String fileName = lastId.incrementAndGet() + "_" + name;
        Files.write(new File(dir, fileName).toPath(), bytes);
        return resource(fileName, fields).toString();
    }

    private static JsonObject resource(String fileName, String fields) {
        int cut = fileName.indexOf('_');
        JsonObject file = new JsonObject();
        file.addProperty("kind", "drive#file");
        file.addProperty("id", fileName.substring(0, cut));
        file.addProperty("name", fileName.substring(cut + 1));
        if (fields == null) return file;
        JsonObject chosen = new JsonObject();
        // Only comma-separated top-level names are matched, so a nested selector such as files(id)
        // picks nothing, unlike Drive's partial-response syntax, which supports them.
        for (String field : fields.split(",")) {
            if (file.has(field.trim())) chosen.add(field.trim(), file.get(field.trim()));
        }
        return chosen;
    }

    private File find(String id) {
        File[] spaces = folder.listFiles();
        if (spaces == null) return null;
        for (File space : spaces) {
            File[] files = space.listFiles((d, n) -> n.startsWith(id + "_"));
            if (files != null && files.length == 1) return files[0];
        }
        return null;
    }

    private static byte[] body(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        return in.readAllBytes();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private static String error(int code, String message) {
        return "{\"error\":{\"code\":" + code + ",\"message\":" + new com.google.gson.JsonPrimitive(message) + "}}";
    }

    private static void send(HttpExchange ex, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}

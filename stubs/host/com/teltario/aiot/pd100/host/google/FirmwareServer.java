/*
 * When firmwareCut is set, a GET of the image sends only the first 2048 of its 4112 bytes before
 * the throw. Otherwise the page, the redirect to the current version's file and the image are
 * served in full.
 */
package com.teltario.aiot.pd100.host.google;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Replaces the firmware update server (https://localhost:8443, R.string.fw_update_html): the page's body is
 * the firmware file's URL, which redirects to TW_PD100-<version>.bin for the version GoogleStandIns offers,
 * served with that Content-Disposition filename and an image in the format TIOADEoadClient reads.
 */
final class FirmwareServer implements HttpHandler {
    static final String BASE = "https://localhost:8443";

    private final HttpsServer server;

    FirmwareServer(HttpsServer server) {
        this.server = server;
        server.createContext("/", this);
        server.start();
    }

    void stop() {
        server.stop(0);
    }

    /** "PD100OAD", the version zero-padded to 8 bytes, then 4 KB of payload. */
    static byte[] image(String version) {
        byte[] image = new byte[16 + 4096];
        System.arraycopy("PD100OAD".getBytes(StandardCharsets.US_ASCII), 0, image, 0, 8);
        byte[] v = version.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(v, 0, image, 8, Math.min(8, v.length));
        for (int i = 16; i < image.length; i++) image[i] = (byte) i;
        return image;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String file = "TW_PD100-" + GoogleStandIns.firmwareVersion + ".bin";
        if (GoogleStandIns.firmwareCut && ex.getRequestMethod().equals("GET") && ex.getRequestURI().getPath().equals("/firmware/" + file)) {
            // leaving without closing the exchange drops the connection before the last chunk
            ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + file + "\"");
            ex.sendResponseHeaders(200, 0);
            ex.getResponseBody().write(image(GoogleStandIns.firmwareVersion), 0, 2048);
            ex.getResponseBody().flush();
            throw new IOException("connection dropped");
        }
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body;
            if (path.equals("/fw_update.html")) {
                body = (BASE + "/firmware/latest\n").getBytes(StandardCharsets.US_ASCII);
                ex.getResponseHeaders().set("Content-Type", "text/html");
            } else if (path.equals("/firmware/latest")) {
                ex.getResponseHeaders().set("Location", BASE + "/firmware/" + file);
                ex.sendResponseHeaders(302, -1);
                return;
            } else if (path.equals("/firmware/" + file)) {
                body = image(GoogleStandIns.firmwareVersion);
                ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
                ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + file + "\"");
            } else {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            if (ex.getRequestMethod().equals("HEAD")) {
                ex.sendResponseHeaders(200, -1);
            } else {
                ex.sendResponseHeaders(200, body.length);
                ex.getResponseBody().write(body);
            }
        } finally {
            ex.close();
        }
    }
}

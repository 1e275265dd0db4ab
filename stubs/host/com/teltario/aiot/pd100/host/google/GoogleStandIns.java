/*
 * start does nothing while the servers run. Otherwise it makes trust.p12 the JVM-wide default
 * trust for HTTPS clients, binds 443 and then 8443 on loopback with server.p12, and releases 443
 * if 8443 fails. stop clears both servers so start can run again. The servers and answerSignIn
 * read the static settings on each request, and wipe deletes dir and restores those settings.
 */
package com.teltario.aiot.pd100.host.google;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.Status;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Switches on the Google-side stand-ins (Play services' advertising ID and sign-in, the Drive server,
 * the firmware server) and holds what a run sets. Servers listen on 127.0.0.1 only; the JVM must run
 * with -Djdk.net.hosts.file=stubs/host/google/hosts so www.googleapis.com and localhost resolve there.
 */
public final class GoogleStandIns {
    public static final String SIGN_IN_ACTION = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    static final char[] PASSWORD = "standin".toCharArray();
    static final String TOKEN_PREFIX = "standin-token.";

    public static File dir = new File("target/google-standin");
    public static File tlsDir = new File("stubs/host/google");
    static String pickedAccount = "user@example.com";
    static boolean limitAdTracking = false;
    static String firmwareVersion = "1.00.45";
    static boolean firmwareCut = false;
    private static DriveServer drive;
    private static FirmwareServer firmware;

    private GoogleStandIns() {
    }

    public static synchronized void start() throws Exception {
        if (drive != null) return;
        SSLContext client = SSLContext.getInstance("TLS");
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(load("trust.p12"));
        client.init(null, tmf.getTrustManagers(), null);
        SSLContext.setDefault(client);
        HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());

        SSLContext server = SSLContext.getInstance("TLS");
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(load("server.p12"), PASSWORD);
        server.init(kmf.getKeyManagers(), null, null);
        HttpsServer driveSocket = bind(443, server);
        try {
            firmware = new FirmwareServer(bind(8443, server));
        } catch (Exception e) {
            driveSocket.stop(0);
            throw e;
        }
        drive = new DriveServer(driveSocket, driveFolder());
    }

    /** Waits while another run on this machine holds the port (ports are taken in one order: 443, 8443). */
    private static HttpsServer bind(int port, SSLContext ssl) throws Exception {
        for (int waited = 0; ; waited += 200) {
            try {
                HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[]{127, 0, 0, 1}), port), 0);
                server.setHttpsConfigurator(new HttpsConfigurator(ssl));
                return server;
            } catch (BindException e) {
                if (waited > 180_000) throw e;
                Thread.sleep(200);
            }
        }
    }

    public static synchronized void stop() {
        if (drive == null) return;
        drive.stop();
        firmware.stop();
        drive = null;
        firmware = null;
    }

    /** A fresh phone: no advertising ID yet, no Drive files, defaults for everything a run sets. */
    public static void wipe() throws IOException {
        if (dir.exists()) {
            try (java.util.stream.Stream<java.nio.file.Path> s = Files.walk(dir.toPath())) {
                s.sorted(java.util.Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
            }
        }
        pickedAccount = "user@example.com";
        limitAdTracking = false;
        firmwareVersion = "1.00.45";
        firmwareCut = false;
    }

    public static File driveFolder() {
        return new File(dir, "drive");
    }

    public static synchronized String advertisingId() throws IOException {
        File file = new File(dir, "advertising-id");
        if (!file.exists()) setAdvertisingId(UUID.randomUUID().toString());
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    public static synchronized void setAdvertisingId(String id) throws IOException {
        dir.mkdirs();
        Files.write(new File(dir, "advertising-id").toPath(), id.getBytes(StandardCharsets.UTF_8));
    }

    public static void setLimitAdTracking(boolean on) {
        limitAdTracking = on;
    }

    /** true: the connection drops halfway through each download of the firmware image. */
    public static void setFirmwareCut(boolean cut) {
        firmwareCut = cut;
    }

    /** The address the user picks in the account picker; null: the user backs out of it. */
    public static void setPickedAccount(String email) {
        pickedAccount = email;
    }

    /** The version the firmware server offers, "x.yy.zz". */
    public static void setFirmwareVersion(String version) {
        firmwareVersion = version;
    }

    /** The picker's answer to the sign-in intent, or null when the intent is not a sign-in intent. */
    public static Instrumentation.ActivityResult answerSignIn(Intent request) {
        if (request == null || !SIGN_IN_ACTION.equals(request.getAction())) return null;
        Intent data = new Intent();
        if (pickedAccount == null) {
            data.putExtra("googleSignInStatus", new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED));
            return new Instrumentation.ActivityResult(Activity.RESULT_CANCELED, data);
        }
        data.putExtra("googleSignInAccount", account(pickedAccount));
        return new Instrumentation.ActivityResult(Activity.RESULT_OK, data);
    }

    static GoogleSignInAccount account(String email) {
        try {
            // Every account carries the email, drive.file and drive.appdata scopes, whatever the
            // request asked for, whereas real sign-in grants only the scopes requested and
            // consented to.
            return GoogleSignInAccount.zaa("{\"id\":\"" + Math.abs(email.hashCode()) + "\",\"email\":\"" + email
                    + "\",\"displayName\":\"" + email + "\",\"expirationTime\":\""
                    + (System.currentTimeMillis() / 1000 + 3600) + "\",\"obfuscatedIdentifier\":\""
                    + Math.abs(email.hashCode()) + "\",\"grantedScopes\":[\"email\","
                    + "\"https://www.googleapis.com/auth/drive.file\",\"https://www.googleapis.com/auth/drive.appdata\"]}");
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static KeyStore load(String name) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(tlsDir, name))) {
            ks.load(in, PASSWORD);
        }
        return ks;
    }
}

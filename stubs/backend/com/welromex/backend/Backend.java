// Stand-in for the app's backend (not available): a small HTTP server on 127.0.0.1 (ephemeral port)
// that answers the routes the app calls, from state kept in memory and loaded from seed.json.
package com.welromex.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class Backend {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static HttpServer sServer;
    private static Store sStore;

    private Backend() {
    }

    /** Starts the server once (later calls return the same port) and returns the bound port. */
    public static synchronized int start() {
        if (sServer == null) {
            if (sStore == null) sStore = new Store();
            try {
                sServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            sServer.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    serve(exchange);
                }
            });
            // Threads inherit the daemon flag, so the server's dispatcher started from a daemon
            // thread never keeps the JVM alive after the tests or the start are done.
            Thread starter = new Thread(new Runnable() {
                @Override
                public void run() {
                    sServer.start();
                }
            });
            starter.setDaemon(true);
            starter.start();
            try {
                starter.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return sServer.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (sServer != null) {
            sServer.stop(0);
            sServer = null;
        }
    }

    /** Puts the state back to the seed: users, orders, uploads and everything else written. */
    public static synchronized void reset() {
        sStore = new Store();
    }

    /** The last mail the backend would have sent to this address (it holds a token), or null. */
    public static synchronized String lastMail(String email) {
        return sStore == null ? null : sStore.mMails.get(email.toLowerCase(java.util.Locale.US));
    }

    private static void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            Req r = new Req(exchange);
            Object answer;
            synchronized (Backend.class) {
                answer = Routes.answer(r, sStore);
            }
            if (answer == null) {
                status = 404;
                answer = Routes.unwrap(Routes.fail("Not found: " + exchange.getRequestURI().getPath()));
            }
            if (answer instanceof JsonElement) {
                body = GSON.toJson(clean((JsonElement) answer)).replace("{host}", r.mBase).getBytes(StandardCharsets.UTF_8);
            } else if (answer instanceof Object[]) {
                type = (String) ((Object[]) answer)[0];
                body = (byte[]) ((Object[]) answer)[1];
            } else {
                type = "text/html; charset=utf-8";
                body = answer.toString().replace("{host}", r.mBase).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            body = GSON.toJson(Routes.unwrap(Routes.fail(String.valueOf(e)))).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** A copy without the state's own fields (names starting with "_"), which are never sent. */
    private static JsonElement clean(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                if (!entry.getKey().startsWith("_")) copy.add(entry.getKey(), clean(entry.getValue()));
            }
            return copy;
        }
        if (e.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement item : e.getAsJsonArray()) copy.add(clean(item));
            return copy;
        }
        return e;
    }

    /** A small one-colour PNG whose colour comes from the name, for the seed's image addresses. */
    static byte[] png(String name) {
        int rgb = name.hashCode() & 0xFFFFFF | 0x404040;
        int size = 48;
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            DeflaterOutputStream z = new DeflaterOutputStream(raw);
            for (int y = 0; y < size; y++) {
                z.write(0);
                for (int x = 0; x < size; x++) {
                    z.write(rgb >> 16);
                    z.write(rgb >> 8);
                    z.write(rgb);
                }
            }
            z.close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String kind, byte[] data) throws IOException {
        byte[] kindBytes = kind.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        CRC32 crc = new CRC32();
        crc.update(kindBytes);
        crc.update(data);
        out.write(kindBytes);
        out.write(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }
}

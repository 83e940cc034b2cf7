package com.example.urmie.funnyvideos;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

/**
 * The host's part under Robolectric, shared by the tests and the start: the manifest's content
 * providers, the stubs/ server, and running the main looper until the app has done something.
 */
public final class AppHost {

    /**
     * One stubs/ server for the whole JVM; null while stopped.
     */
    private static HttpServer server;
    /**
     * 0 until the first start, so the first bind takes a free port. It is kept after stopServer,
     * so a restart comes back on the same port.
     */
    private static int port;

    private AppHost() {
    }

    /** Robolectric does not create the manifest's providers; a device would, before any activity. */
    public static void installProviders() {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.example.urmie.funnyvideos.com.squareup.picasso");
    }

    /** Starts the stubs/ server (once per JVM, on a free port) and points the app's setting at it. */
    public static void startServer() {
        if (server == null) {
            try {
                server = ApiServer.start(port, Paths.get("stubs/data"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            // Read back from the bound socket, since the port asked for may have been 0.
            port = server.getAddress().getPort();
            System.setProperty("funnyvideos.server", "http://localhost:" + port + "/");
        }
    }

    /** Stops the server; the next startServer brings it back on the same port. */
    public static void stopServer() {
        if (server != null) {
            server.stop(0);
            // Only the server is cleared; the port stays for the next startServer.
            server = null;
        }
    }

    /** Points the app at a server of its own that answers /config with these values, until endConfig. */
    public static HttpServer serveConfig(Map<String, String> values) {
        byte[] body = new Gson().toJson(values).getBytes(StandardCharsets.UTF_8);
        try {
            // Port 0 on loopback takes a free port, so several config servers never clash. Backlog
            // 0 means the system default.
            HttpServer config = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            config.createContext("/config", exchange -> {
                // The length is the byte count of the UTF-8 body, not the character count of the
                // JSON.
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            config.start();
            System.setProperty("funnyvideos.server", "http://localhost:" + config.getAddress().getPort() + "/");
            return config;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Stops a serveConfig server and points the app back at the stubs/ server. */
    public static void endConfig(HttpServer config) {
        config.stop(0);
        // Goes back to the stored port even if the stubs/ server is stopped at this point.
        System.setProperty("funnyvideos.server", "http://localhost:" + port + "/");
    }

    /** Runs the main looper, its clock included, until the condition holds (at most 10 s). */
    public static void runUntil(BooleanSupplier condition) {
        // Wall clock, not the looper's: idleFor moves the looper's clock forward, which would
        // spend the 10 s budget at once.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            // Moving the looper's clock 20 ms runs delayed messages. The real sleep lets other
            // threads, such as HTTP calls to the servers, get on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper until the activity starts another one, and returns its intent. */
    public static Intent runUntilStarted(Activity activity) {
        // A one-slot array, because the lambda cannot assign a local. getNextStartedActivity
        // consumes the intent, so the one seen must be kept.
        Intent[] started = new Intent[1];
        runUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }
}

// Stand-in for Firebase Storage (FirebaseStorage): uploaded bytes are kept in a local store directory
// and served back over http by a small server on 127.0.0.1, started at the first upload.
package com.google.firebase.storage;

import android.net.Uri;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps uploads in a temp directory and serves them from a loopback HTTP server on a port picked
 * per process, so download URLs, unlike Firebase Storage's lasting https ones, work only on this
 * device while the process lives.
 */
public class FirebaseStorage {

    private static FirebaseStorage instance;

    private final File storeDir = new File(System.getProperty("java.io.tmpdir"), "storage-standin");
    private final Map<String, File> stored = new HashMap<>();
    private HttpServer server;

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage();
        }
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    File fileFor(String path) {
        return new File(storeDir, path);
    }

    /** Makes a stored file downloadable and returns its URL. */
    synchronized Uri serve(String path, File file) throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    File requested;
                    synchronized (FirebaseStorage.this) {
                        requested = stored.get(exchange.getRequestURI().getPath().substring(1));
                    }
                    if (requested == null) {
                        exchange.sendResponseHeaders(404, -1);
                    } else {
                        byte[] bytes = Files.readAllBytes(requested.toPath());
                        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
                        OutputStream body = exchange.getResponseBody();
                        body.write(bytes);
                        body.close();
                    }
                    exchange.close();
                }
            });
            server.start();
        }
        stored.put(path, file);
        return Uri.parse("http://127.0.0.1:" + server.getAddress().getPort() + "/" + path);
    }
}

package com.tencent.tmgp.engine;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Stand-in for the game's data download server, on 127.0.0.1. It serves the package files of one
 * folder: "/NAME" as a plain file; "/?action=downloadSizeList&pack0=A&pack1=B..." answers two
 * lines a package (its file size, then the size of its unzipped content);
 * "/?action=download&pack=A[&from=N]" sends the package's bytes from N on.
 */
public class DataServer {
    private final HttpServer server;
    private final File folder;
    /** Requests received, in order (path and query). */
    public final java.util.List<String> requests = new java.util.ArrayList<>();

    public DataServer(int port, File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        synchronized (requests) {
            requests.add(exchange.getRequestURI().toString());
        }
        Map<String, String> params = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        try {
            String action = params.get("action");
            if ("downloadSizeList".equals(action)) {
                StringBuilder answer = new StringBuilder();
                for (int i = 0; params.containsKey("pack" + i); ++i) {
                    File pack = file(params.get("pack" + i));
                    answer.append(pack.length()).append('\n').append(unzippedSize(pack)).append('\n');
                }
                send(exchange, answer.toString().getBytes(StandardCharsets.UTF_8));
            } else if ("download".equals(action)) {
                long from = params.containsKey("from") ? Long.parseLong(params.get("from")) : 0;
                send(exchange, read(file(params.get("pack")), from));
            } else {
                send(exchange, read(file(exchange.getRequestURI().getPath().substring(1)), 0));
            }
        } catch (IOException | RuntimeException e) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        }
    }

    private File file(String name) throws IOException {
        File file = new File(folder, name);
        if (!file.isFile() || !file.getParentFile().equals(folder)) {
            throw new IOException("no package " + name);
        }
        return file;
    }

    private static long unzippedSize(File pack) throws IOException {
        long size = 0;
        try (ZipFile zip = new ZipFile(pack)) {
            for (ZipEntry entry : java.util.Collections.list(zip.entries())) {
                size += entry.getSize();
            }
        }
        return size;
    }

    private static byte[] read(File file, long from) throws IOException {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] bytes = new byte[(int) (in.length() - from)];
            in.seek(from);
            in.readFully(bytes);
            return bytes;
        }
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

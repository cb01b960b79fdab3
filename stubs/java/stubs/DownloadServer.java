/*
 * Stand-in for the app's download server (downloads.example), which can't be had here. It serves
 * the files of a folder by the request's path, with their length; the app reaches it through the
 * JVM's http.proxyHost and http.proxyPort settings. Start it with
 * java stubs/java/stubs/DownloadServer.java PORT stubs/downloads.example
 */
package stubs;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpServer;

public class DownloadServer {

    /**
     * Starts serving a folder on a loopback port.
     *
     * @param port the port, 0 for a free one
     * @param root the folder
     * @return the running server
     */
    public static HttpServer start(int port, final File root) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            File file = new File(root, exchange.getRequestURI().getPath());
            if (!file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, file.length());
                try (OutputStream out = exchange.getResponseBody()) {
                    Files.copy(file.toPath(), out);
                }
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Serving " + args[1] + " on port " + server.getAddress().getPort());
    }
}

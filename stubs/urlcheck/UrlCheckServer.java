/*
 * Stand-in for the URL-check service that the result screen asks about web links, which can't be
 * had here. GET /check?url=LINK answers the code that the flagged-hosts file gives the link's host
 * ("1" phishing, "2" unsafe), "0" (safe) for a host that it doesn't list, and "-1" (unknown) for
 * a link with no host. It listens on this machine only.
 * Start: java stubs/urlcheck/UrlCheckServer.java [flagged-hosts file] [port]
 */
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class UrlCheckServer {

    public static void main(String[] args) throws IOException {
        String list = args.length > 0 ? args[0] : "stubs/urlcheck/flagged-hosts.txt";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8642;
        Map<String, String> flagged = new HashMap<>();
        for (String line : Files.readAllLines(Paths.get(list))) {
            String[] fields = line.trim().split("\\s+");
            if (fields.length == 2 && !fields[0].startsWith("#")) {
                flagged.put(fields[0].toLowerCase(), fields[1]);
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/check", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            String answer = "-1";
            if (query != null && query.startsWith("url=")) {
                try {
                    String host = URI.create(URLDecoder.decode(query.substring(4), StandardCharsets.UTF_8)).getHost();
                    answer = host == null ? "-1" : flagged.getOrDefault(host.toLowerCase(), "0");
                } catch (IllegalArgumentException e) {
                    // Not a link: unknown.
                }
            }
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("URL check service on http://127.0.0.1:" + port + "/check");
    }
}

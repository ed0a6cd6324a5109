/* Stand-in update site (stubs/): answers the latest version of a posted resource id from a versions file. */
package standin;

import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import com.sun.net.httpserver.HttpServer;

/**
 * Reached through the JVM's proxy setting (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT): the plug-in POSTs
 * "...&resource=ID" and reads the first line of the answer. An id missing from the file is refused with 404.
 */
public class UpdateServer {
    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("Usage: java -cp server.jar standin.UpdateServer PORT VERSIONS_FILE");
            System.exit(2);
        }
        start(Integer.parseInt(args[0]), Path.of(args[1]));
        System.out.println("Update server listening on 127.0.0.1:" + args[0]);
    }

    public static HttpServer start(int port, Path versionsFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            Properties versions = new Properties();
            try (Reader in = Files.newBufferedReader(versionsFile)) {
                versions.load(in);
            }
            String resource = null;
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                if (pair.startsWith("resource=")) {
                    resource = pair.substring("resource=".length()).trim();
                }
            }
            String version = resource == null ? null : versions.getProperty(resource);
            byte[] answer = (version == null ? "Unknown resource" : version).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(version == null ? 404 : 200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        return server;
    }
}

/* Test helper (the stubs test-jar, shared by the releases' tests): plays script lines in the stand-in server. */
package standin;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.function.Supplier;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpServer;

public final class Script {
    /** Where the update check of 2.0.2 and 2.0.3 goes: a closed port on this machine, or withUpdateServer's. */
    private static final String CLOSED_PORT = "1";

    static {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", CLOSED_PORT);
    }

    private Script() {
    }

    /** Runs the plays with the JVM's HTTP proxy pointed at a stand-in update server that answers from versionsFile. */
    public static String withUpdateServer(Path versionsFile, Supplier<String> plays) throws IOException {
        return through(UpdateServer.start(0, versionsFile), plays);
    }

    /** Runs the plays with the JVM's HTTP proxy pointed at server, and stops the server after them. */
    public static String through(HttpServer server, Supplier<String> plays) {
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        try {
            return plays.get();
        } finally {
            System.setProperty("http.proxyPort", CLOSED_PORT);
            server.stop(0);
        }
    }

    /**
     * Starts the plug-in (its jar, or its folder of classes) in a server kept in serverFolder, plays the lines, stops
     * it, and returns all that was printed meanwhile.
     */
    public static String play(File plugin, File serverFolder, String... lines) {
        return play(plugin, serverFolder, new BufferedReader(new StringReader(String.join("\n", lines))));
    }

    /** A step taken between two script lines, such as editing a file or registering another plug-in's listener. */
    public interface Step {
        void run() throws IOException;
    }

    /** Plays the lines as play does above, taking step just before each line that equals before is played. */
    public static String play(File plugin, File serverFolder, String before, Step step, String... lines) {
        return play(plugin, serverFolder, new BufferedReader(new StringReader(String.join("\n", lines))) {
            @Override
            public String readLine() throws IOException {
                String line = super.readLine();
                if (before.equals(line)) {
                    step.run();
                }
                return line;
            }
        });
    }

    private static String play(File plugin, File serverFolder, BufferedReader script) {
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream capture = new PrintStream(printed, true, StandardCharsets.UTF_8);
        System.setOut(capture);
        System.setErr(capture);
        try {
            Host host = new Host(serverFolder);
            host.load(plugin);
            host.run(script);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        return printed.toString(StandardCharsets.UTF_8);
    }

    /** How often text stands in out. */
    public static int count(String out, String text) {
        return out.split(Pattern.quote(text), -1).length - 1;
    }
}

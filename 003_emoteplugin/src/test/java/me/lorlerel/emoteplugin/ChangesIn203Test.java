/*
 * Tests the plug-in's update notice for admins who join, its help and reload subcommands, and the
 * kiss emotion. Tests play script lines against a temporary server; some wrap the run in a local
 * HTTP answer for the update check, and one makes that answer slow to show that a join is not held
 * up while the check runs.
 */
package me.lorlerel.emoteplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.Script.count;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

import standin.Script;

/** What 2.0.3 changed: Main's update check for admins who join, /emoteplugin reload, and Kiss. */
class ChangesIn203Test {
    static final String PREFIX = "§8[§dEmotePlugin2§8] ";

    @TempDir
    File server;

    String play(String... lines) {
        return Script.play(StartAndStopTest.PLUGIN, server, lines);
    }

    @Test
    void adminsWhoJoinHearOfAnUpdateOrOfTheFailedCheck() throws IOException {
        // Written into this test's server folder and used only for the first run below.
        Path versions = server.toPath().resolve("versions.properties");
        Files.writeString(versions, "47957=2.0.4\n");
        // Two runs' transcripts are joined into one string; the second has no update answer, so
        // its check should fail.
        String out = Script.withUpdateServer(versions, () -> play("join Admin op", "join Bob"))
                + play("join Admin op", "join Bob");
        assertTrue(out.contains("\n[Admin] [EmotePlugin2] A new update is available: version 2.0.4\n"), out);
        assertTrue(out.contains("\n[Admin] [EmotePlugin2] Failed to check for updates on spigotmc.org\n"), out);
        // Bob is not an op and must get neither notice.
        assertFalse(out.contains("[Bob]"), out);
    }

    @Test
    void anAdminsJoinDoesNotHoldUpTheServerWhileTheUpdateSiteIsSlow() throws IOException {
        // Port 0 lets the system pick a free port on the loopback address.
        HttpServer slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        slow.createContext("/", exchange -> {
            try {
                // A one-second delay, long enough for Bob's hug to be played before the answer
                // arrives.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that catching the exception cleared.
                Thread.currentThread().interrupt();
            }
            byte[] answer = "2.0.4".getBytes(StandardCharsets.UTF_8);
            // The exact body length is declared, so the response is complete when the exchange
            // closes.
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        slow.start();
        String out = Script.through(slow, () -> play("join Admin op", "join Bob 1 64 0", "Bob /hug"));
        int hug = out.indexOf("[Bob] " + PREFIX + "§aDu hast §6Admin §aumarmt.");
        // The hug must come before the notice; if the join had waited for the answer, the notice
        // would appear first.
        assertTrue(hug > 0 && out.indexOf("[Admin] [EmotePlugin2] A new update is available: version 2.0.4") > hug, out);
    }

    @Test
    void emotepluginHelpsPlayersInChatAndTheConsoleOnItsOutput() {
        // The extra argument "what" is not a subcommand and must not print the help again.
        String out = play("join Alex", "Alex /emoteplugin", "/emoteplugin", "Alex /emoteplugin what");
        assertTrue(out.contains("[Alex] §6EmotePlugin 2.0.2 \nAuthor: ExampleAuthor \n\n\n[Alex] §6Befehle:\n\n"
                + "[Alex] §6/hug [Spielername]    - Umarmen eines anderen Spielers\n"), out);
        assertTrue(out.contains("\n\n\nEmotePlugin 2.0.2 \nAuthor: ExampleAuthor \n\nKann nur ingame ausgefuehrt werden!\n\n"
                + "Befehle:\n/hug [Spielername]    - Umarmen eines anderen Spielers\n"), out);
        assertEquals(1, count(out, "[Alex] §6Befehle:"), out);
    }

    @Test
    void onlyAnAdminReloadsAndThenTheEditedMessageShows() {
        Path config = server.toPath().resolve("plugins/EmotePlugin2/config.yml");
        String edit = "Alex /emoteplugin reload";
        // Between the first line and the joins, the lambda edits config.yml, turning "umarmt."
        // into "gedrueckt.", which chat is expected to show as "gedrückt.".
        String out = Script.play(StartAndStopTest.PLUGIN, server, edit,
                () -> Files.writeString(config, Files.readString(config).replace("umarmt.", "gedrueckt.")), "join Alex",
                "join Bob 1 64 0", "join Admin op 9 64 9", edit, "Alex /hug", "Admin /emoteplugin reload", "Alex /hug");
        int reload = out.indexOf("[Admin] [EmotePlugin2] reloading config...\n[Admin] [Emoteplugin2] reload complete.\n");
        // The old text must appear before the admin's reload and the new text after it, so Alex's
        // own reload changed nothing.
        assertTrue(reload > 0 && out.indexOf("§6Bob §aumarmt.") < reload && out.indexOf("§6Bob §agedrückt.") > reload, out);
        assertFalse(out.contains("[Alex] [Emote"), out);
    }

    @Test
    void kissMakesTheReceiverLevitateAndFeedsASenderWithHunger() {
        // Bob alone holds the hunger permission: his kiss feeds him, while Alex's kiss feeds no
        // one.
        String out = play("join Alex", "join Bob 1 64 0", "Alex /kiss", "perm Bob emoteplugin.function.hunger true",
                "Bob /kiss Alex");
        assertTrue(out.contains("[Alex] " + PREFIX + "§aDu hast §6Bob §ageküsst.\n") && out.contains("[Alex] " + PREFIX
                + "§6Bob §ahat dich geküsst.\n"), out);
        // The receiver levitates and the sender hears the sound.
        assertTrue(out.contains("[Bob] * potion LEVITATION for 15 ticks, amplifier 1\n[Alex] * sound ENTITY_PLAYER_LEVELUP\n"), out);
        assertTrue(out.contains("[Alex] * potion LEVITATION for 15 ticks, amplifier 1\n[Bob] * food 20\n"), out);
        assertEquals(1, count(out, "* food"), out);
    }

    @Test
    void kissRefusals() {
        // Bob is too far away for a kiss without a name; the next lines cover a self kiss, an
        // offline name, the console and a revoked distance permission, expected in this order.
        String out = play("join Alex", "join Bob 50 64 50", "Alex /kiss", "Alex /kiss Alex", "Alex /kiss Nobody", "/kiss Bob",
                "perm Alex emoteplugin.function.distance false", "Alex /kiss Bob", "perm Bob emoteplugin.kiss false", "Bob /kiss");
        assertTrue(out.contains("[Alex] " + PREFIX + "§cIn deiner Nähe ist kein Spieler.\n[Alex] " + PREFIX
                + "§cDas kannst du nicht mit dir selbst machen.\n[Alex] " + PREFIX + "§cDer Spieler §6Nobody §cist nicht online.\n"
                + "Der Befehl kann nur Ingame ausgefuehrt werden!\n[Alex] §cI'm sorry, but you do not have permission"), out);
        assertTrue(out.contains("[Bob] §cI'm sorry, but you do not have permission to perform that command."), out);
        // No kiss may succeed, so neither its effect nor its message appears.
        assertFalse(out.contains("LEVITATION") || out.contains("geküsst"), out);
    }
}

/*
 * Starts the plug-in with the shared local version answer and checks that it reports the latest
 * version, answers a hug and stops, with no update notice for an admin who joins.
 */
package me.lorlerel.emoteplugin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Script;

class StartAndStopTest {
    static final File PLUGIN = new File("target/classes");

    @TempDir
    File server;

    @Test
    void startsIsUpToDateAnswersAHugAndStops() throws IOException {
        // The versions file gives the running 2.0.3 as current, so the start reports it as up to
        // date.
        String out = Script.withUpdateServer(Path.of("../stubs/versions.properties"),
                () -> Script.play(PLUGIN, server, "join Alex", "join Bob 1 64 0", "Alex /hug", "join Admin op 9 64 9"));
        assertTrue(out.startsWith("[INFO] [EmotePlugin2] EmotePlugin 2.0.3 erfolgreich aktiviert\n"), out);
        assertTrue(out.contains("[EmotePlugin2] You're running the latest plugin version!"), out);
        assertTrue(out.contains("[INFO] Metrics stand-in started for EmotePlugin2"), out);
        assertTrue(out.contains("[Alex] §8[§dEmotePlugin2§8] §aDu hast §6Bob §aumarmt."), out);
        assertTrue(out.contains("[Bob] §8[§dEmotePlugin2§8] §6Alex §ahat dich umarmt."), out);
        assertTrue(out.endsWith("[INFO] [EmotePlugin2] EmotePlugin 2.0.3 erfolgreich deaktiviert\n"), out);
        // Because the check found no update, the admin who joins hears nothing.
        assertFalse(out.contains("[Admin]"), out);
        assertTrue(new File(server, "plugins/EmotePlugin2/config.yml").isFile());
    }
}

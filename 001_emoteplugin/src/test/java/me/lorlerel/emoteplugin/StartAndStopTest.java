/*
 * Starts the plug-in from its compiled classes in a temporary server folder and checks its start
 * and stop lines, one hug, the four files it writes, and that edits to those files survive a
 * restart.
 */
package me.lorlerel.emoteplugin;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Script;

class StartAndStopTest {
    /**
     * The path is relative to the working directory, so the tests expect to run from the module
     * folder after compilation; the other test classes reuse it.
     */
    static final File PLUGIN = new File("target/classes");

    @TempDir
    File server;

    @Test
    void startsWithItsFilesAnswersAHugAndStops() {
        String out = Script.play(PLUGIN, server, "join Alex", "join Bob 1 64 0", "Alex /hug");
        assertTrue(out.contains("§6[EmotePlugin3] Das Plugin wurde erfolgreich gestartet!"), out);
        assertTrue(out.contains("[Alex] §8[§dEmotes§8] §aDu hast §6Bob §aumarmt!"), out);
        assertTrue(out.contains("[Bob] §8[§dEmotes§8] §6Alex §ahat dich umarmt!"), out);
        // The stop line followed by a red rule must be the very last output.
        assertTrue(out.endsWith("§6[EmotePlugin3] Das Plugin wurde erfolgreich beendet!\n§c----------------------------------------------------\n"), out);
        for (String file : List.of("config.yml", "lang.yml", "hugitem.donttouch.yml", "emotecounts.donttouch.yml")) {
            assertTrue(new File(server, "plugins/EmotePlugin3/" + file).isFile(), file);
        }
    }

    @Test
    void keepsEditedFilesAtTheNextStart() throws IOException {
        // A run with no lines only starts and stops the plug-in, which leaves the default files
        // ready to edit.
        Script.play(PLUGIN, server);
        Path folder = server.toPath().resolve("plugins/EmotePlugin3");
        Files.writeString(folder.resolve("config.yml"), "Prefix: '[Hi]'\nCooldown: 5\n");
        Path lang = folder.resolve("lang.yml");
        Files.writeString(lang, Files.readString(lang).replace("umarmt!", "gedrückt!"));
        String out = Script.play(PLUGIN, server, "join Alex", "join Bob 1 64 0", "Alex /hug");
        // The edited prefix replaces the coloured one, and the lang edit turns "umarmt!" into
        // "gedrückt!".
        assertTrue(out.contains("[Alex] [Hi] §aDu hast §6Bob §agedrückt!"), out);
    }
}

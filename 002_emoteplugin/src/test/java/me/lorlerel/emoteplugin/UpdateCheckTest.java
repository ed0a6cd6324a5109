/*
 * Runs the plug-in with no update answer set up and expects the failed check to be logged before
 * the metrics line while commands still work.
 */
package me.lorlerel.emoteplugin;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Script;

class UpdateCheckTest {
    @TempDir
    File server;

    @Test
    void aCheckThatCannotReachTheUpdateSiteIsReportedAndTheStartGoesOn() {
        String out = Script.play(StartAndStopTest.PLUGIN, server, "join Alex", "Alex /emoteplugin");
        assertTrue(out.contains("[EmotePlugin2] Checking for updates...\n[EmotePlugin2] Failed to check for updates on "
                + "spigotmc.org\n[INFO] Metrics stand-in started"), out);
        assertTrue(out.contains("[Alex] §6EmotePlugin 2.0.2"), out);
    }
}

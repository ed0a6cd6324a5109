/*
 * Plays scripted server sessions through the emote plug-in and checks the chat lines, effects and
 * saved counters they produce. Each test gets a fresh temporary server folder and one transcript
 * string back. counts() reads the counter file the plug-in wrote into that folder, so the expected
 * totals reflect only that test's own lines.
 */
package me.lorlerel.emoteplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.Script.count;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Script;

/** The five emotes and /emotecounts of EmotePlugin3. */
class EmotesTest {
    static final String PREFIX = "§8[§dEmotes§8] ";

    /**
     * JUnit gives each test a new empty folder, which is why every counter file starts from zero.
     */
    @TempDir
    File server;

    String play(String... lines) {
        return Script.play(StartAndStopTest.PLUGIN, server, lines);
    }

    String counts() throws IOException {
        return Files.readString(server.toPath().resolve("plugins/EmotePlugin3/emotecounts.donttouch.yml"));
    }

    @Test
    void eachEmoteReachesBothPlayersAndCountsOnce() throws IOException {
        // Bob at x=1 is the player nearest to Alex, so hug, kiss and lick without a name must
        // reach him, while pounce and slap name him.
        String out = play("join Alex", "join Bob 1 64 0", "Alex /hug", "Alex /kiss", "Alex /lick", "Alex /pounce Bob",
                "Alex /slap Bob");
        for (String[] emote : new String[][] { { "umarmt" }, { "geküsst" }, { "abgeleckt" }, { "angesprungen" }, { "gehauen" } }) {
            assertTrue(out.contains("[Alex] " + PREFIX + "§aDu hast §6Bob §a" + emote[0] + "!"), out);
            assertTrue(out.contains("[Bob] " + PREFIX + "§6Alex §ahat dich " + emote[0] + "!"), out);
        }
        // Heart particles at Alex's own spot, then world particles at Bob's spot 1.0 64.0 0.0,
        // each followed by its sound, in exactly this order.
        assertTrue(out.contains("[Alex] * particle HEART x15 at 0.0 64.0 0.0\n[Alex] * sound ENTITY_PLAYER_LEVELUP\n"
                + "[world] * particle HEART x15 at 1.0 64.0 0.0\n[Bob] * sound ENTITY_PLAYER_LEVELUP\n"), out);
        assertTrue(out.contains("[Bob] * potion LEVITATION for 15 ticks, amplifier 1"), out);
        assertTrue(out.contains("[Alex] * potion CONFUSION for 140 ticks, amplifier 3"), out);
        assertTrue(out.contains("[world] * particle DRIP_LAVA") && out.contains("[Alex] * sound ENTITY_SLIME_JUMP"), out);
        assertFalse(out.contains("* health") || out.contains("* food"), out);
        assertEquals("hugs: 1\nkisses: 1\nlicks: 1\npounces: 1\nslaps: 1\nhugitems: 0\n", counts());
    }

    @Test
    void cooldownHoldsBackAndCountsNothingUntilNocd() throws IOException {
        String out = play("join Alex", "join Bob 1 64 0", "Alex /kiss", "Alex /kiss", "perm Alex emoteplugin.nocd true",
                "Alex /kiss");
        // The character class accepts 4 or 5, so either figure for the remaining seconds matches.
        assertTrue(Pattern.compile(Pattern.quote("[Alex] " + PREFIX) + "§cBitte warte noch [45] Sekunden!\n").matcher(out).find(), out);
        // The first and third kisses succeed; the held-back second kiss is not counted, as the
        // counter check on the next line confirms.
        assertEquals(2, count(out, "§aDu hast §6Bob §ageküsst!"), out);
        assertTrue(counts().contains("kisses: 2"), counts());
    }

    @Test
    void refusals() throws IOException {
        // nocd is granted first so that the cooldown cannot hide a refusal; each later line tests
        // one reason to refuse.
        String out = play("join Alex", "join Bob 1 64 0", "perm Alex emoteplugin.nocd true",
                "perm Alex emoteplugin.hug.nearby false", "Alex /hug",
                "perm Alex emoteplugin.hug.distant false", "Alex /hug Bob",
                "Alex /kiss Alex", "Alex /lick Nobody", "Alex /pounce Bob Alex", "/slap",
                "tp Bob 3 64 0", "Alex /slap");
        // One comes from /hug after hug.nearby is revoked, the other from /hug Bob after
        // hug.distant is revoked.
        assertEquals(2, count(out, "[Alex] " + PREFIX + "§cDazu hast du keine Rechte!\n"), out);
        assertTrue(out.contains("[Alex] " + PREFIX + "§cDu kannst dich nicht selbst küssen!"), out);
        assertTrue(out.contains("[Alex] " + PREFIX + "§cDieser Spieler ist nicht online!"), out);
        assertTrue(out.contains("[Alex] " + PREFIX + "§cFalsche Eingabe! Verwendung:\n[Alex] " + PREFIX
                + "§7/pounce §8oder §7/pounce <Spieler>\n"), out);
        assertTrue(out.contains("\n" + PREFIX + "§cDiesen Befehl können nur Spieler ausführen!\n"), out);
        // Bob was moved three blocks away, which the test expects to be out of reach for a slap
        // without a name.
        assertTrue(out.contains("[Alex] " + PREFIX + "§cIn deiner Nähe ist niemand zum Hauen!"), out);
        assertFalse(out.contains("[Bob] " + PREFIX), out);
        assertEquals("hugs: 0\nkisses: 0\nlicks: 0\npounces: 0\nslaps: 0\nhugitems: 0\n", counts());
    }

    @Test
    void hugHealsUpTo20AndSlapDamagesDownTo1() {
        // Bob at x=1 is nearer to Admin than Alex at z=9, so Admin's emotes without a name go to
        // Bob.
        String out = play("join Admin op", "join Bob 1 64 0", "join Alex 0 64 9", "perm Bob emoteplugin.hug.heal true",
                "hit Admin Bob", "Admin /hug", "Admin /slap", "Admin /slap", "Admin /slap", "Admin /slap", "Admin /slap",
                "Alex /slap Bob", "perm Bob emoteplugin.hug.heal false", "Admin /hug", "perm Bob emoteplugin.hug.heal true",
                "Admin /hug");
        List<String> health = out.lines().filter(line -> line.startsWith("[Bob] * health ")).map(line -> line.substring(15)).toList();
        // The hit takes Bob to 19 and the hug caps him at 20; five slaps give 16, 12, 8, 4 and
        // then stop at 1 instead of 0; Alex's slap and the hug with heal revoked change nothing;
        // the last hug heals from 1 to 3.
        assertEquals(List.of("19.0", "20.0", "16.0", "12.0", "8.0", "4.0", "1.0", "3.0"), health, out);
    }

    @Test
    void kissFillsTheFoodOfBothWhenEitherHasHunger() {
        // Only Bob holds the hunger permission, yet both players' food is expected to be filled.
        String out = play("join Alex", "join Bob 1 64 0", "perm Bob emoteplugin.kiss.hunger true", "Alex /kiss");
        assertTrue(out.contains("[Alex] * food 20\n[Bob] * food 20\n"), out);
    }

    @Test
    void emotecountsShowsTheTotalsAndHugitemsOnlyToAdmins() {
        String out = play("join Alex", "join Bob 1 64 0", "join Admin op 9 64 9", "Alex /hug", "Admin /hugitem Admin",
                "Alex /emotecounts", "Admin /emotecounts", "Alex /emotecounts all", "/emotecounts");
        // %1$s is the player tag before each line of the multi-line message, so one template fits
        // both Alex and Admin.
        String totals = PREFIX + "§2Emote-Statistik\n%1$s §2-----------------------------------------------\n"
                + "%1$s §aUmarmungen: §61\n%1$s §aKüsse: §60\n%1$s §aAbgeleckt: §60\n%1$s §aAngesprungen: §60\n"
                + "%1$s §aGehauen: §60\n";
        assertTrue(out.contains("[Alex] " + String.format(totals, "[Alex]") + "[Admin] " + PREFIX), out);
        assertTrue(out.contains("[Admin] " + String.format(totals, "[Admin]")
                + "[Admin] §2-----------------------------------------------\n[Admin] §aVergebene Hug Items: §61\n"), out);
        assertEquals(1, count(out, "[Alex] /emotecounts\n"), out);
        assertTrue(out.contains("\n" + PREFIX + "§cDiesen Befehl können nur Spieler ausführen!\n"), out);
    }
}

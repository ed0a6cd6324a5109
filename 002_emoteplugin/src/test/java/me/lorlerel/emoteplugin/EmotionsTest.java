/*
 * Tests the /emoteplugin help and the five emotions: who each one reaches, the messages both sides
 * see, their effects and sounds, named targets, refusals, and the sender permissions that let them
 * heal, feed or hurt. Each test plays script lines against a fresh temporary server and asserts on
 * the transcript string that comes back.
 */
package me.lorlerel.emoteplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.Script.count;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Script;

/** /emoteplugin and the five Emotions of 2.0.2 (Hug, Lick, Pounce and Slap are 2.0.3's too). */
class EmotionsTest {
    static final String PREFIX = "§8[§dEmotePlugin2§8] ";
    /**
     * The full refusal text that every refused command is expected to show.
     */
    static final String REFUSAL = "§cI'm sorry, but you do not have permission to perform that command. Please contact "
            + "the server administrators if you believe that this is an error.";

    @TempDir
    File server;

    String play(String... lines) {
        return Script.play(StartAndStopTest.PLUGIN, server, lines);
    }

    @Test
    void emotepluginHelpsPlayersInChatAndTheConsoleOnItsOutput() {
        // The player gets the help in chat, while the console gets a variant that also says the
        // command works only in game.
        String out = play("join Alex", "Alex /emoteplugin", "/emoteplugin");
        assertTrue(out.contains("[Alex] §6EmotePlugin 2.0.2 \nAuthor: Exampleauthor \n\n\n[Alex] §6Befehle:\n\n"
                + "[Alex] §6/hug [Spielername]    - Umarmen eines anderen Spielers\n"), out);
        assertTrue(out.contains("[Alex] §6/slap [Spielername]   - Ohrfeigen eines anderen Spielers\n"), out);
        assertTrue(out.contains("\n\n\nEmotePlugin 2.0.2 \nAuthor: Exampleauthor \n\nKann nur ingame ausgefuehrt werden!\n\n"
                + "Befehle:\n/hug [Spielername]    - Umarmen eines anderen Spielers\n"), out);
    }

    @Test
    void eachEmotionReachesTheNearestPlayerWithUmlautsAndColours() {
        // Bob at (1, 64, 1) is √2 ≈ 1.41 from Alex and Carl at (2, 64, 0) is 2 away, so each
        // emotion without a name must go to Bob and nothing may reach Carl.
        String out = play("join Alex", "join Carl 2 64 0", "join Bob 1 64 1", "Alex /hug", "Alex /kiss", "Alex /lick",
                "Alex /pounce", "Alex /slap");
        // Each pair is the verb and the participle of one emotion; slap uses a different sentence
        // and is checked below.
        for (String[] emotion : new String[][] { { "hast", "umarmt" }, { "hast", "geküsst" }, { "hast", "abgeleckt" },
                { "bist", "angesprungen" } }) {
            assertTrue(out.contains("[Alex] " + PREFIX + "§aDu " + emotion[0] + " §6Bob §a" + emotion[1] + ".\n"), out);
            assertTrue(out.contains("[Bob] " + PREFIX + "§6Alex §ahat dich " + emotion[1] + ".\n"), out);
        }
        assertTrue(out.contains("[Alex] " + PREFIX + "§aDu hast §6Bob §adie Hand ins Gesicht geklatscht.\n"), out);
        assertTrue(out.contains("[Bob] " + PREFIX + "§6Alex §ahat dir die Hand ins Gesicht geklatscht.\n"), out);
        assertTrue(out.contains("[Bob] * effect HEART x100 at 0.0 64.0 0.0\n[Bob] * effect HEART x100 at 0.0 64.0 0.0\n"
                + "[Alex] * sound ENTITY_PLAYER_LEVELUP\n[Bob] * sound ENTITY_PLAYER_LEVELUP\n"), out);
        for (String effect : List.of("HAPPY_VILLAGER", "SPELL", "LAVA_POP")) {
            // The leading space makes the count cover every player's tag; each of these effects
            // must occur four times over the five emotions.
            assertEquals(4, count(out, " * effect " + effect + " x100 at 0.0 64.0 0.0\n"), effect);
        }
        assertTrue(out.contains("[Bob] * sound ENTITY_SHULKER_AMBIENT") && out.contains("[Bob] * sound ENTITY_SLIME_JUMP")
                && out.contains("[Bob] * sound ENTITY_EGG_THROW"), out);
        assertFalse(out.contains("Carl]") || out.contains("* health") || out.contains("* food"), out);
    }

    @Test
    void namedTargetsAndRefusals() {
        // Bob at (50, 64, 50) is too far for a hug without a name but reachable by name while the
        // distance permission holds.
        String out = play("join Alex", "join Bob 50 64 50", "Alex /hug", "Alex /lick bo", "Alex /pounce Nobody",
                "Alex /slap Alex", "Alex /kiss Alex", "perm Alex emoteplugin.function.distance false", "Alex /hug Bob",
                "perm Alex emoteplugin.pounce false", "Alex /pounce", "/slap Bob");
        assertTrue(out.contains("[Alex] " + PREFIX + "§cIn deiner Nähe ist kein Spieler.\n"), out);
        // The lowercase "bo" is expected to find Bob.
        assertTrue(out.contains("[Alex] " + PREFIX + "§aDu hast §6Bob §aabgeleckt.\n"), out);
        assertTrue(out.contains("[Bob] " + PREFIX + "§6Alex §ahat dich abgeleckt.\n[Bob] * effect HAPPY_VILLAGER"), out);
        assertTrue(out.contains("[Alex] " + PREFIX + "§cDer Spieler §6Nobody §cist nicht online.\n"), out);
        assertEquals(2, count(out, "[Alex] " + PREFIX + "§cDas kannst du nicht mit dir selbst machen.\n"), out);
        // One from /hug Bob after distance is revoked, one from /pounce after pounce is revoked.
        assertEquals(2, count(out, "[Alex] " + REFUSAL + "\n"), out);
        assertTrue(out.contains("\nDer Befehl kann nur Ingame ausgefuehrt werden!\n"), out);
        // Only the lick reaches Bob.
        assertEquals(1, count(out, "[Bob] " + PREFIX), out);
    }

    @Test
    void healHungerAndDamageNeedTheSendersPermission() {
        // Bob hits Alex to 19 and Alex hits Bob to 19 and 18; Bob's emotes change nothing because
        // he holds none of the three permissions.
        String out = play("join Alex", "join Bob 1 64 0", "hit Bob Alex", "hit Alex Bob", "hit Alex Bob", "Bob /hug", "Bob /kiss",
                "Bob /slap", "perm Alex emoteplugin.function.heal true", "perm Alex emoteplugin.function.hunger true",
                "perm Alex emoteplugin.function.damage true", "Alex /hug", "Alex /kiss", "Alex /slap", "Alex /slap Bob");
        List<String> changes = out.lines().filter(line -> line.matches("\\[\\w+\\] \\* (health|food) .*")).toList();
        // Once Alex holds them, the hug brings Alex from 19 and Bob from 18 to 20, the kiss fills
        // Alex's food, and the two slaps together cost Bob 2 health.
        assertEquals(List.of("[Alex] * health 19.0", "[Bob] * health 19.0", "[Bob] * health 18.0", "[Alex] * health 20.0",
                "[Bob] * health 20.0", "[Alex] * food 20", "[Bob] * health 18.0"), changes, out);
    }
}

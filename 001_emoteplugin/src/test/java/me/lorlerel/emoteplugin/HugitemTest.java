/*
 * Checks the hug item end to end: the command that hands it out, the chat-driven editor that
 * changes its material, name and lore, and the listeners that turn using or hitting with it into a
 * hug and refuse its drop. Each test plays script lines against a fresh temporary server, then
 * asserts on the transcript and on the YAML files the plug-in saves under plugins/EmotePlugin3.
 * The tests expect later grants to use the settings saved by the editor.
 */
package me.lorlerel.emoteplugin;

import static me.lorlerel.emoteplugin.EmotesTest.PREFIX;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.Script.count;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Script;

/** /hugitem, its editor and the hug item's listeners. */
class HugitemTest {
    /**
     * The item expected from the default settings; %s is filled with the owner's name in the
     * second lore line.
     */
    static final String HUG_ITEM = "POPPY x1 {name=§d§lKuschelblume, lore=[§7Umarmt den nächsten Spieler, §7Besitzer: §6%s], "
            + "enchants={LOOT_BONUS_BLOCKS=10}, flags=[HIDE_ENCHANTS]}";

    @TempDir
    File server;

    String play(String... lines) {
        return Script.play(StartAndStopTest.PLUGIN, server, lines);
    }

    String file(String name) throws IOException {
        return Files.readString(server.toPath().resolve(Path.of("plugins/EmotePlugin3", name)));
    }

    @Test
    void hugitemGivesAdminsTheItemOfTheNamedOwner() throws IOException {
        // Bob is not an op and is refused; /hugitem with no argument and with two arguments each
        // print the four-line usage, hence the count of 2.
        String out = play("join Admin op", "join Bob", "Bob /hugitem Admin", "Admin /hugitem", "Admin /hugitem a b",
                "Admin /hugitem Bob");
        assertTrue(out.contains("[Bob] " + PREFIX + "§cDazu hast du keine Rechte!"), out);
        assertEquals(2, count(out, "[Admin] " + PREFIX + "§cVerwendung:\n[Admin] §7/hugitem <Spieler> §8- §7gibt dir "
                + "ein Hug Item mit diesem Besitzer\n[Admin] §7/hugitem create §8- §7öffnet den Hug Item Editor\n"
                + "[Admin] §7Wer das Hug Item benutzt, umarmt den nächsten Spieler.\n"), out);
        // The named owner appears in the lore, and the item lands in slot 0 of the admin who ran
        // the command.
        assertTrue(out.contains("[Admin] * got " + String.format(HUG_ITEM, "Bob") + " in slot 0"), out);
        // Only one grant happens, so neither the refusal nor the usage cases give an item.
        assertEquals(1, count(out, "* got "), out);
        assertTrue(file("emotecounts.donttouch.yml").contains("hugitems: 1"));
    }

    @Test
    void editorSetsMaterialNameAndLoreAndGivesTheItem() throws IOException {
        // Slot 1 takes the material from the hand (DIAMOND); the editor is then reopened with an
        // empty hand, slots 3 and 5 ask for a name and a lore typed in chat, and slot 7 finishes.
        String out = play("join Admin op", "hold Admin DIAMOND", "Admin /hugitem create", "click Admin 1", "close Admin",
                "hold Admin AIR", "Admin /hugitem create", "click Admin 3", "say Admin &bKuschelstein", "click Admin 5",
                "say Admin &7Drück mich", "click Admin 7");
        assertTrue(out.contains("[Admin] * opened \"§dHug Item Editor\", 1: DIAMOND x1 {name=§bItem aus deiner Hand übernehmen"), out);
        assertTrue(out.contains(", 3: EMERALD x1 {name=§aSchreibe den neuen Namen in den Chat,")
                && out.contains(", 5: NETHER_STAR x1 {name=§eSchreibe die neue Beschreibung in den Chat,")
                && out.contains(", 7: BARRIER x1 {name=§cFertig, lore=null, enchants={LOOT_BONUS_BLOCKS=10}, flags=[HIDE_ENCHANTS]}"), out);
        assertTrue(out.contains("[Admin] " + PREFIX + "§aDas Hug Item ist jetzt: §6DIAMOND\n"), out);
        // The chat text is echoed raw after §r with its & codes untranslated, and the editor opens
        // again once the name is set.
        assertTrue(out.contains("[Admin] " + PREFIX + "§aSchreibe den neuen Namen in den Chat\n[Admin] * clicked slot 3, cancelled\n"
                + "[Admin] " + PREFIX + "§aDer Name des Hug Items ist jetzt: §r&bKuschelstein\n[Admin] * opened \"§dHug Item Editor\""), out);
        assertTrue(out.contains("[Admin] " + PREFIX + "§aDie Beschreibung des Hug Items ist jetzt: §r&7Drück mich\n"), out);
        // The finished item carries translated colours and the DIAMOND chosen in the first session
        // even though the hand is now empty; the click on slot 7 is still cancelled after the
        // grant.
        assertTrue(out.contains("[Admin] " + PREFIX + "§aGlückwunsch, dein Hug Item ist fertig!\n[Admin] * got DIAMOND x1 "
                + "{name=§bKuschelstein, lore=[§7Drück mich, §7Besitzer: §6Admin], enchants={LOOT_BONUS_BLOCKS=10}, "
                + "flags=[HIDE_ENCHANTS]} in slot 0\n[Admin] * clicked slot 7, cancelled\n"), out);
        // The file keeps the & codes as typed; colours are translated only on the item.
        assertEquals("item: DIAMOND\ndisplayname: '&bKuschelstein'\nlore: '&7Drück mich'\n", file("hugitem.donttouch.yml"));
    }

    @Test
    void anotherAdminsClicksAndCloseLeaveTheEditorWorking() {
        // Boss opens the editor over Admin's, clicks and closes it, and Admin's later click on
        // slot 7 must still finish the item.
        String out = play("join Admin op", "join Boss op 1 64 0", "hold Boss DIAMOND", "Admin /hugitem create",
                "Boss /hugitem create", "click Boss 1", "click Boss 1", "close Boss", "click Admin 7");
        assertTrue(out.contains("[Admin] " + PREFIX + "§aGlückwunsch, dein Hug Item ist fertig!\n"), out);
    }

    @Test
    void editorRefusesAnEmptyHandAndLeavesTheHotbarAlone() throws IOException {
        // Slot 37 lies outside the editor's icons at 1, 3, 5 and 7; that click is expected to pass
        // uncancelled, with the editor closing right after.
        String out = play("join Admin op", "hold Admin DIAMOND", "Admin /hugitem create", "click Admin 37", "hold Admin AIR",
                "click Admin 1");
        assertTrue(out.contains("[Admin] * clicked slot 37\n[Admin] * closed \"§dHug Item Editor\""), out);
        assertTrue(out.contains("[Admin] " + PREFIX + "§cDu hältst kein Item in der Hand!\n[Admin] * clicked slot 1\n"), out);
        // The saved file must still equal the default resource, read relative to the working
        // directory, so neither click wrote any settings.
        assertEquals(Files.readString(Path.of("src/main/resources/hugitem.donttouch.yml")), file("hugitem.donttouch.yml"));
    }

    @Test
    void hugItemHugsWhenUsedOrHittingAndStaysInTheHand() {
        String out = play("join Admin op", "join Bob 1 64 0", "Admin /hugitem Admin", "use Admin LEFT_CLICK_BLOCK",
                "use Admin RIGHT_CLICK_AIR", "hit Admin Bob", "drop Admin");
        assertTrue(out.contains("[Admin] * potion GLOWING for 100 ticks, amplifier 0, no particles\n[Admin] " + PREFIX
                + "§aDu hast §6Bob §aumarmt!\n"), out);
        // Only one of the two uses reports a cancelled interaction.
        assertEquals(1, count(out, "[Admin] * interaction cancelled"), out);
        assertTrue(out.contains("[Admin] * hit on Bob cancelled"), out);
        // Two uses and the hit give three hugs.
        assertEquals(3, count(out, "[Bob] " + PREFIX + "§6Admin §ahat dich umarmt!"), out);
        assertTrue(out.contains("[Admin] " + PREFIX + "§cDas Hug Item kannst du nicht wegwerfen!\n[Admin] * kept "
                + String.format(HUG_ITEM, "Admin")), out);
        // The cancelled hit must leave Bob's health unchanged.
        assertFalse(out.contains("health"), out);
    }

    /** Another plug-in's listener, which forbids every drop. */
    public static class NoDrops implements Listener {
        /**
         * LOWEST runs before the plug-in's own handlers, so the drop reaches them already
         * cancelled.
         */
        @EventHandler(priority = EventPriority.LOWEST)
        public void onDrop(PlayerDropItemEvent e) {
            e.setCancelled(true);
        }
    }

    @Test
    void aDropThatAnotherPluginCancelledStaysCancelled() {
        // A new lore makes the hug item given before it an ordinary item with a lore.
        String drop = "drop Admin";
        // The lambda registers the listener before anyone joins; the final drop targets the item
        // given before the lore changed, and that item must stay in the hand.
        String out = Script.play(StartAndStopTest.PLUGIN, server, drop,
                () -> Bukkit.getPluginManager().registerEvents(new NoDrops(), null), "join Admin op", "Admin /hugitem Admin",
                "Admin /hugitem create", "click Admin 5", "say Admin &7Neu", "close Admin", drop);
        assertTrue(out.contains("[Admin] * kept " + String.format(HUG_ITEM, "Admin")), out);
    }

    @Test
    void otherItemsDropAndHurtAsUsual() {
        // A plain POPPY shares the hug item's material but has none of its name, lore or
        // enchantment, so use, hit and drop must act as for any item.
        String out = play("join Admin op", "join Bob 1 64 0", "hold Admin POPPY", "use Admin RIGHT_CLICK_AIR", "hit Admin Bob",
                "drop Admin");
        assertTrue(out.contains("[Bob] * health 19.0\n[Admin] * dropped POPPY x1\n"), out);
        // No SEVERE line may appear, so handling the plain item must not log an error.
        assertFalse(out.contains("umarmt") || out.contains("GLOWING") || out.contains("SEVERE"), out);
    }
}

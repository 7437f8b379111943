/*
 * Checks the pet max-level notification built from ChatReceivedEvent. A "Your <pet> leveled up to
 * level" line for 100 or 200 gives a title and a subtitle naming the pet in its rarity colour; 99,
 * 101 or a line with text before "Your" gives nothing. The first test types § coded chat through
 * the console. The second posts styled Components straight to the bus and captures what the
 * handlers print.
 */
package brinerix.bax.features.chat;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import brinerix.bax.TestGame;
import brinerix.bax.event.EventBus;
import brinerix.bax.event.types.ChatReceivedEvent;

class PetNotificationTest {

    @Test
    void aMaxLevelPetLineShowsTheNotificationInTheRarityColour() {
        TestGame.joinSkyblock("Hub", "Village");
        // The §6 before the pet name becomes the subtitle colour.
        String maxed = TestGame.run("chat §aYour §6Golden Dragon §aleveled up to level §9200§a!");
        assertTrue(maxed.contains("[TITLE] §aPet is Maxed!\n[SUBTITLE] §8[§6Golden Dragon§8]"), maxed);

        String notMaxed = TestGame.run("chat §aYour §5Ender Dragon §aleveled up to level §999§a!");
        assertFalse(notMaxed.contains("[TITLE]"), notMaxed);
    }

    @Test
    void readsLevelsAndTheRarityFromStyledTextAfterYour() {
        // Servers send styled components rather than § codes: here the green of the whole line comes before
        // "Your " and is not the rarity.
        Component styled = Component.empty().setStyle(Style.EMPTY.withColor(0x55FF55))
                .append(Component.literal("Your "))
                .append(Component.literal("Sheep").setStyle(Style.EMPTY.withColor(0xAA00AA)))
                .append(Component.literal(" leveled up to level 100!"));
        String shown = printed(styled);
        // Purple 0xAA00AA on the name comes out as §5, even though the whole line is styled green
        // first.
        assertTrue(shown.contains("[SUBTITLE] §8[§5Sheep§8]"), shown);

        // No named colour after "Your " gives aqua.
        String plain = printed(Component.literal("Your Sheep leveled up to level 100!"));
        assertTrue(plain.contains("[SUBTITLE] §8[§bSheep§8]"), plain);

        assertFalse(printed(Component.literal("Your Sheep leveled up to level 101!")).contains("[TITLE]"));
        // A line with a sender before "Your", as in player chat, does not match.
        assertFalse(printed(Component.literal("Steve: Your Sheep leveled up to level 100!")).contains("[TITLE]"));
    }

    /**
     * Swaps System.out for a buffer while posting and restores it in finally, even if a handler
     * throws, then returns everything printed.
     */
    private static String printed(Component message) {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            EventBus.post(new ChatReceivedEvent(message, false));
        } finally {
            System.setOut(old);
        }
        return out.toString(StandardCharsets.UTF_8);
    }
}

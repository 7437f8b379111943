/*
 * Checks that ChatUtils.isPlayerMessage accepts chat written by players and rejects game messages,
 * even when a player's text repeats a game message word for word.
 */
package brinerix.bax.utils;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ChatUtilsTest {

    @Test
    void tellsPlayerChatFromGameMessages() {
        // Player lines cover rank and level prefixes, guild, party and co-op channels, and private
        // messages in both directions.
        for (String player : new String[] {"[MVP+] Steve: MITHRIL MINER Commission Complete!",
                "[302] [VIP] Alex_2: hi", "Steve: hi", "Guild > [MVP++] Steve [Officer]: gg",
                "Party > Alex: Commission Complete!", "Co-op > [VIP] Alex: hi", "From [MVP+] Steve: hey",
                "To Alex: hey"}) {
            assertTrue(ChatUtils.isPlayerMessage(player), player);
        }
        // Game lines include colons and a line starting with "To " that is not a private message.
        for (String game : new String[] {"MITHRIL MINER Commission Complete!", "Commission Complete!",
                "RARE DROP! Mithril (+50% Magic Find)", "Your Golden Dragon leveled up to level 200!",
                "Profile ID: 1234", "To claim your rewards, visit the King!"}) {
            assertFalse(ChatUtils.isPlayerMessage(game), game);
        }
    }
}

package brinerix.bax.features.chat;

import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;

import brinerix.bax.BaxClient;
import brinerix.bax.event.HandleEvent;
import brinerix.bax.event.types.ChatReceivedEvent;
import brinerix.bax.module.BaxModule;
import brinerix.bax.utils.Utils;

@BaxModule("Pet Notification")
public class PetNotification {
    // Captures pet name and level from the level-up message
    private final Pattern pattern = Pattern.compile("^Your (.+?) leveled up to level (\\d+)!");
    // Captures first color code before non-whitespace character
    private final Pattern colorPattern = Pattern.compile("(§[0-9a-f])(?=\\S)");

    @HandleEvent
    public void onChat(ChatReceivedEvent event) {
        if (!BaxClient.config.getPetNotification()) return;

        // cleaned message for matching detection
        String messageString = event.getCleanMessage();

        // Cheap prefix check so the regex only runs on messages that could be a level-up line.
        if (!messageString.startsWith("Your ")) return;

        Matcher matcher = pattern.matcher(messageString);
        // Empty defaults make the later check fail when the pattern does not match, so no
        // notification is sent.
        String pet = "";
        String level = "";
        if (matcher.find()) {
            pet = matcher.group(1); // stride, giraffe etc. 
            level = matcher.group(2); // the pets level e.g. 200
        }

        // ensure strings are valid in case pattern didn't work
        if (!pet.isEmpty() && (level.equals("100") || level.equals("200"))) {
            // The colour is read from the styled component because the clean message has lost its
            // colour codes.
            String rarityColor = extractRarityColor(event.getMessage());
            Utils.sendNotification("Pet is Maxed!", "§8[" + rarityColor + pet + "§8]", 100, Utils.NotificationType.SUCCESS);
        }
    }

    /**
     * Extracts the pet rarity color by finding the first color code after "Your " in the message
     * @param message the message from the chat
     * @return the color found or fallback aqua
     */
    private String extractRarityColor(Component message) {
        StringBuilder formatted = new StringBuilder();

        // Rebuilds the message as legacy "§" text, putting a code before each segment whose colour
        // equals a named colour; custom colours with no named match add no code.
        message.visit((style, text) -> {
            ChatFormatting formatting = null;

            if (style.getColor() != null) {
                for (ChatFormatting f : ChatFormatting.values()) {
                    if (f.isColor() && f.getColor() != null
                            && f.getColor().equals(style.getColor().getValue())) {
                        formatting = f;
                        break;
                    }
                }
            }

            if (formatting != null) {
                formatted.append("§").append(formatting.getChar());
            }

            formatted.append(text);

            // An empty Optional tells visit to keep going, so every segment is appended.
            return Optional.empty(); // continue traversal
        }, Style.EMPTY);

        String petColor = "§b"; // aqua is our default, if none found

        int yourIdx = formatted.indexOf("Your ");
        if (yourIdx != -1) {
            // Only colours after "Your " count, so a colour on a prefix before it cannot be taken
            // for the pet rarity.
            String afterYour = formatted.substring(yourIdx + 5); // length of "Your "
            Matcher m = colorPattern.matcher(afterYour);
            if (m.find()) {
                petColor = m.group(1);
            }
        }
        return petColor;
    }
}

package brinerix.bax.features.screen;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import brinerix.bax.Bax;
import brinerix.bax.utils.McClient;
import brinerix.bax.utils.StringUtils;

/**
 * Generic post-open screen replacement system.
 *
 * <p>Lets any feature register a title-based screen replacement or passive screen observer.
 * {@code ScreenReplacementRegistry.register("Commissions", CommissionScreen::new, () -> ...)}
 */
public class ScreenReplacementRegistry {

    private static final List<ScreenReplacement> replacements = new ArrayList<>();
    private static final List<ScreenObserverEntry> observers = new ArrayList<>();

    // ---- Registration ----

    /**
     * Register a screen replacement for exact title match.
     *
     * @param titleMatch   exact screen title (after stripping §-codes and trimming)
     * @param factory      creates the replacement Screen from the container data
     * @param enabledCheck returns true when this replacement should be active
     */
    public static void register(String titleMatch, ScreenFactory factory, Supplier<Boolean> enabledCheck) {
        // Exact-match entries leave the predicate null, and predicate entries leave the title
        // null. Dispatch relies on exactly one of the two being set.
        replacements.add(new ScreenReplacement(titleMatch, null, factory, enabledCheck));
    }

    /**
     * Register a screen replacement with a title predicate (for regex/pattern matching).
     */
    public static void register(Predicate<String> titlePredicate, ScreenFactory factory,
                                 Supplier<Boolean> enabledCheck) {
        replacements.add(new ScreenReplacement(null, titlePredicate, factory, enabledCheck));
    }

    /**
     * Register a passive observer — receives container data but does NOT replace the screen.
     *
     * @param titleMatch   exact screen title
     * @param observer     callback receiving the container menu and title
     * @param enabledCheck returns true when observation is active
     */
    public static void observe(String titleMatch, ScreenObserver observer, Supplier<Boolean> enabledCheck) {
        observers.add(new ScreenObserverEntry(titleMatch, observer, enabledCheck));
    }

    // ---- Dispatch ----

    /**
     * Called when a container screen is about to open.
     * Notifies observers and tries to find a matching replacement.
     */
    public static void tryReplace(MenuType<?> type, Minecraft client, int containerId,
                                   Component title, CallbackInfo ci) {
        try {
            if (client.player == null) return;

            // Titles are compared after stripping colour codes and trimming, so registered titles
            // must be given in that same plain form.
            String titleStr = StringUtils.noColorCodes(title.getString()).trim();

            // ── Observers (never cancel) ──
            for (ScreenObserverEntry obs : observers) {
                if (!obs.enabledCheck.get()) continue;
                if (!titleStr.equals(obs.titleMatch)) continue;
                try {
                    // Each observer gets its own freshly created menu, so observers never share or
                    // touch the menu that vanilla or a replacement will use.
                    AbstractContainerMenu handler = type.create(containerId, client.player.getInventory());
                    if (handler instanceof ChestMenu ch) {
                        obs.observer.onScreenOpen(ch, title);
                    }
                } catch (Exception e) {
                    Bax.LOGGER.error("screen observer fail: {}", titleStr, e);
                }
            }

            // ── Replacements ──
            for (ScreenReplacement replacement : replacements) {
                // Replacements are checked in registration order, and the first enabled match
                // wins, so earlier registrations take priority.
                if (!replacement.enabledCheck.get()) continue;

                boolean matches = false;
                if (replacement.titleMatch != null) {
                    matches = titleStr.equals(replacement.titleMatch);
                } else if (replacement.titlePredicate != null) {
                    matches = replacement.titlePredicate.test(titleStr);
                }
                if (!matches) continue;

                // Create an independent handler for our replacement screen
                AbstractContainerMenu handler = type.create(containerId, client.player.getInventory());
                // Non-chest menu types skip this entry without cancelling, so a later entry or the
                // vanilla screen can still handle them.
                if (!(handler instanceof ChestMenu chestHandler)) continue;

                // Make the replacement handler the player's active container menu,
                // then pass it to the factory.
                client.player.containerMenu = handler;
                Screen screen = replacement.factory.create(chestHandler, client.player.getInventory(), title);

                // Show the replacement and cancel the vanilla screen
                McClient.showScreen(screen);
                // Vanilla opening is cancelled only after the replacement screen has been shown.
                // If an exception occurs before this point, it is logged and vanilla proceeds.
                ci.cancel();
                return;
            }
        } catch (Exception e) {
            Bax.LOGGER.error("screen replace fail", e);
        }
    }

    // ---- Interfaces ----

    @FunctionalInterface
    public interface ScreenFactory {
        Screen create(ChestMenu menu, Inventory playerInv, Component title);
    }

    @FunctionalInterface
    public interface ScreenObserver {
        void onScreenOpen(ChestMenu menu, Component title);
    }

    // ---- Internal records ----

    private record ScreenReplacement(String titleMatch, Predicate<String> titlePredicate,
                                      ScreenFactory factory, Supplier<Boolean> enabledCheck) {}

    private record ScreenObserverEntry(String titleMatch, ScreenObserver observer,
                                        Supplier<Boolean> enabledCheck) {}
}

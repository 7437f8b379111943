package brinerix.bax.event.bridge;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

import brinerix.bax.BaxClient;
import brinerix.bax.data.HypixelData;
import brinerix.bax.data.ScoreboardData;
import brinerix.bax.data.TablistData;
import brinerix.bax.event.EventBus;
import brinerix.bax.event.types.BaxTickEvent;
import brinerix.bax.event.types.SecondPassedEvent;
import brinerix.bax.event.types.WorldChangeEvent;
import brinerix.bax.utils.entity.EntityLookupCache;
import brinerix.bax.utils.render.EntityGlowManager;
import brinerix.schimgui.font.FontManager;

/**
 * Bridges Fabric's tick events to BAX's event bus.
 */
public final class TickBridge {

    private static int tickCounter = 0;

    private static String lastWorldId = null;

    private TickBridge() {}

    /**
     * Registers tick event listeners.
     */
    public static void init() {
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Runs every tick even without a world, so a font change in the config applies on the
            // next tick.
            FontManager.setActiveFont(BaxClient.config.general.font.fontName());

            if (client.level == null) {
                // Clearing the id means the first world after a disconnect or menu produces no
                // WorldChangeEvent.
                lastWorldId = null;
                return;
            }

            String currentWorldId = client.level.dimension().identifier().toString();
            // Fires only when a known previous id differs; the first world seen after null is
            // silent.
            if (lastWorldId != null && !lastWorldId.equals(currentWorldId)) {
                EventBus.post(new WorldChangeEvent(lastWorldId, currentWorldId));
            }
            lastWorldId = currentWorldId;

            // === Update all state BEFORE posting events ===
            ScoreboardData.tick();
            // Data sources are ticked before the tick events below, so handlers read this tick's
            // values.
            TablistData.tick();
            HypixelData.tick();

            // Tick the entity cache
            EntityLookupCache.tick();

            // Tick the glow effect manager to remove stale entries
            EntityGlowManager.cleanupStaleEntries();

            // === Now post events (so handlers see fresh data) ===
            EventBus.post(new BaxTickEvent());

            // Second passed event (every 20 ticks)
            tickCounter++;
            // The counter only advances while a world exists, so a second is 20 in-world ticks,
            // not wall time.
            if (tickCounter >= 20) {
                tickCounter = 0;
                EventBus.post(new SecondPassedEvent());
            }
        });
    }
}

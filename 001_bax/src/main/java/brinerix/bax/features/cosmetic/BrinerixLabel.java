/*
 * Draws a text label above each other player on every world render pass, looking each label up by
 * the SHA-256 hash of that player's UUID string. At most once every 30 seconds it collects the
 * hashes of all non-local players in the level and passes them to BaxApiClient.fetchLabels on a
 * virtual thread, so the render thread never waits on that call. Drawing reads
 * BaxApiClient.getLabel for each player and skips any player for which it returns null.
 */
package brinerix.bax.features.cosmetic;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import brinerix.bax.event.HandleEvent;
import brinerix.bax.event.types.WorldRenderEvent;
import brinerix.bax.module.BaxModule;
import brinerix.bax.utils.BaxApiClient;
import brinerix.bax.utils.render.BaxRenderer;

/**
 * Renders labels fetched from the API above other players.
 * Skips the local player.
 */
@BaxModule("Custom Label")
public class BrinerixLabel {

    private static final Minecraft client = Minecraft.getInstance();
    private static final long FETCH_INTERVAL_MS = 30_000L;

    /**
     * Starts at 0, so the first render with a player and level present always starts a fetch.
     */
    private long lastFetchTime = 0L;

    @HandleEvent
    public void onWorldRender(WorldRenderEvent event) {
        if (client.player == null || client.level == null) return;

        UUID localUUID = client.player.getUUID();
        BaxRenderer r = event.getRenderer();

        // Periodically fetch labels for all nearby players
        long now = System.currentTimeMillis();
        // The comparison is strict: with lastFetchTime at 10_000 the next fetch runs at 40_001 ms,
        // not at 40_000. The timestamp is reset even when no hashes are sent, so an empty world
        // waits a full interval before trying again.
        if (now - lastFetchTime > FETCH_INTERVAL_MS) {
            lastFetchTime = now;
            List<String> hashes = new ArrayList<>();
            for (Player player : client.level.players()) {
                if (player.getUUID().equals(localUUID)) continue;
                hashes.add(BaxApiClient.sha256(player.getUUID().toString()));
            }
            if (!hashes.isEmpty()) {
                // The hashes list is not changed after this point, so the background thread gets a
                // list the render loop no longer touches.
                Thread.startVirtualThread(() -> BaxApiClient.fetchLabels(hashes));
            }
        }

        // Render labels above each non-local player that has one
        for (Player player : client.level.players()) {
            UUID playerUUID = player.getUUID();
            if (playerUUID.equals(localUUID)) continue;

            String hash = BaxApiClient.sha256(playerUUID.toString());
            BaxApiClient.LabelData label = BaxApiClient.getLabel(hash);
            if (label == null) continue;

            // Uses the tick-interpolated position, so the label moves smoothly between ticks, and
            // places it one block above the top of the player's bounding box.
            Vec3 pos = player.getPosition(event.getTickDelta()).add(0, player.getBbHeight() + 1.0, 0);
            r.drawText3D(pos, label.text(), label.color(), false);
        }
    }
}

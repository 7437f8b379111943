/*
 * Registers feature screens with the replacement registry when the module is constructed: the
 * commission screen by exact title, the storage overlay for titles matching either storage
 * pattern, and the storage menu by exact title. Each entry's enabled check is a lambda read on
 * every container open, so config changes apply without registering again. The constructor also
 * registers picture-in-picture renderers, a per-tick edit-mode hook and a disconnect reset.
 */
package brinerix.bax.features.screen;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.PictureInPictureRendererRegistry;

import brinerix.bax.BaxClient;
import brinerix.bax.features.screen.commission.CommissionScreen;
import brinerix.bax.features.screen.storage.StorageConstants;
import brinerix.bax.features.screen.storage.StorageMenuScreen;
import brinerix.bax.features.screen.storage.StorageOverlayScreen;
import brinerix.bax.features.screen.storage.StoragePageCache;
import brinerix.bax.features.screen.storage.StoragePreviewRenderer;
import brinerix.bax.module.BaxModule;
import brinerix.bax.utils.render.ItemPipRenderer;

@BaxModule(value = "Screen Registrations")
public class ScreenRegistrations {

    public ScreenRegistrations() {
        // ── Commission screen ──
        ScreenReplacementRegistry.register("Commissions",
                CommissionScreen::new,
                () -> BaxClient.config.mining.commissions.commissionScreenEnabled);

        // ── Storage overlays ──
        PictureInPictureRendererRegistry.register(ctx -> new StoragePreviewRenderer(ctx.bufferSource()));
        PictureInPictureRendererRegistry.register(ctx -> new ItemPipRenderer(ctx.bufferSource()));

        // The registry tries entries in registration order and uses the first match. While
        // skipNextOverlay is true, all three storage entries are skipped and the vanilla screen
        // opens.
        ScreenReplacementRegistry.register(
                title -> StorageConstants.EC_PATTERN.matcher(title).matches(),
                StorageOverlayScreen::new,
                () -> BaxClient.config.storage.enabled && !StorageOverlayScreen.skipNextOverlay);

        ScreenReplacementRegistry.register(
                title -> StorageConstants.BP_PATTERN.matcher(title).matches(),
                StorageOverlayScreen::new,
                () -> BaxClient.config.storage.enabled && !StorageOverlayScreen.skipNextOverlay);

        ScreenReplacementRegistry.register(StorageConstants.STORAGE_TITLE,
                StorageMenuScreen::new,
                () -> BaxClient.config.storage.enabled && !StorageOverlayScreen.skipNextOverlay);

        // Tick the storage edit mode every client tick
        ClientTickEvents.END_CLIENT_TICK.register(StorageOverlayScreen::tickEditMode);
        // Clears the page cache and the skip flag on disconnect, so neither carries over into the
        // next connection.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            StoragePageCache.clear();
            StorageOverlayScreen.skipNextOverlay = false;
        });
    }
}

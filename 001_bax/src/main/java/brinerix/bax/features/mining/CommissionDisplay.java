/*
 * Draws the mining commissions held by CommissionManager as a HUD box on the three mining islands,
 * with finished rows in green and, when the config allows, each row's progress text after its
 * name. The editor preview path (getContentWidth, getContentHeight, renderContent) draws four
 * placeholder rows at 0%. onHudRender sizes the box height to the real number of commissions
 * instead. Config flags are read on every call, so toggling them takes effect on the next frame.
 */
package brinerix.bax.features.mining;

import java.util.List;
import java.util.Objects;

import net.minecraft.client.gui.GuiGraphicsExtractor;

import brinerix.bax.BaxClient;
import brinerix.bax.data.Island;
import brinerix.bax.event.HandleEvent;
import brinerix.bax.event.types.HudRenderEvent;
import brinerix.bax.features.screen.commission.CommissionData;
import brinerix.bax.hud.HudElement;
import brinerix.bax.module.BaxModule;
import brinerix.bax.utils.McClient;

@BaxModule("Commission Display")
public class CommissionDisplay extends HudElement {

    private static final int PREVIEW_ENTRIES = 4;
    /**
     * Width is measured from this fixed reference string rather than the live names, so the box
     * keeps the same width whichever commissions are shown.
     */
    private static final String WIDTH_REFERENCE = "Aquamarine Gemstone Collector";
    private static final String PROGRESS_REFERENCE = " 100%";
    private static final int LINE_SPACING = 2;
    private static final int COMPLETED_COLOR = 0xFF32CD32;
    private static CommissionDisplay INSTANCE;

    public CommissionDisplay() {
        super("commission_display", "Commission Display");
        // The constructor stores itself here, so getInstance returns null until an instance has
        // been built.
        INSTANCE = this;
    }

    public static CommissionDisplay getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean isEnabled() {
        return BaxClient.config.mining.commissions.commissionhud;
    }

    @Override
    public int getContentWidth() {
        int w = client.font.width(WIDTH_REFERENCE);
        if (BaxClient.config.mining.commissions.showProgress) {
            w += client.font.width(PROGRESS_REFERENCE);
        }
        return w;
    }

    @Override
    public int getContentHeight() {
        // Four rows with three gaps between them; with a line height of 9 this is 4*9 + 3*2 = 42.
        return PREVIEW_ENTRIES * client.font.lineHeight + 3 * LINE_SPACING;
    }

    @Override
    public void renderContent(GuiGraphicsExtractor context, int x, int y) {
        int textY = y;

        for (int i = 0; i < PREVIEW_ENTRIES; i++) {
            String name = "Commission #" + (i + 1);
            drawText(context, name, x, textY, BaxClient.config.general.accentColor);
            if (BaxClient.config.mining.commissions.showProgress) {
                int nameWidth = client.font.width(name);
                // The preview always shows a fixed " 0%" after each name.
                drawText(context, " 0%", x + nameWidth, textY, STATUS_RED);
            }
            textY += client.font.lineHeight + LINE_SPACING;
        }
    }

    @HandleEvent(onlyOnIsland = {
            Island.DWARVEN_MINES,
            Island.CRYSTAL_HOLLOWS,
            Island.MINESHAFT
    })
    public void onHudRender(HudRenderEvent event) {
        if (!shouldRender()) return;

        List<CommissionData> commissions = CommissionManager.getCommissions();
        // Returning here draws nothing when no commissions are known, so the height below never
        // has a negative gap count.
        if (commissions.isEmpty()) return;

        // n rows with n-1 gaps; for 3 commissions and a line height of 9 this is 27 + 2*2 = 31.
        int contentH = commissions.size() * client.font.lineHeight + (commissions.size() - 1) * LINE_SPACING;

        renderAtPosition(event.getContext(),
                McClient.scaledWidth(), McClient.scaledHeight(),
                getContentWidth(), contentH, (context, x, y) -> {
                    int textY = y;
                    for (CommissionData data : commissions) {
                        // The commission type is preferred as the label when it is set; otherwise
                        // the plain name is used.
                        String displayName = data.commissionType.isEmpty() ? data.name : data.commissionType;

                        int color = data.completed ? COMPLETED_COLOR : BaxClient.config.general.accentColor;
                        drawText(context, displayName, x, textY, color);

                        // Progress is skipped for completed rows, whose green colour already marks
                        // them, and for rows with no progress text.
                        if (BaxClient.config.mining.commissions.showProgress && !data.completed && !data.progressText.isEmpty()) {
                            String progressText = " " + data.progressText;
                            int nameWidth = client.font.width(displayName);
                            drawText(context, progressText, x + nameWidth, textY, getStatusColor(data.progress));
                        }
                        textY += client.font.lineHeight + LINE_SPACING;
                    }
                });
    }
}

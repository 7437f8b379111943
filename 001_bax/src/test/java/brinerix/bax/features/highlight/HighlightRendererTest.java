package brinerix.bax.features.highlight;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import brinerix.bax.TestGame;
import brinerix.bax.utils.AuthUtils;
import brinerix.bax.utils.render.WorldFrame;

class HighlightRendererTest {

    @Test
    void whileThePermissionCheckRefusesAFrameQueuesNoHighlights() {
        TestGame.joinSkyblock("Hub", "Village");
        // Settings that match every entity below by name and by kind; the check itself is left as
        // the stand-in server answers it.
        HighlightConfig cfg = HighlightConfig.init();
        cfg.nameEspEnabled = true;
        cfg.nameTargets = List.of("Goblin");
        cfg.entityEspEnabled = true;
        cfg.entityTargets = List.of("player", "armor_stand");

        WorldFrame.Queued queued = WorldFrame.run("move 0 64 0", "look 0 0", "player Goblin 2 64 10",
                "armorstand -2 66 10 | §cGoblin", "frame");
        assertFalse(AuthUtils.isAllowed());
        assertEquals(new WorldFrame.Queued(0, 0, 0, 0), queued);
    }
}

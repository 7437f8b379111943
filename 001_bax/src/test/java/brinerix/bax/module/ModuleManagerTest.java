package brinerix.bax.module;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

import brinerix.bax.TestGame;
import brinerix.bax.event.HandleEvent;
import brinerix.bax.event.types.BaxTickEvent;
import brinerix.bax.hud.HudElementRegistry;

class ModuleManagerTest {

    static int created;
    static int ticks;

    /** Found by the scan like the mod's own modules, and created by the client entrypoint. */
    @BaxModule("Test Counter")
    public static class CounterModule {
        public CounterModule() {
            created++;
        }

        @HandleEvent
        public void onTick(BaxTickEvent event) {
            ticks++;
        }
    }

    @BaxModule("Broken")
    public static class BrokenModule {
        public BrokenModule() {
            throw new IllegalStateException("broken module");
        }
    }

    @Test
    void everyModuleIsCreatedOnceAndReceivesEvents() {
        TestGame.joinSkyblock("Hub", "Village");
        ModuleManager.init();
        assertEquals(1, created);
        // The failing module did not stop the mod's own: each HUD element registered once.
        assertEquals(1, HudElementRegistry.getElements().stream()
                .filter(e -> e.getClass().getSimpleName().equals("ElusiveHealthBar")).count());
        int before = ticks;
        TestGame.run("tick 3");
        assertEquals(before + 3, ticks);
    }
}

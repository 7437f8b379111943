/*
 * Exercises EventBus dispatch of annotated handler methods registered from two objects. Handlers
 * run in priority order and are filtered by SkyBlock, island and location context. After a cancel,
 * only handlers with receiveCancelled still run. Context comes from TestGame joins; post() clears
 * the shared calls list, posts one Ping and returns a copy of what ran.
 */
package brinerix.bax.event;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

import brinerix.bax.TestGame;
import brinerix.bax.data.Island;

class EventDispatchTest {

    /**
     * Cancellable, so the LOWEST cancelling handler can show which later handlers still run.
     */
    static final class Ping extends CancellableBaxEvent {
    }

    /**
     * Has no annotated handler, so it can be posted with no listener at all and then with a lambda
     * listener only.
     */
    static final class Unheard extends BaxEvent {
    }

    static final List<String> calls = new ArrayList<>();

    public static class Listener {
        @HandleEvent(priority = EventPriority.LOW)
        public void low(Ping e) { calls.add("low"); }

        @HandleEvent(priority = EventPriority.HIGHEST)
        public void first(Ping e) { calls.add("first"); }

        @HandleEvent(onlyOnSkyblock = true)
        public void skyblock(Ping e) { calls.add("skyblock"); }

        @HandleEvent(onlyOnIsland = {Island.DWARVEN_MINES, Island.CRYSTAL_HOLLOWS})
        public void mines(Ping e) { calls.add("mines"); }

        @HandleEvent(onlyInLocation = "The Forge")
        public void forge(Ping e) { calls.add("forge"); }

        /**
         * Throws after recording; the handlers after it still appear in every expected list, so
         * one failing handler does not stop the rest.
         */
        @HandleEvent(priority = EventPriority.HIGH)
        public void fails(Ping e) {
            calls.add("fails");
            throw new IllegalStateException("broken handler");
        }

        /**
         * Cancels at LOWEST; of the two LOWEST handlers after it, only seesCancelled appears in
         * the results.
         */
        @HandleEvent(priority = EventPriority.LOWEST)
        public void cancels(Ping e) { e.cancel(); }
    }

    /** Handlers declared on a superclass are registered too. */
    public static class LateListener extends Listener2 {
    }

    public static class Listener2 {
        @HandleEvent(priority = EventPriority.LOWEST)
        public void afterCancel(Ping e) { calls.add("afterCancel"); }

        @HandleEvent(priority = EventPriority.LOWEST, receiveCancelled = true)
        public void seesCancelled(Ping e) { calls.add("seesCancelled"); }
    }

    static {
        // Listener goes first, so its LOWEST cancel runs ahead of Listener2's LOWEST handlers
        // registered through LateListener.
        EventBus.registerHandlers(new Listener());
        EventBus.registerHandlers(new LateListener());
    }

    private static List<String> post() {
        calls.clear();
        new Ping().post();
        return List.copyOf(calls);
    }

    @Test
    void handlersRunByPriorityFilteredByContextAndCancellation() {
        TestGame.run("disconnect");
        // Disconnected, so the three context-filtered handlers are skipped.
        assertEquals(List.of("first", "fails", "low", "seesCancelled"), post());

        TestGame.joinSkyblock("Hub", "Village");
        assertEquals(List.of("first", "fails", "skyblock", "low", "seesCancelled"), post());

        TestGame.joinSkyblock("Dwarven Mines", "Royal Mines");
        // Dwarven Mines is in mines' island list, but Royal Mines is not The Forge.
        assertEquals(List.of("first", "fails", "skyblock", "mines", "low", "seesCancelled"), post());

        // Crystal Hollows is also in the island list, and the location The Forge lets forge run.
        TestGame.joinSkyblock("Crystal Hollows", "The Forge");
        // Cancelled at LOWEST, the handlers after it see the event only with receiveCancelled.
        assertEquals(List.of("first", "fails", "skyblock", "mines", "forge", "low", "seesCancelled"), post());
    }

    @Test
    void eventWithoutHandlersAndLambdaListeners() {
        new Unheard().post();
        List<Unheard> heard = new ArrayList<>();
        EventBus.register(Unheard.class, heard::add);
        Unheard event = new Unheard();
        event.post();
        assertEquals(List.of(event), heard);
    }
}

package brinerix.bax.event.types;

import brinerix.bax.event.BaxEvent;

/**
 * Main tick event that fires every client tick.
 * Supports modular timing with {@link #isMod(int)}.
 * 
 * <p>Example usage:</p>
 * <pre>{@code
 * EventBus.register(BaxTickEvent.class, tick -> {
 *     if (tick.isMod(5)) {
 *         // Runs every 5 ticks
 *     }
 * });
 * }</pre>
 */
public class BaxTickEvent extends BaxEvent {
    
    /**
     * Shared across all instances and never reset, so the count keeps rising across worlds and
     * reconnects.
     */
    private static long tickCount = 0;
    private final long tick;
    
    public BaxTickEvent() {
        // Numbering starts at 1, so the first event reports tick 1 and isMod(n) first holds on
        // tick n.
        this.tick = ++tickCount;
    }
    
    /**
     * Checks if this tick is a multiple of the given modulus.
     * Useful for running code at specific intervals.
     * 
     * @param mod The modulus
     * @return true if tick % mod == 0
     */
    public boolean isMod(int mod) {
        // A mod of 0 throws ArithmeticException; isMod(5) is true on ticks 5, 10, 15 and so on.
        return tick % mod == 0;
    }
    
    /**
     * Gets the number of tick events created since client start.
     * 
     * @return The tick number
     */
    public long getTick() {
        return tick;
    }
}

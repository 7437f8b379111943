package brinerix.bax.event.types;

import brinerix.bax.event.BaxEvent;

/**
 * Event fired once per second, i.e. every 20 client ticks while in a world.
 * 
 * <p>Example usage:</p>
 * <pre>{@code
 * EventBus.register(SecondPassedEvent.class, event -> {
 *     //Runs each second
 * });
 * }</pre>
 */
public class SecondPassedEvent extends BaxEvent {
    
    /**
     * Never reset, so the count keeps growing across world changes for the whole client session.
     */
    private static long secondCount = 0;
    private final long second;
    
    public SecondPassedEvent() {
        // The first event reports second 1, so repeatSeconds(60) first holds after sixty events.
        this.second = ++secondCount;
    }
    
    /**
     * Checks if this second is a multiple of the given modulus.
     * Useful for running code at specific intervals.
     * 
     * @param mod The modulus
     * @return true if second % mod == 0
     */
    public boolean repeatSeconds(int mod) {
        // A mod of 0 throws ArithmeticException; repeatSeconds(3) is true on seconds 3, 6, 9.
        return second % mod == 0;
    }
    
    /**
     * Gets the number of second events created since client start.
     * 
     * @return The second number
     */
    public long getSecond() {
        return second;
    }
}

/*
 * an immutable wall-clock timestamp in milliseconds, where 0 means unset.
 */
package brinerix.bax.utils;

public final class SimpleTimeMark {

    private static final SimpleTimeMark UNSET = new SimpleTimeMark(0);

    private final long timestamp;

    private SimpleTimeMark(long timestamp) {
        this.timestamp = timestamp;
    }

    public static SimpleTimeMark now() {
        // each call reads System.currentTimeMillis, so marks follow changes to the system clock.
        return new SimpleTimeMark(System.currentTimeMillis());
    }

    public static SimpleTimeMark unset() {
        return UNSET;
    }

    public long elapsedMs() {
        // an unset mark reports Long.MAX_VALUE, so hasPassed is true and isWithin false for any
        // ms.
        return isSet() ? System.currentTimeMillis() - timestamp : Long.MAX_VALUE;
    }

    public boolean isSet() {
        return timestamp != 0;
    }

    public boolean hasPassed(long ms) {
        return elapsedMs() >= ms;
    }

    public boolean isWithin(long ms) {
        return elapsedMs() < ms;
    }
}

package brinerix.bax.utils;

import brinerix.bax.features.highlight.HighlightConfig;

/**
 * Whether this user may use the highlight feature. Only the server's auth reply can grant it;
 * nothing here decides on its own.
 */
public final class AuthUtils {

    /**
     * Volatile and cached, since it is read every frame on the render thread and written once
     * from the auth request's thread.
     */
    private static volatile boolean allowed = false;

    private AuthUtils() {
    }

    public static boolean isAllowed() {
        return allowed;
    }

    /**
     * Package-private so that only BaxApiClient's auth handshake can grant access.
     */
    static synchronized void setAllowed(boolean value) {
        boolean wasAllowed = allowed;
        allowed = value;
        // The reply usually arrives after BaxConfig.loadConfig already skipped the highlight
        // settings, so they are loaded here instead.
        if (value && !wasAllowed && HighlightConfig.exists()) {
            HighlightConfig.init();
        }
    }
}

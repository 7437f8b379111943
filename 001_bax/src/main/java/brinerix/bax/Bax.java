/*
 * Common mod entry point that holds the mod id and a logger named after it; initialization does
 * nothing.
 */
package brinerix.bax;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Bax implements ModInitializer {
    public static final String MOD_ID = "bax";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
    }
}

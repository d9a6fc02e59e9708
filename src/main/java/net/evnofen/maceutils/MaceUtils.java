/*
 * Fabric mod entry point whose startup only logs a message; the mod id and logger are public
 * static constants.
 */
package net.evnofen.maceutils;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MaceUtils implements ModInitializer {
    public static final String MOD_ID = "maceutils";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    @Override
    public void onInitialize() {
        LOGGER.info("Initalized MaceUtils");
    }
}

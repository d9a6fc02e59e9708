// Stand-in for Fabric Loader's mod container.
package net.fabricmc.loader.api;

import net.fabricmc.loader.api.metadata.ModMetadata;

public record ModContainer(ModMetadata metadata) {
    public ModMetadata getMetadata() {
        return metadata;
    }
}

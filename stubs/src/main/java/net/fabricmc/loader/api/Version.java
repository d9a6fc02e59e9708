// Stand-in for Fabric Loader's mod version.
package net.fabricmc.loader.api;

public record Version(String friendlyString) {
    public String getFriendlyString() {
        return friendlyString;
    }
}

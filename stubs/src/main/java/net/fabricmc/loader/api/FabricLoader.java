// Stand-in for Fabric Loader's API: the one mod read from fabric.mod.json, its config folder, and
// the start that calls its entrypoints, run by KnotClient inside the game's class loader.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.loader.api.metadata.ModMetadata;
import net.minecraft.client.main.Main;

public final class FabricLoader {
    private static FabricLoader instance;
    private final Path gameDir;
    private final String modId;
    private final ModContainer mod;

    private FabricLoader(Path gameDir, JsonObject mod) {
        this.gameDir = gameDir;
        this.modId = mod.get("id").getAsString();
        this.mod = new ModContainer(new ModMetadata(new Version(mod.get("version").getAsString())));
    }

    public static FabricLoader getInstance() {
        return instance;
    }

    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    public Optional<ModContainer> getModContainer(String id) {
        return id.equals(modId) ? Optional.of(mod) : Optional.empty();
    }

    /** main, then client entrypoints, then the game; with -Dfabric-api.datagen the datagen ones alone. */
    public static void launch(JsonObject mod, Path gameDir, String[] args) throws Exception {
        instance = new FabricLoader(gameDir, mod);
        if (System.getProperty("fabric-api.datagen") != null) {
            FabricDataGenerator generator = new FabricDataGenerator();
            for (Object e : entrypoints(mod, "fabric-datagen"))
                ((DataGeneratorEntrypoint) e).onInitializeDataGenerator(generator);
            return;
        }
        for (Object e : entrypoints(mod, "main")) ((ModInitializer) e).onInitialize();
        for (Object e : entrypoints(mod, "client")) ((ClientModInitializer) e).onInitializeClient();
        Main.main(args);
    }

    private static List<Object> entrypoints(JsonObject mod, String key) throws ReflectiveOperationException {
        List<Object> list = new ArrayList<>();
        JsonArray names = mod.getAsJsonObject("entrypoints").getAsJsonArray(key);
        if (names != null)
            for (JsonElement name : names)
                list.add(Class.forName(name.getAsString()).getConstructor().newInstance());
        return list;
    }
}

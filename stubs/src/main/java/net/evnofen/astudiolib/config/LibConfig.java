// Replacement for the maker's library: a settings object kept as JSON in the config folder.
package net.evnofen.astudiolib.config;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import net.fabricmc.loader.api.FabricLoader;

public final class LibConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static Path file(String id) {
        return FabricLoader.getInstance().getConfigDir().resolve(id + ".json");
    }

    public static void write(String id, Object data) {
        try {
            Files.createDirectories(file(id).getParent());
            Files.writeString(file(id), GSON.toJson(data));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Null when the file is missing or not valid JSON; fields it lacks keep the type's defaults. */
    public static <T> T read(String id, Class<T> type) {
        try {
            return GSON.fromJson(Files.readString(file(id)), type);
        } catch (IOException | JsonParseException e) {
            return null;
        }
    }
}

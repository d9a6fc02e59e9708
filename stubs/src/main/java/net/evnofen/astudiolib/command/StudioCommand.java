// Replacement for the maker's library: commands grouped under a root word, registered as client
// commands; the root alone lists them with their descriptions.
package net.evnofen.astudiolib.command;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.brigadier.Command;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.network.chat.Component;

public final class StudioCommand {
    private static final Map<String, Map<String, String>> DESCRIPTIONS = new HashMap<>();

    public static void register(String root, String name, String description,
                                Command<FabricClientCommandSource> command) {
        DESCRIPTIONS.computeIfAbsent(root, r -> {
            Map<String, String> names = new LinkedHashMap<>();
            ClientCommandManager.register(r, ctx -> {
                names.forEach((n, d) -> ctx.getSource().sendFeedback(Component.literal("/" + r + " " + n + " - " + d)));
                return 1;
            });
            return names;
        }).put(name, description);
        ClientCommandManager.register(root + " " + name, command);
    }
}

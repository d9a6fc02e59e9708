// Stand-in for Fabric API's client commands: each command is known by its words, as typed after
// the slash.
package net.fabricmc.fabric.api.client.command.v2;

import java.util.HashMap;
import java.util.Map;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.context.CommandContext;

public final class ClientCommandManager {
    private static final Map<String, Command<FabricClientCommandSource>> COMMANDS = new HashMap<>();

    public static void register(String words, Command<FabricClientCommandSource> command) {
        COMMANDS.put(words, command);
    }

    /** Runs a chat line without its slash; false when no client command has those words. */
    public static boolean execute(String line, FabricClientCommandSource source) {
        Command<FabricClientCommandSource> command = COMMANDS.get(line.trim().replaceAll("\\s+", " "));
        if (command == null) return false;
        command.run(new CommandContext<>(source));
        return true;
    }
}

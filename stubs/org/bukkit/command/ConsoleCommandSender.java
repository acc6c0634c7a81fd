// Stand-in for the Paper 1.21 API's org.bukkit.command.ConsoleCommandSender (the server is not served by any registry here).
package org.bukkit.command;

import org.bukkit.Server;

/**
 * The console: it holds every permission, and its messages are printed without a prefix.
 */
public class ConsoleCommandSender implements CommandSender {
    private final Server server;

    public ConsoleCommandSender(Server server) {
        this.server = server;
    }

    @Override
    public void sendMessage(String message) {
        server.print(null, message);
    }

    @Override
    public boolean hasPermission(String name) {
        return true;
    }

    @Override
    public boolean isOp() {
        return true;
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }
}

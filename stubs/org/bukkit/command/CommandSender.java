// Stand-in for the Paper 1.21 API's org.bukkit.command.CommandSender (the server is not served by any registry here).
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    boolean hasPermission(String name);

    boolean isOp();

    String getName();
}

// Stand-in for the server's launcher (the Paper server is not served by any registry here): the start.
// It loads the plug-in into the stand-in server and reads typed input as players and the console would.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Reads lines from standard input until {@code stop} or the end of input:
 * <pre>
 * join &lt;name&gt;                 a player joins
 * quit &lt;name&gt;                 a player quits
 * &lt;name&gt;: &lt;command line&gt;      the player types a command
 * tab &lt;name&gt; &lt;partial line&gt;   prints the completions of the last word
 * click &lt;name&gt; &lt;raw slot&gt;     the player clicks a slot of their open view
 * view &lt;name&gt;                 prints each non-empty slot of the player's open view
 * papi &lt;name&gt; &lt;text&gt;          prints the text with its %placeholders% filled
 * tick &lt;n&gt;                    runs n more ticks
 * stop                        disables the plug-in and ends
 * anything else               a console command, such as "qrewards reload" or "op Steve"
 * </pre>
 * The working folder is the first argument, target/server when there is none. One tick runs after each line.
 */
public final class Main {

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File(args.length > 0 ? args[0] : "target/server"), Server.STAND_IN_PLUGINS, System.out);
        server.loadPlugin();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            // A tab line keeps its trailing space: it asks for the completions of an empty last word.
            handle(server, line.trim().startsWith("tab ") ? line.stripLeading() : line.trim());
        }
        server.stop();
    }

    /** Carries out one line of input, then runs one tick. */
    public static void handle(Server server, String line) {
        String[] words = line.split(" ", 3);
        String rest = words.length > 2 ? words[2] : "";
        Player typist = words[0].endsWith(":") ? server.getPlayerExact(words[0].substring(0, words[0].length() - 1)) : null;
        if (typist != null) {
            server.dispatchCommand(typist, line.substring(words[0].length()).trim().replaceFirst("^/", ""));
        } else if (words[0].equals("join") && words.length > 1) {
            server.join(words[1]);
        } else if (words[0].equals("quit") && words.length > 1) {
            server.quit(words[1]);
        } else if (words[0].equals("tick") && words.length > 1) {
            server.tick(Integer.parseInt(words[1]));
        } else if (List.of("tab", "click", "view", "papi").contains(words[0]) && words.length > 1) {
            Player player = server.getPlayerExact(words[1]);
            if (player == null) {
                server.print(null, "No player named " + words[1] + " is online");
            } else if (words[0].equals("tab")) {
                server.print(player.getName(), "tab: " + String.join(", ", server.getCommandMap().tabComplete(player, rest)));
            } else if (words[0].equals("click")) {
                server.click(player, Integer.parseInt(rest));
            } else if (words[0].equals("view")) {
                view(server, player);
            } else {
                server.print(player.getName(), PlaceholderAPI.setPlaceholders(player, rest));
            }
        } else if (!line.isEmpty()) {
            server.dispatchCommand(server.getConsoleSender(), line);
        }
        server.tick(1);
    }

    /** Prints the title, then each non-empty raw slot: slot, material, "name", lore lines. */
    private static void view(Server server, Player player) {
        InventoryView view = player.getOpenInventory();
        server.print(player.getName(), "view: " + view.getTitle());
        for (int slot = 0; slot < view.countSlots(); slot++) {
            ItemStack item = view.getItem(slot);
            if (item == null) continue;
            List<String> parts = new ArrayList<>(List.of(slot + " " + item.getType() + (item.getAmount() > 1 ? " x" + item.getAmount() : "")));
            ItemMeta meta = item.getItemMeta();
            if (meta.hasDisplayName()) parts.add("\"" + meta.getDisplayName() + "\"");
            if (meta.getLore() != null) parts.addAll(meta.getLore());
            server.print(player.getName(), "  " + String.join(" | ", parts));
        }
    }
}

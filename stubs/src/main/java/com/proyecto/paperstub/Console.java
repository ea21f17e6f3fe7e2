// Stand-in for the Paper server (see README): its console.
package com.proyecto.paperstub;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

/**
 * Starts the stand-in server in the folder given as argument (default "server") and reads one line
 * at a time from standard input:
 * <pre>
 * join &lt;player&gt;
 * &lt;player&gt; /&lt;command&gt; [args]      a command typed in chat, or a clicked chat button
 * /&lt;command&gt; [args]               typed at the server console
 * tab &lt;player&gt; /&lt;command&gt; [args]  prints the tab completions
 * move &lt;player&gt; &lt;x&gt; &lt;y&gt; &lt;z&gt; [world]
 * damage &lt;player&gt;
 * quit &lt;player&gt;
 * send &lt;player&gt; &lt;channel&gt; &lt;text&gt;  the client mod sends text as one VarInt-length-prefixed UTF-8 string
 * wait &lt;seconds&gt;                  the server runs that long, 20 ticks a second, in real time
 * stop                            also at the end of input
 * </pre>
 */
public final class Console {

    private Console() {
    }

    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer(new File(args.length > 0 ? args[0] : "server"), true);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            System.out.println("> " + line);
            if (line.trim().equals("stop")) {
                break;
            }
            try {
                run(server, line.trim());
            } catch (RuntimeException e) {
                System.out.println("error: " + e.getMessage());
            }
        }
        server.stop();
    }

    private static void run(StubServer server, String line) throws InterruptedException {
        String[] words = line.split(" +");
        switch (words[0]) {
            case "" -> { }
            case "join" -> server.join(words[1]);
            case "quit" -> server.quit(player(server, words[1]));
            case "damage" -> server.damage(player(server, words[1]));
            case "move" -> {
                Player player = player(server, words[1]);
                World world = words.length > 5 ? server.getWorld(words[5]) : player.getWorld();
                if (world == null) {
                    throw new IllegalArgumentException("no world " + words[5]);
                }
                server.move(player, new Location(world, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])));
            }
            case "tab" -> {
                Player player = player(server, words[1]);
                String typed = line.substring(line.indexOf('/') + 1);
                server.print(player.getName(), "tab", String.join(", ", server.tabComplete(player, typed)));
            }
            case "send" -> {
                String[] parts = line.split(" +", 4);
                server.receivePluginMessage(player(server, parts[1]), parts[2], stringPacket(parts.length > 3 ? parts[3] : ""));
            }
            case "wait" -> {
                long ticks = Math.round(Double.parseDouble(words[1]) * 20);
                for (long i = 0; i < ticks; i++) {
                    server.tick();
                    Thread.sleep(50);
                }
            }
            default -> {
                if (words[0].startsWith("/")) {
                    server.dispatchCommand(server.getConsoleSender(), line.substring(1));
                } else if (words.length > 1 && words[1].startsWith("/")) {
                    player(server, words[0]).performCommand(line.substring(line.indexOf('/') + 1));
                } else {
                    throw new IllegalArgumentException("unknown line");
                }
            }
        }
    }

    private static Player player(StubServer server, String name) {
        Player player = server.getPlayerExact(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    /** The client mod's string packet: VarInt byte length, then the UTF-8 bytes. */
    private static byte[] stringPacket(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int length = bytes.length;
        while ((length & ~0x7F) != 0) {
            out.write((length & 0x7F) | 0x80);
            length >>>= 7;
        }
        out.write(length);
        out.writeBytes(bytes);
        return out.toByteArray();
    }
}

package dev.brilemex.rangeview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DemoRecorderTest {

    @Test
    void tourRunsOnlyWithThePropertyAndEndsTheGame(@TempDir File dir) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        Minecraft client = Main.start(dir);
        try {
            Main.play(client, List.of("ticks 400"));
            assertFalse(printed.toString().contains("command:"));
            // Set before the second Main.start, which runs the client entrypoints again.
            System.setProperty("brilemex_rangeview.demo", "true");
            client = Main.start(dir);
            Main.play(client, List.of("player 100.7 70 -50.2", "ticks 1000"));
        } finally {
            // Clearing the property and restoring System.out here keeps later tests in the same
            // JVM unaffected, even if playing throws.
            System.clearProperty("brilemex_rangeview.demo");
            System.setOut(out);
        }
        // play stops ticking once running is false, so 1000 ticks is only an upper bound and the
        // tour must end the game by itself.
        assertFalse(client.running);
        List<String> commands = printed.toString().lines()
                .filter(l -> l.startsWith("command: /")).map(l -> l.substring(10)).toList();
        assertEquals("gamemode creative", commands.get(0));
        // Only the first command and the last ten are pinned, so commands in between can change
        // without failing this check.
        assertEquals(List.of(
                "setblock ~ ~2 ~10 beacon",
                "tp @s 100.5 73.0 -44.5 facing 100.5 70.88 -40.5",
                "tp @s 100.5 78.0 -58.5 facing 100.5 68.38 -32.5",
                "tp @s 100.5 73.0 -44.5 facing 100.5 70.88 -40.5",
                "tp @s 100.5 110.0 -68.5 facing 100.5 68.38 -36.5",
                "time set 18000",
                "setblock 82 70 -27 mossy_cobblestone",
                "setblock 82 71 -27 spawner",
                "tp @s 82.5 70.0 -29.5 facing 82.5 69.88 -26.5",
                "tp @s 82.5 100.0 -42.5 facing 82.5 68.38 -26.5"),
                commands.subList(commands.size() - 10, commands.size()));
        for (String shot : List.of("01-farol", "02-farol-de-cima", "03-spawner")) {
            assertTrue(new File(dir, "screenshots/demo-" + shot + ".png").isFile(), shot);
        }
    }
}

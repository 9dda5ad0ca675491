package dev.brilemex.rangeview;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;

/**
 * Drives a scripted tour of the mod and takes screenshots along the way.
 * Enabled only with {@code -Dbrilemex_rangeview.demo=true}. Steps run in order,
 * each one ticked until it reports that it is done.
 */
public final class DemoRecorder {

    /** One step of the tour; returns true once it is finished. */
    private interface Step {

        /**
         * Called once per client tick while this step heads the queue; the next step starts on the
         * following tick.
         */
        boolean tick(Minecraft client);
    }

    /** Steps still to run, in order. */
    private static final Deque<Step> steps = new ArrayDeque<>();

    /**
     * Ticks counted by the running wait step. It is reset to zero whenever any step finishes, so
     * each wait counts from zero.
     */
    private static int waited;

    /** Block position of the player after the pit is cleared; tour points are relative to it. */
    private static int[] origin;

    public static boolean enabled() {
        return Boolean.getBoolean("brilemex_rangeview.demo");
    }

    /**
     * Steps run in queue order; the first polls every tick until a player exists, because later
     * steps dereference client.player.
     */
    public static void install() {
        // Wait until the player is in a world and no loading overlay is shown.
        steps.add(client -> client.player != null && client.gui.overlay() == null);
        steps.add(command("gamemode creative"));
        steps.add(command("difficulty peaceful"));
        // Give the client a moment before going on.
        steps.add(wait(100));
        steps.add(once(client -> client.gui.setScreen(null)));
        steps.add(command("spreadplayers ~ ~ 0 8 false @s"));
        steps.add(command("time set 1000"));
        steps.add(command("weather clear"));
        steps.add(command("clear @s"));
        steps.add(command("advancement grant @s only minecraft:nether/create_beacon"));
        steps.add(wait(40));
        // Clear the pit in 16-block panes and lay a grass floor.
        for (int x = -32; x < 32; x += 16) {
            // Panes cover x -32..-17, -16..-1, 0..15 and 16..31, 64 blocks wide and z -12..44,
            // with air up to y+31 and grass at y-1.
            steps.add(build(
                    "fill ~%d ~ ~-12 ~%d ~15 ~44 air".formatted(x, x + 15),
                    "fill ~%d ~16 ~-12 ~%d ~31 ~44 air".formatted(x, x + 15),
                    "fill ~%d ~-1 ~-12 ~%d ~-1 ~44 grass_block".formatted(x, x + 15)));
        }
        steps.add(wait(5));
        // Remove every entity but the player.
        steps.add(command("kill @e[type=!minecraft:player]"));
        // Must run before any at() or spawner step, since those read origin.
        steps.add(once(client -> {
            origin = new int[] {
                (int) Math.floor(client.player.getX()),
                (int) Math.floor(client.player.getY()),
                (int) Math.floor(client.player.getZ())
            };
        }));
        // A 5×5 and a 3×3 iron layer under the beacon at z+10 give two pyramid levels, so a
        // 30-block range.
        steps.add(build(
                "fill ~-2 ~ ~8 ~2 ~ ~12 iron_block",
                "fill ~-1 ~1 ~9 ~1 ~1 ~11 iron_block",
                "setblock ~ ~2 ~10 beacon"));
        steps.add(wait(10));
        // Look at the beacon so its range is shown.
        steps.add(at(0, 3, 6, 0, 2.5, 10));
        steps.add(wait(10));
        // Step back and up to frame the range.
        steps.add(at(0, 8, -8, 0, 0, 18));
        steps.add(wait(30));
        // Empty the chat before the screenshot.
        steps.add(once(client -> client.gui.hud.getChat().clearMessages(false)));
        steps.add(shot("01-farol"));
        // Looking at the beacon again restarts its 100-tick display, so the range is still drawn
        // when the high shot is taken.
        steps.add(at(0, 3, 6, 0, 2.5, 10));
        steps.add(wait(10));
        // From high above.
        steps.add(at(0, 40, -18, 0, 0, 14));
        steps.add(wait(25));
        steps.add(once(client -> client.gui.hud.getChat().clearMessages(false)));
        steps.add(shot("02-farol-de-cima"));
        // Night for the spawner shot.
        steps.add(command("time set 18000"));
        // A spawner on a mossy cobblestone block.
        steps.add(once(client -> {
            // Coordinates come from origin, since the teleports have moved the player away from
            // it.
            client.player.connection.sendCommand(
                    "setblock " + (origin[0] - 18) + " " + origin[1] + " " + (origin[2] + 24)
                            + " mossy_cobblestone");
            client.player.connection.sendCommand(
                    "setblock " + (origin[0] - 18) + " " + (origin[1] + 1) + " " + (origin[2] + 24)
                            + " spawner");
        }));
        steps.add(wait(5));
        steps.add(at(-18, 0, 21, -18, 1.5, 24));
        steps.add(wait(10));
        steps.add(at(-18, 30, 8, -18, 0, 24));
        steps.add(wait(25));
        steps.add(once(client -> client.gui.hud.getChat().clearMessages(false)));
        steps.add(shot("03-spawner"));
        steps.add(wait(20));
        steps.add(once(Minecraft::stop));

        ClientTickEvents.END_CLIENT_TICK.register(DemoRecorder::tick);
    }

    /**
     * Teleport to a point given in blocks relative to the pit, looking at
     * another. The facing height is shifted down by 1.62, the player's eye height.
     */
    private static Step at(double x, double y, double z, double fx, double fy, double fz) {
        // The 0.5 offsets aim at block centers.
        return once(client -> client.player.connection.sendCommand("tp @s %s %s %s facing %s %s %s"
                .formatted(
                        origin[0] + x + 0.5,
                        origin[1] + y,
                        origin[2] + z + 0.5,
                        origin[0] + fx + 0.5,
                        origin[1] + fy - 1.62,
                        origin[2] + fz + 0.5)));
    }

    private static void tick(Minecraft client) {
        // Only the head step runs each tick; with the queue empty, nothing happens.
        Step step = steps.peek();
        if (step != null && step.tick(client)) {
            steps.poll();
            waited = 0;
        }
    }

    /** A step that finishes after the given number of ticks. */
    private static Step wait(int ticks) {
        return client -> ++waited >= ticks;
    }

    /**
     * Runs the action on its first tick and finishes at once.
     */
    private static Step once(Consumer<Minecraft> action) {
        return client -> {
            action.accept(client);
            return true;
        };
    }

    private static Step command(String command) {
        return once(client -> client.player.connection.sendCommand(command));
    }

    /** Sends several commands in one step. */
    private static Step build(String... commands) {
        // All commands go out in the same tick, in the given order.
        return once(client -> {
            for (String c : commands) {
                client.player.connection.sendCommand(c);
            }
        });
    }

    private static Step shot(String name) {
        // The chat message from Screenshot.grab is discarded.
        return once(client -> Screenshot.grab(
                client.gameDirectory,
                "demo-" + name + ".png",
                client.gameRenderer.mainRenderTarget(),
                1,
                message -> {}));
    }

    private DemoRecorder() {}
}

// Stand-in for Minecraft's main class, launched with the Fabric Loader stand-in as a Java agent:
// starts the client in the run folder, runs the mods' client entrypoints and plays a scene file,
// a line each (see README), printing what happens.
package net.minecraft.client.main;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.DoubleSummaryStatistics;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.ToDoubleFunction;

import net.fabricmc.loader.LoaderAgent;
import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

public final class Main {

    private static int ticks;

    /**
     * Unlike the game's main, which parses launch options, this plays the scene file named by its
     * first argument in the run folder.
     */
    public static void main(String[] args) throws IOException {
        Minecraft client = start(new File("run"));
        play(client, Files.readAllLines(Path.of(args[0])));
        client.stop();
    }

    public static Minecraft start(File gameDirectory) {
        Minecraft client = new Minecraft(gameDirectory);
        // The game runs entrypoints once during startup; here each start runs them again, adding
        // the mods' listeners to the shared static tick event once more.
        LoaderAgent.runClientEntrypoints();
        return client;
    }

    public static void play(Minecraft client, List<String> scene) {
        for (String line : scene) {
            String[] w = line.trim().split("\\s+");
            if (w[0].isEmpty() || w[0].startsWith("#")) {
                continue;
            }
            switch (w[0]) {
                case "player" -> client.player.setPos(
                        Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]));
                case "fill" -> {
                    BlockPos a = pos(w, 1);
                    BlockPos b = pos(w, 4);
                    for (int x = Math.min(a.x(), b.x()); x <= Math.max(a.x(), b.x()); x++) {
                        for (int y = Math.min(a.y(), b.y()); y <= Math.max(a.y(), b.y()); y++) {
                            for (int z = Math.min(a.z(), b.z()); z <= Math.max(a.z(), b.z()); z++) {
                                client.level.setBlock(new BlockPos(x, y, z), Blocks.byName(w[7]));
                            }
                        }
                    }
                }
                case "look" -> client.hitResult = w.length < 4
                        ? new BlockHitResult(null, HitResult.Type.MISS)
                        : new BlockHitResult(pos(w, 1), HitResult.Type.BLOCK);
                case "ticks" -> {
                    for (int i = Integer.parseInt(w[1]); i > 0 && client.running; i--) {
                        client.runTick();
                        ticks++;
                        report(client);
                    }
                }
                default -> throw new IllegalArgumentException("unknown scene line: " + line);
            }
        }
    }

    private static BlockPos pos(String[] w, int from) {
        return new BlockPos(Integer.parseInt(w[from]), Integer.parseInt(w[from + 1]), Integer.parseInt(w[from + 2]));
    }

    /** Prints the particles made in this tick: count, colours, the box they span, the light they got. */
    private static void report(Minecraft client) {
        List<Particle> made = client.particleEngine.particles.stream().filter(p -> p.age == 0).toList();
        if (made.isEmpty()) {
            return;
        }
        Set<String> colours = new TreeSet<>();
        made.forEach(p -> colours.add("%06x".formatted(p.options.color())));
        System.out.printf("tick %d: %d particles %s x %s y %s z %s light %s%n", ticks, made.size(), colours,
                span(made, p -> p.x), span(made, p -> p.y), span(made, p -> p.z), client.rendered);
    }

    private static String span(List<Particle> made, ToDoubleFunction<Particle> axis) {
        DoubleSummaryStatistics s = made.stream().mapToDouble(axis).summaryStatistics();
        return "%.1f..%.1f".formatted(s.getMin(), s.getMax());
    }

    private Main() {}
}

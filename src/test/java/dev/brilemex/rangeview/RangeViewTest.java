package dev.brilemex.rangeview;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.DoubleSummaryStatistics;
import java.util.List;
import java.util.function.ToDoubleFunction;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.main.Main;
import net.minecraft.client.particle.Particle;
import net.minecraft.core.particles.DustParticleOptions;

import org.junit.jupiter.api.Test;

/** Each test looks at blocks of its own, since RangeView keeps the block on display across clients. */
class RangeViewTest {

    private final Minecraft client = Main.start(new File("target"));

    /** Plays scene lines separated by ";" and returns the particles made in the last tick. */
    private List<Particle> play(String scene) {
        Main.play(client, List.of(scene.split(";")));
        // Minecraft.tick ages every particle before the end-of-tick event runs, so only particles
        // added during the last tick still have age 0.
        return client.particleEngine.particles.stream().filter(p -> p.age == 0).toList();
    }

    private String line() {
        return client.gui.hud.overlayMessage.getString();
    }

    private static String beacon(int z) {
        // For z = 0 this fills a 5 by 5 iron layer at y 60 from -2 to 2 on x and z, a 3 by 3 gold
        // layer at y 61 and a beacon at 0 62 0; %5$d reuses the fifth argument, z, for the beacon
        // and the look.
        return ("fill -2 60 %d 2 60 %d iron_block;fill -1 61 %d 1 61 %d gold_block;fill 0 62 %5$d 0 62 %5$d beacon;"
                + "look 0 62 %5$d;ticks 1").formatted(z - 2, z + 2, z - 1, z + 1, z);
    }

    private static String span(List<Particle> dots, ToDoubleFunction<Particle> axis) {
        DoubleSummaryStatistics s = dots.stream().mapToDouble(axis).summaryStatistics();
        // Uses Double's own text, so whole numbers print as "-4.0"; the expected strings depend on
        // this.
        return s.getMin() + ".." + s.getMax();
    }

    @Test
    void beaconOnTwoLevelsDrawsItsThirtyBlockSquareAtTheBase() {
        List<Particle> dots = play(beacon(0));
        assertEquals("Beacon: 2 pyramid levels, range 30 blocks", line());
        assertEquals(324, dots.size());
        for (Particle p : dots) {
            assertEquals(0xFFD84A, p.options.color());
            assertEquals(60.2, p.y, 1e-9);
            // The larger of the two offsets from the beacon's centre 0.5, 0.5 is 30, so each dot
            // lies on the edge of the square reaching 30 blocks out.
            assertEquals(30, Math.max(Math.abs(p.x - 0.5), Math.abs(p.z - 0.5)), 1e-9);
        }
    }

    @Test
    void conduitRangeFollowsItsFrameAndWater() {
        List<Particle> rings = play("fill 98 58 -2 102 62 2 prismarine;fill 99 59 -1 101 61 1 water;"
                + "fill 100 60 0 100 60 0 conduit[waterlogged=true];look 100 60 0;ticks 1");
        assertEquals("Conduit: 42 frame blocks, range 96 blocks", line());
        assertEquals(3 * 604, rings.size());
        // The conduit's centre is x 100.5, so a 96-block range gives 100.5 - 96 = 4.5 up to 100.5
        // + 96 = 196.5.
        assertEquals("4.5..196.5", span(rings, p -> p.x));

        play("fill 198 58 -2 202 62 2 sea_lantern;fill 199 59 -1 201 61 1 air;fill 200 60 0 200 60 0 conduit;"
                + "look 200 60 0;ticks 1");
        assertEquals("Conduit: 42 frame blocks, range 96 blocks once under water", line());

        // Five dark prismarine blocks in a row are below the 16 needed, so nothing is drawn.
        assertEquals(List.of(), play("fill 298 58 0 302 58 0 dark_prismarine;"
                + "fill 300 60 0 300 60 0 conduit[waterlogged=true];look 300 60 0;ticks 1"));
        assertEquals("Conduit: 5 frame blocks, 16 needed to activate", line());
    }

    @Test
    void spawnerDrawsItsSixteenBlockCircleAndSpawnBox() {
        List<Particle> dots = play("fill 0 40 50 0 40 50 spawner;look 0 40 50;ticks 1");
        assertEquals("Spawner: spawns within 4 blocks, while a player is within 16", line());
        List<Particle> circle = dots.stream().filter(p -> p.options.color() == 0xFF4A4A).toList();
        assertEquals(101, circle.size());
        circle.forEach(p -> assertEquals(16, Math.hypot(p.x - 0.5, p.z - 50.5), 1e-9));
        assertEquals("40.5..40.5", span(circle, p -> p.y));
        List<Particle> box = dots.stream().filter(p -> p.options.color() == 0xFF9A2A).toList();
        // The box reaches 4 blocks out from the spawner block's 0..1 on x and 50..51 on z, and 1
        // block beyond its 40..41 on y, giving -4..5, 39..42 and 46..55.
        assertEquals("-4.0..5.0 39.0..42.0 46.0..55.0",
                span(box, p -> p.x) + " " + span(box, p -> p.y) + " " + span(box, p -> p.z));
    }

    @Test
    void onlyTheModsParticlesGlow() {
        // The stub's Particle always reports light 0, so any other value here comes from the mod's
        // change to its own particles; a dust particle made outside the mod keeps 0.
        assertEquals(15728880, play(beacon(300)).get(0).getLightCoords(0));
        Particle other = client.particleEngine.createParticle(new DustParticleOptions(0, 1), 0, 0, 0, 0, 0, 0);
        assertEquals(0, other.getLightCoords(0));
    }

    /** Ticks one at a time and counts the ticks that made particles. */
    private int draws(int ticks) {
        int draws = 0;
        for (int i = 0; i < ticks; i++) {
            draws += play("ticks 1").isEmpty() ? 0 : 1;
        }
        return draws;
    }

    @Test
    void displayFreezesWhilePausedAndLapsesAHundredTicksAfterTheLastLook() {
        play(beacon(-100));
        // Staring redraws every 8 ticks, so the 12-tick particles never all expire.
        assertEquals(3, draws(24));
        // "look" with no coordinates sets a miss, so the 100-tick lapse starts counting from here.
        play("look");
        client.gui.setScreen(new Gui.Screen() {});
        // The lapse must not run down while paused, or fewer than the 13 draws below would follow.
        assertEquals(0, draws(50));
        client.gui.setScreen(null);
        // Redraws at 96, 88, ..., 0 ticks left, then none.
        assertEquals(13, draws(150));

        // A beacon with no base under it draws nothing.
        assertEquals(List.of(), play("fill 0 62 -200 0 62 -200 beacon;look 0 62 -200;ticks 1"));
        assertEquals("Beacon: no pyramid, no range", line());
    }
}

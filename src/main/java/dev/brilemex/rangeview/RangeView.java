package dev.brilemex.rangeview;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Mostra, por um instante, o raio real do bloco para o qual o jogador olha:
 * o do farol (que cresce 10 blocos por camada), o do conduíte (16 por conjunto de
 * 7 no quadro) e a faixa de spawn dos spawners (16 lineares, fixa).
 */
public final class RangeView {

    private enum Kind {
        BEACON,
        CONDUIT,
        SPAWNER
    }

    public static final String MOD_ID = "brilemex_rangeview";
    public static final Logger LOG = LoggerFactory.getLogger(MOD_ID);

    /** Quanto tempo a linha sobrevive depois do último olhar. */
    private static final int SHOW_TICKS = 100;

    /** Cadência do desenho: as partículas são recriadas a cada 8 ticks. */
    private static final int REDRAW_EVERY = 8;

    /**
     * State of the single block on display. shown stays null until a beacon, conduit or spawner is
     * first looked at; left counts the ticks until the display lapses.
     */
    private static BlockPos shown;
    private static Kind kind;
    private static int left;
    private static int radius;
    private static int levels;
    /** Ticks of staring since the fresh look: left stays at 99 meanwhile, so these time redraws. */
    private static int stared;

    /** Partículas criadas por esta mod. */
    private static final Set<Particle> glowing = Collections.newSetFromMap(new WeakHashMap<>());

    /**
     * Set once and never cleared, so after the first exception the mod stays off.
     */
    private static boolean failed;

    /** Se a partícula foi criada por esta mod. */
    public static boolean glows(Particle p) {
        // Weak keys let particles that nothing else holds be collected without removal here.
        return glowing.contains(p);
    }

    /**
     * Toda exceção do tick vira bandeira e desliga a mod: o raio some, o jogo segue.
     */
    public static void tick(Minecraft client) {
        ClientLevel level = client.level;
        // While the game is paused, the countdown freezes.
        if (level == null || client.player == null || client.isPaused() || failed) {
            return;
        }
        try {
            // look runs first, so a fresh look has already drawn and set left to 100. The
            // decrement to 99 then skips a second draw in the same tick.
            look(client, level);

            if (shown != null && left > 0) {
                left--;
                // Redraws happen at left = 96, 88, ..., 0: thirteen after the last look, the last
                // when the display lapses.
                if (left % REDRAW_EVERY == 0) {
                    draw(client, level);
                }
            }
        } catch (RuntimeException e) {
            failed = true;
            LOG.error("range view stopped", e);
        }
    }

    private static void look(Minecraft client, ClientLevel level) {
        // A miss can still be a BlockHitResult, hence the type check.
        if (!(client.hitResult instanceof BlockHitResult bh) || client.hitResult.getType() != HitResult.Type.BLOCK) {
            return;
        }
        BlockPos pos = bh.getBlockPos();
        BlockState state = level.getBlockState(pos);

        // Looking at any other block leaves the current display counting down.
        Kind k = state.is(Blocks.BEACON) ? Kind.BEACON
                : state.is(Blocks.CONDUIT) ? Kind.CONDUIT
                : state.is(Blocks.SPAWNER) ? Kind.SPAWNER : null;
        if (k == null) {
            return;
        }

        // Staring at the same block keeps left at 100, but only a fresh look recomputes radius and
        // the line. Changes to the structure show only after the display lapses or another block
        // is looked at.
        boolean fresh = !pos.equals(shown) || left <= 0;
        // Copied in case pos is mutable.
        shown = pos.immutable();
        kind = k;
        left = SHOW_TICKS;

        if (fresh) {
            stared = 0;
            Component line = switch (k) {
                case BEACON -> {
                    levels = beaconLevels(level, pos);
                    // One level gives 20 and four give 50. Zero leaves radius 0, so draw does
                    // nothing.
                    radius = levels == 0 ? 0 : levels * 10 + 10;
                    yield levels == 0
                            ? Component.translatable("line.brilemex_rangeview.beacon_none")
                            : Component.translatable("line.brilemex_rangeview.beacon", levels, radius);
                }
                case CONDUIT -> {
                    int frame = conduitFrame(level, pos);
                    // Integer division: 7..13 blocks give 16, the full 42 give 96, and fewer than
                    // 7 give 0.
                    radius = (frame / 7) * 16;
                    boolean wet = conduitInWater(level, pos);
                    // Below 16 blocks the line shows only the frame count, not the radius.
                    yield frame < 16
                            ? Component.translatable("line.brilemex_rangeview.conduit_small", frame)
                            : Component.translatable(wet
                                            ? "line.brilemex_rangeview.conduit"
                                            : "line.brilemex_rangeview.conduit_dry",
                                    frame, radius);
                }
                case SPAWNER -> {
                    radius = 16;
                    yield Component.translatable("line.brilemex_rangeview.spawner");
                }
            };
            client.gui.hud.setOverlayMessage(line, false);
            draw(client, level);
        } else if (++stared % REDRAW_EVERY == 0) {
            draw(client, level);
        }
    }

    /**
     * Camadas da pirâmide sob o farol: até 4, cada uma inteiramente de blocos da base.
     */
    static int beaconLevels(ClientLevel level, BlockPos pos) {
        // Layer i lies i blocks down and is (2i+1)² blocks wide. The first incomplete layer ends
        // the count, as does the world floor.
        int levels = 0;
        for (int i = 1; i <= 4; i++) {
            int y = pos.getY() - i;
            if (y < level.getMinY()) {
                break;
            }
            for (int x = pos.getX() - i; x <= pos.getX() + i; x++) {
                for (int z = pos.getZ() - i; z <= pos.getZ() + i; z++) {
                    if (!level.getBlockState(new BlockPos(x, y, z)).is(BlockTags.BEACON_BASE_BLOCKS)) {
                        return levels;
                    }
                }
            }
            levels = i;
        }
        return levels;
    }

    /**
     * Blocos de quadro presentes no anel oco do 5×5×5, no ponto onde o conduíte está.
     */
    static int conduitFrame(ClientLevel level, BlockPos pos) {
        // Counts three square rings of 16 in the planes through the conduit; they share 6 blocks,
        // so at most 42.
        int n = 0;
        for (int i = -2; i <= 2; i++) {
            for (int j = -2; j <= 2; j++) {
                for (int k = -2; k <= 2; k++) {
                    int a = Math.abs(i);
                    int b = Math.abs(j);
                    int c = Math.abs(k);
                    if (a > 1 || b > 1 || c > 1) {
                        if (i == 0 && (b == 2 || c == 2) || j == 0 && (a == 2 || c == 2)
                                || k == 0 && (a == 2 || b == 2)) {
                            if (isFrame(level.getBlockState(pos.offset(i, j, k)))) {
                                n++;
                            }
                        }
                    }
                }
            }
        }
        return n;
    }

    private static boolean isFrame(BlockState s) {
        return s.is(Blocks.PRISMARINE) || s.is(Blocks.PRISMARINE_BRICKS)
                || s.is(Blocks.DARK_PRISMARINE) || s.is(Blocks.SEA_LANTERN);
    }

    /**
     * O conduíte só ativa debaixo d'água: todo o cubo 3×3×3 ao redor tem
     * de ser água.
     */
    private static boolean conduitInWater(ClientLevel level, BlockPos pos) {
        for (int i = -1; i <= 1; i++) {
            for (int j = -1; j <= 1; j++) {
                for (int k = -1; k <= 1; k++) {
                    if (!level.isWaterAt(pos.offset(i, j, k))) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private static void dot(Minecraft client, DustParticleOptions dust, double x, double y, double z) {
        // A lifetime of 12 outlasts the 8-tick redraw, so the lines stay visible between redraws.
        Particle p = client.particleEngine.createParticle(dust, x, y, z, 0, 0, 0);
        if (p != null) {
            p.setLifetime(12);
            glowing.add(p);
        }
    }

    /**
     * Três círculos, um em cada plano, para desenhar uma esfera.
     */
    private static void rings(Minecraft client, DustParticleOptions dust, double cx, double cy, double cz, double r) {
        // About one dot per block of circumference: r = 96 gives 604 per ring, 1812 per redraw.
        int n = (int) Math.ceil(2 * Math.PI * r);
        for (int i = 0; i < n; i++) {
            double a = 2 * Math.PI * i / n;
            double s = Math.sin(a) * r;
            double c = Math.cos(a) * r;
            dot(client, dust, cx + c, cy, cz + s); // plano xz
            dot(client, dust, cx + c, cy + s, cz); // plano xy
            dot(client, dust, cx, cy + s, cz + c); // plano yz
        }
    }

    private static void draw(Minecraft client, ClientLevel level) {
        if (radius <= 0) {
            return;
        }
        double cx = shown.getX() + 0.5;
        double cy = shown.getY() + 0.5;
        double cz = shown.getZ() + 0.5;

        switch (kind) {
            case BEACON -> {
                // Quadrado do tamanho do alcance, na altura da base da pirâmide.
                DustParticleOptions gold = new DustParticleOptions(0xFFD84A, 3.0f);
                // y is the bottom pyramid layer plus 0.2. With radius 30, each side gets 81 dots.
                double y = shown.getY() - levels + 0.2;
                for (double t = -radius; t <= radius; t += 0.75) {
                    dot(client, gold, cx + t, y, cz - radius);
                    dot(client, gold, cx + t, y, cz + radius);
                    dot(client, gold, cx - radius, y, cz + t);
                    dot(client, gold, cx + radius, y, cz + t);
                }
            }
            case CONDUIT ->
                // Três planos: o alcance do conduíte é uma esfera.
                rings(client, new DustParticleOptions(0x4FE3E0, 2.4f), cx, cy, cz, radius);
            case SPAWNER -> {
                // Círculo de raio 16 ao redor do spawner.
                DustParticleOptions red = new DustParticleOptions(0xFF4A4A, 2.4f);
                int n = (int) Math.ceil(2 * Math.PI * 16); // uma partícula por bloco de perímetro
                for (int i = 0; i < n; i++) {
                    double a = 2 * Math.PI * i / n;
                    dot(client, red, cx + Math.cos(a) * 16.0, cy, cz + Math.sin(a) * 16.0);
                }
                // Caixa de 9×3×9 ao redor do spawner, de 1 abaixo a 2 acima.
                DustParticleOptions orange = new DustParticleOptions(0xFF9A2A, 2.0f);
                // The upper bounds are far faces, so x spans blocks X-4..X+4.
                double x0 = shown.getX() - 4;
                double x1 = shown.getX() + 5;
                double y0 = shown.getY() - 1;
                double y1 = shown.getY() + 2;
                double z0 = shown.getZ() - 4;
                double z1 = shown.getZ() + 5;
                // A step of 0.5 puts 19 dots on each horizontal edge; the next loop draws the four
                // vertical edges.
                for (double t = 0; t <= 9; t += 0.5) {
                    for (double y : new double[] {y0, y1}) {
                        dot(client, orange, x0 + t, y, z0);
                        dot(client, orange, x0 + t, y, z1);
                        dot(client, orange, x0, y, z0 + t);
                        dot(client, orange, x1, y, z0 + t);
                    }
                }
                for (double t = 0; t <= 3; t += 0.5) {
                    dot(client, orange, x0, y0 + t, z0);
                    dot(client, orange, x1, y0 + t, z0);
                    dot(client, orange, x0, y0 + t, z1);
                    dot(client, orange, x1, y0 + t, z1);
                }
            }
        }
    }

    private RangeView() {}
}

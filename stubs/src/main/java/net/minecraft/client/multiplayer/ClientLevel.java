// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientLevel: the world the client is in, with its
// dimension, game time, scoreboard and entities, and no blocks.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.scores.Scoreboard;

public class ClientLevel extends Level {
    private final Scoreboard scoreboard;
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private long gameTime;

    public ClientLevel(ResourceKey<Level> dimension, Scoreboard scoreboard) {
        super(dimension);
        this.scoreboard = scoreboard;
    }

    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    /** The registries saved items are resolved against. */
    public RegistryAccess registryAccess() {
        return RegistryAccess.BUILTIN;
    }

    public long getGameTime() {
        return gameTime;
    }

    /** Host side: one level tick; removed entities leave the level. */
    public void tick() {
        gameTime++;
        entities.values().removeIf(e -> !e.isAlive());
    }

    public void addEntity(Entity entity) {
        entities.put(entity.getId(), entity);
    }

    public void removeEntity(Entity entity) {
        entity.discard();
        entities.remove(entity.getId());
    }

    public Entity getEntity(int id) {
        return entities.get(id);
    }

    /** Every entity in the level, players included; a snapshot, so callers may change the level meanwhile. */
    public Iterable<Entity> entitiesForRendering() {
        return Collections.unmodifiableList(new ArrayList<>(entities.values()));
    }

    /**
     * The entities, except that one, whose bounding boxes overlap the box; boxes that only touch do not overlap.
     */
    public List<Entity> getEntities(Entity except, AABB box) {
        List<Entity> found = new ArrayList<>();
        for (Entity entity : entities.values()) {
            if (entity == except || !entity.isAlive()) continue;
            if (overlap(entity.getBoundingBox(), box)) found.add(entity);
        }
        return found;
    }

    private static boolean overlap(AABB a, AABB b) {
        return a.minX < b.maxX && a.maxX > b.minX && a.minY < b.maxY && a.maxY > b.minY
                && a.minZ < b.maxZ && a.maxZ > b.minZ;
    }

    /** The stand-in level holds no blocks, so every position is air. */
    public BlockState getBlockState(BlockPos pos) {
        return Blocks.AIR.defaultBlockState();
    }

    public List<AbstractClientPlayer> players() {
        List<AbstractClientPlayer> players = new ArrayList<>();
        for (Entity entity : entities.values()) {
            if (entity instanceof AbstractClientPlayer player) players.add(player);
        }
        return players;
    }
}

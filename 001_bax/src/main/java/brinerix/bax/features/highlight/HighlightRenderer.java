package brinerix.bax.features.highlight;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import brinerix.bax.event.HandleEvent;
import brinerix.bax.event.types.WorldRenderEvent;
import brinerix.bax.module.BaxModule;
import brinerix.bax.utils.AuthUtils;
import brinerix.bax.utils.McClient;
import brinerix.bax.utils.StringUtils;
import brinerix.bax.utils.render.BaxGeometryBuffer;
import brinerix.bax.utils.render.BaxRenderer;
import brinerix.bax.utils.render.World3DRenderer;

@BaxModule("Highlight Renderer")
public class HighlightRenderer {
    private static final Minecraft client = Minecraft.getInstance();

    private static final double MAX_ENTITY_DISTANCE = 100.0;
    private static final double DEDUP_DISTANCE_SQ = 16.0;

    // block scanning
    private static final int BLOCK_SCAN_RADIUS = 32;
    private static final long BLOCK_SCAN_INTERVAL_MS = 500L;

    private final List<BlockPos> cachedBlockPositions = new ArrayList<>();
    private final Map<BlockPos, String> cachedBlockMatchedTargets = new HashMap<>();
    private long lastBlockScanTime = 0;
    private BlockPos lastScanOrigin = BlockPos.ZERO;
    private List<String> lastBlockTargets = List.of();
    private final List<BlockCluster> cachedClusters = new ArrayList<>();

    @HandleEvent
    public void onWorldRender(WorldRenderEvent event) {
        // Nothing is drawn while not allowed, before the config or world exists, or while a screen
        // is open.
        if (!AuthUtils.isAllowed()) return;
        HighlightConfig cfg = HighlightConfig.get();
        if (cfg == null) return;
        if (client.player == null || client.level == null) return;
        if (McClient.screen() != null) return;

        BaxRenderer r = event.getRenderer();
        float tickDelta = event.getTickDelta();

        boolean nameMode = cfg.nameEspEnabled && !cfg.nameTargets.isEmpty();
        boolean entityMode = cfg.entityEspEnabled && !cfg.entityTargets.isEmpty();

        if (nameMode || entityMode) {
            renderEntityHighlights(cfg, r, tickDelta, nameMode, entityMode);
        }

        if (cfg.blockEspEnabled && !cfg.blockTargets.isEmpty()) {
            renderBlockHighlights(cfg, r);
        }
    }

    // entity (including player!) name esp ------------------------------------------

    private void renderEntityHighlights(HighlightConfig cfg, BaxRenderer r, float tickDelta, boolean nameMode, boolean entityMode) {
        boolean showTracers = cfg.showTracers;
        boolean xray = true;
        // Scales the configured width down, e.g. lineWidth 1 gives a half-width of 0.01.
        float lineHW = cfg.lineWidth * 0.01f;

        List<String> nameLower = nameMode ? toLower(cfg.nameTargets) : List.of();
        List<String> entityLower = entityMode ? toLower(cfg.entityTargets) : List.of();
        // Collected only so the armor-stand pass can skip names already drawn on players.
        List<Vec3> playerHitPositions = nameMode ? new ArrayList<>() : List.of();

        // first pass: direct player name and entity type matches
        for (Entity entity : client.level.entitiesForRendering()) {
            if (entity == client.player || !entity.isAlive()) continue;
            if (entity.distanceToSqr(client.player) > MAX_ENTITY_DISTANCE * MAX_ENTITY_DISTANCE) continue;

            boolean isPlayer = entity instanceof Player;
            boolean isArmorStand = entity instanceof ArmorStand;

            // name targets on players
            if (nameMode && (isPlayer || isArmorStand)) {
                String name = StringUtils.noColorCodes(entity.getName().getString()).trim();
                String matched = findMatchingTarget(name, nameLower, cfg.nameTargets);
                if (matched != null) {
                    if (isPlayer) {
                        // Forces full alpha whatever alpha the stored colour has.
                        int color = cfg.getNameColorFor(matched) | 0xFF000000;
                        playerHitPositions.add(entity.getPosition(tickDelta));
                        r.drawEntityESP(entity, color, xray, lineHW);
                        if (showTracers) r.drawEntityTracer(entity, color, xray, lineHW);
                    }
                }
            }

            // entity targets
            if (entityMode && !isArmorStand) {
                Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
                String matched = findMatchingIdTarget(id, entityLower, cfg.entityTargets);
                if (matched != null) {
                    int color = cfg.getEntityColorFor(matched) | 0xFF000000;
                    r.drawEntityESP(entity, color, xray, lineHW);
                    if (showTracers) r.drawEntityTracer(entity, color, xray, lineHW);
                }
            }
        }

        // second pass: armor stands w/ matching name
        if (nameMode) {
            for (Entity entity : client.level.entitiesForRendering()) {
                if (entity == client.player || !entity.isAlive()) continue;
                if (entity.distanceToSqr(client.player) > MAX_ENTITY_DISTANCE * MAX_ENTITY_DISTANCE) continue;
                if (!(entity instanceof ArmorStand)) continue;

                String name = StringUtils.noColorCodes(entity.getName().getString()).trim();
                String matched = findMatchingTarget(name, nameLower, cfg.nameTargets);
                if (matched == null) continue;

                Vec3 pos = entity.getPosition(tickDelta);
                // A matching stand within 4 blocks (DEDUP_DISTANCE_SQ 16) of a highlighted player
                // is skipped, so the same name is not drawn twice.
                if (isNearAny(pos, playerHitPositions)) continue;

                Entity target = findEntityBelow(entity, tickDelta);
                // With no suitable entity below, the stand itself is outlined.
                if (target == null) target = entity;

                int color = cfg.getNameColorFor(matched) | 0xFF000000;
                r.drawEntityESP(target, color, xray, lineHW);
                if (showTracers) r.drawEntityTracer(target, color, xray, lineHW);
            }
        }
    }

    private void renderBlockHighlights(HighlightConfig cfg, BaxRenderer r) {
        BlockPos playerPos = client.player.blockPosition();
        boolean xray = true;
        float lineHW = cfg.lineWidth * 0.01f;

        long now = System.currentTimeMillis();
        boolean targetsChanged = !cfg.blockTargets.equals(lastBlockTargets);
        // A squared distance above 4 means the player moved more than 2 blocks since the last
        // scan.
        boolean playerMoved = playerPos.distSqr(lastScanOrigin) > 4.0;
        // Rescans every 500 ms, on movement or when the target list changes. Otherwise the cached
        // clusters are redrawn each frame.
        if (now - lastBlockScanTime > BLOCK_SCAN_INTERVAL_MS || playerMoved || targetsChanged) {
            cachedBlockPositions.clear();
            cachedBlockMatchedTargets.clear();

            List<String> targetsLower = toLower(cfg.blockTargets);
            // A radius of 32 checks 65 × 65 × 65 = 274,625 positions per rescan.
            for (int x = -BLOCK_SCAN_RADIUS; x <= BLOCK_SCAN_RADIUS; x++) {
                for (int y = -BLOCK_SCAN_RADIUS; y <= BLOCK_SCAN_RADIUS; y++) {
                    for (int z = -BLOCK_SCAN_RADIUS; z <= BLOCK_SCAN_RADIUS; z++) {
                        BlockPos pos = playerPos.offset(x, y, z);
                        BlockState state = client.level.getBlockState(pos);
                        if (state.isAir()) continue;

                        Identifier blockId = BuiltInRegistries.BLOCK.getKey(state.getBlock());
                        String matched = findMatchingIdTarget(blockId, targetsLower, cfg.blockTargets);
                        if (matched != null) {
                            // Positions become map keys and set members, so they must not change
                            // afterwards.
                            BlockPos immutable = pos.immutable();
                            cachedBlockPositions.add(immutable);
                            cachedBlockMatchedTargets.put(immutable, matched);
                        }
                    }
                }
            }

            cachedClusters.clear();
            // buildClusters reads cachedBlockMatchedTargets, so it must run after the scan has
            // filled that map.
            cachedClusters.addAll(buildClusters(cachedBlockPositions, cfg));
            lastBlockScanTime = now;
            lastScanOrigin = playerPos;
            // A copy, so later edits to the config list show up as a change on the next frame.
            lastBlockTargets = List.copyOf(cfg.blockTargets);
        }

        Vec3 camPos = r.camPos();
        for (BlockCluster cluster : cachedClusters) {
            int color = cluster.color() | 0xFF000000;
            // Fills use alpha 30 so blocks behind stay visible; outlines stay opaque.
            int fillColor = World3DRenderer.withAlpha(color, 30);

            renderClusterExposedFaces(camPos, cluster, fillColor, color, xray, lineHW);
        }
    }

    // Renders only exposed faces of a cluster, with edges for visible faces.
    private static void renderClusterExposedFaces(Vec3 camPos, BlockCluster cluster, int fillColor, int outlineColor, boolean xray, float lineHW) {
        BaxGeometryBuffer buf = BaxGeometryBuffer.INSTANCE;
        Set<BlockPos> blocks = cluster.blocks;

        for (BlockPos pos : blocks) {
            float x1 = (float)(pos.getX() - camPos.x);
            float y1 = (float)(pos.getY() - camPos.y);
            float z1 = (float)(pos.getZ() - camPos.z);
            float x2 = x1 + 1f, y2 = y1 + 1f, z2 = z1 + 1f;

            // A face shared with another block of the same cluster is neither filled nor outlined,
            // so a cluster renders as one hull.
            boolean noUp = !blocks.contains(pos.above());
            boolean noDown = !blocks.contains(pos.below());
            boolean noNorth = !blocks.contains(pos.north());
            boolean noSouth = !blocks.contains(pos.south());
            boolean noEast = !blocks.contains(pos.east());
            boolean noWest = !blocks.contains(pos.west());

            // fill exposed faces
            if (noUp)
                buf.addQuad(xray, x1, y2, z1, fillColor, x1, y2, z2, fillColor, x2, y2, z2, fillColor, x2, y2, z1, fillColor);
            if (noDown)
                buf.addQuad(xray, x1, y1, z1, fillColor, x2, y1, z1, fillColor, x2, y1, z2, fillColor, x1, y1, z2, fillColor);
            if (noNorth)
                buf.addQuad(xray, x1, y1, z1, fillColor, x1, y2, z1, fillColor, x2, y2, z1, fillColor, x2, y1, z1, fillColor);
            if (noSouth)
                buf.addQuad(xray, x1, y1, z2, fillColor, x2, y1, z2, fillColor, x2, y2, z2, fillColor, x1, y2, z2, fillColor);
            if (noEast)
                buf.addQuad(xray, x2, y1, z1, fillColor, x2, y2, z1, fillColor, x2, y2, z2, fillColor, x2, y1, z2, fillColor);
            if (noWest)
                buf.addQuad(xray, x1, y1, z1, fillColor, x1, y1, z2, fillColor, x1, y2, z2, fillColor, x1, y2, z1, fillColor);

            // edges: draw lines where two exposed faces meet

            // bottom face edges
            if (noDown && noNorth) buf.addLine(xray, x1, y1, z1, x2, y1, z1, outlineColor, lineHW);
            if (noDown && noSouth) buf.addLine(xray, x1, y1, z2, x2, y1, z2, outlineColor, lineHW);
            if (noDown && noWest)  buf.addLine(xray, x1, y1, z1, x1, y1, z2, outlineColor, lineHW);
            if (noDown && noEast)  buf.addLine(xray, x2, y1, z1, x2, y1, z2, outlineColor, lineHW);

            // top face edges
            if (noUp && noNorth) buf.addLine(xray, x1, y2, z1, x2, y2, z1, outlineColor, lineHW);
            if (noUp && noSouth) buf.addLine(xray, x1, y2, z2, x2, y2, z2, outlineColor, lineHW);
            if (noUp && noWest)  buf.addLine(xray, x1, y2, z1, x1, y2, z2, outlineColor, lineHW);
            if (noUp && noEast)  buf.addLine(xray, x2, y2, z1, x2, y2, z2, outlineColor, lineHW);

            // vertical edges (connect bottom to top on exposed vertical faces)
            if (noNorth && noWest)  buf.addLine(xray, x1, y1, z1, x1, y2, z1, outlineColor, lineHW);
            if (noNorth && noEast)  buf.addLine(xray, x2, y1, z1, x2, y2, z1, outlineColor, lineHW);
            if (noSouth && noWest)  buf.addLine(xray, x1, y1, z2, x1, y2, z2, outlineColor, lineHW);
            if (noSouth && noEast)  buf.addLine(xray, x2, y1, z2, x2, y2, z2, outlineColor, lineHW);
        }
    }

    // block cluster stuff -----------------------------------------------

    private record BlockCluster(Set<BlockPos> blocks, int color) {}

    /**
     * Groups matched blocks into clusters that touch face to face, whatever target each block
     * matched.
     */
    private List<BlockCluster> buildClusters(List<BlockPos> positions, HighlightConfig cfg) {
        Set<BlockPos> remaining = new HashSet<>(positions);
        List<BlockCluster> clusters = new ArrayList<>();

        while (!remaining.isEmpty()) {
            BlockPos seed = remaining.iterator().next();
            remaining.remove(seed);

            Queue<BlockPos> queue = new LinkedList<>();
            queue.add(seed);
            Set<BlockPos> clusterBlocks = new HashSet<>();
            clusterBlocks.add(seed);
            int maxY = seed.getY();

            while (!queue.isEmpty()) {
                BlockPos current = queue.poll();
                for (BlockPos neighbor : new BlockPos[] {
                    current.above(), current.below(),
                    current.north(), current.south(),
                    current.east(), current.west()
                }) {
                    // remove() succeeds only once per position, so each block joins exactly one
                    // cluster and is queued once.
                    if (remaining.remove(neighbor)) {
                        queue.add(neighbor);
                        clusterBlocks.add(neighbor);
                        maxY = Math.max(maxY, neighbor.getY());
                    }
                }
            }

            // The colour comes from the seed's target alone, and the seed is whichever position
            // the HashSet yields first. A cluster of mixed targets therefore takes one of their
            // colours.
            String matchedTarget = cachedBlockMatchedTargets.getOrDefault(seed, "");
            int color = cfg.getBlockColorFor(matchedTarget);
            clusters.add(new BlockCluster(clusterBlocks, color));
        }

        return clusters;
    }

    /** Find the nearest entity that is neither an armor stand nor a player, up to 3 blocks below the given entity. */
    private static Entity findEntityBelow(Entity armorStand, float tickDelta) {
        // Searches a 2×3×2 box from the stand's feet downward. The stand itself is left out of the
        // query.
        Vec3 asPos = armorStand.getPosition(tickDelta);
        AABB searchBox = new AABB(
            asPos.x - 1, asPos.y - 3, asPos.z - 1,
            asPos.x + 1, asPos.y, asPos.z + 1
        );
        Entity closest = null;
        double closestDist = Double.MAX_VALUE;
        for (Entity e : client.level.getEntities(armorStand, searchBox)) {
            if (e instanceof ArmorStand || e instanceof Player) continue;
            double dist = e.getPosition(tickDelta).distanceToSqr(asPos);
            if (dist < closestDist) {
                closestDist = dist;
                closest = e;
            }
        }
        return closest;
    }

    private static boolean isNearAny(Vec3 pos, List<Vec3> positions) {
        for (Vec3 p : positions) {
            if (pos.distanceToSqr(p) < DEDUP_DISTANCE_SQ) return true;
        }
        return false;
    }

    private static List<String> toLower(List<String> targets) {
        List<String> result = new ArrayList<>(targets.size());
        for (String t : targets) {
            result.add(t.toLowerCase());
        }
        return result;
    }

    /**
     * Case-insensitive substring match; the first target in list order wins. Returns the original
     * spelling so it matches the override keys.
     */
    private static String findMatchingTarget(String name, List<String> lowercaseTargets, List<String> originalTargets) {
        String lower = name.toLowerCase();
        for (int i = 0; i < lowercaseTargets.size(); i++) {
            if (lower.contains(lowercaseTargets.get(i))) return originalTargets.get(i);
        }
        return null;
    }

    /**
     * Matches on the full "namespace:path" or on the path alone, exactly or as a substring, so
     * "stone" also matches "cobblestone". The first target in list order wins.
     */
    private static String findMatchingIdTarget(Identifier id, List<String> lowercaseTargets, List<String> originalTargets) {
        String full = id.toString().toLowerCase();
        String path = id.getPath().toLowerCase();
        for (int i = 0; i < lowercaseTargets.size(); i++) {
            String t = lowercaseTargets.get(i);
            if (full.equals(t) || path.equals(t)) return originalTargets.get(i);
            if (full.contains(t) || path.contains(t)) return originalTargets.get(i);
        }
        return null;
    }
}

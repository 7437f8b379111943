package brinerix.bax.utils.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.decoration.ArmorStand;

import brinerix.bax.utils.EntityUtils;

/**
 * One snapshot per tick of the entities the level renders, so HUD and render handlers can scan
 * them every frame without walking the level themselves. All lists are read-only.
 */
public final class EntityLookupCache {

    private static List<ArmorStand> armorStands = List.of();
    private static List<ArmorStand> namedArmorStands = List.of();
    private static Set<UUID> renderingEntityUUIDs = Set.of();

    private EntityLookupCache() {
    }

    public static void tick() {
        // EntityUtils memoises by entity id only, so its caches are kept for one tick at most;
        // otherwise a nametag's health would be read once and shown forever.
        EntityUtils.clearCaches();

        ClientLevel level = Minecraft.getInstance().level;
        if (level == null) {
            armorStands = List.of();
            namedArmorStands = List.of();
            renderingEntityUUIDs = Set.of();
            return;
        }

        List<ArmorStand> stands = new ArrayList<>();
        List<ArmorStand> named = new ArrayList<>();
        Set<UUID> uuids = new HashSet<>();
        for (Entity entity : level.entitiesForRendering()) {
            uuids.add(entity.getUUID());
            if (entity instanceof ArmorStand stand) {
                stands.add(stand);
                if (stand.hasCustomName()) named.add(stand);
            }
        }
        armorStands = Collections.unmodifiableList(stands);
        namedArmorStands = Collections.unmodifiableList(named);
        renderingEntityUUIDs = Collections.unmodifiableSet(uuids);
    }

    public static List<ArmorStand> getArmorStands() {
        return armorStands;
    }

    /**
     * Only stands that had a custom name at snapshot time, so callers may read the name without a
     * null check.
     */
    public static List<ArmorStand> getNamedArmorStands() {
        return namedArmorStands;
    }

    public static Set<UUID> getRenderingEntityUUIDs() {
        return renderingEntityUUIDs;
    }
}

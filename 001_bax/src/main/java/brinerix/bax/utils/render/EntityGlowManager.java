package brinerix.bax.utils.render;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

import brinerix.bax.utils.entity.EntityLookupCache;

/**
 * Manages custom entity outline colors.
 * 
 * Usage examples:
 * 
 * 1. Add a specific entity to glow:
 *    EntityGlowManager.addGlow(entity, EntityGlowManager.RED);
 * 
 * 2. Glow entities matching a condition:
 *    EntityGlowManager.addPredicate("lowHealth", 
 *        e -> e instanceof LivingEntity && ((LivingEntity)e).getHealth() < 5, 
 *        EntityGlowManager.RED);
 * 
 * 3. Glow specific entity types:
 *    EntityGlowManager.addTypeGlow(EntityType.ZOMBIE, EntityGlowManager.GREEN);
 * 
 * 4. Remove glow:
 *    EntityGlowManager.removeGlow(entity);
 *    EntityGlowManager.removePredicate("lowHealth");
 */
public class EntityGlowManager {
    
    // Entities to glow by UUID (for specific entities)
    private static final Map<UUID, Integer> glowingEntities = new ConcurrentHashMap<>();
    
    // Entity types to glow (for all entities of that type)
    private static final Map<EntityType<?>, Integer> glowingTypes = new ConcurrentHashMap<>();
    
    // Predicates for conditional glowing
    private static final Map<String, GlowPredicate> glowPredicates = new ConcurrentHashMap<>();
    
    // ===== Predefined colors (ARGB format) =====
    public static final int RED = 0xFFFF0000;
    /**
     * Every predefined colour has full alpha (0xFF).
     */
    public static final int GREEN = 0xFF00FF00;
    public static final int BLUE = 0xFF0000FF;
    public static final int YELLOW = 0xFFFFFF00;
    public static final int CYAN = 0xFF00FFFF;
    public static final int MAGENTA = 0xFFFF00FF;
    public static final int WHITE = 0xFFFFFFFF;
    public static final int ORANGE = 0xFFFF8800;
    public static final int PURPLE = 0xFF8800FF;
    public static final int PINK = 0xFFFF88FF;
    
    // ===== Core API =====
    
    /**
     * Adds a specific entity to always glow.
     */
    public static void addGlow(UUID uuid, int color) {
        // A later call for the same UUID replaces its colour. ConcurrentHashMap rejects null keys,
        // so a null uuid throws.
        glowingEntities.put(uuid, color);
    }
    
    /**
     * Adds a specific entity to always glow.
     */
    public static void addGlow(Entity entity, int color) {
        glowingEntities.put(entity.getUUID(), color);
    }
    
    /**
     * Removes an entity from glowing.
     */
    public static void removeGlow(UUID uuid) {
        glowingEntities.remove(uuid);
    }
    
    /**
     * Removes an entity from glowing.
     */
    public static void removeGlow(Entity entity) {
        glowingEntities.remove(entity.getUUID());
    }
    
    /**
     * Makes all entities of a type glow.
     */
    public static void addTypeGlow(EntityType<?> type, int color) {
        glowingTypes.put(type, color);
    }
    
    /**
     * Removes glow from an entity type.
     */
    public static void removeTypeGlow(EntityType<?> type) {
        glowingTypes.remove(type);
    }
    
    /**
     * Adds a predicate for conditional glowing.
     */
    public static void addPredicate(String id, Predicate<Entity> predicate, int color) {
        // An existing predicate with the same id is replaced.
        glowPredicates.put(id, new GlowPredicate(predicate, color));
    }
    
    /**
     * Removes a predicate.
     */
    public static void removePredicate(String id) {
        glowPredicates.remove(id);
    }
    
    /**
     * Clears all glow settings.
     */
    public static void clearAll() {
        glowingEntities.clear();
        glowingTypes.clear();
        glowPredicates.clear();
    }
    
    /**
     * Clears specific entity glows only.
     */
    public static void clearEntities() {
        glowingEntities.clear();
    }
    
    // ===== Query API =====
    
    /**
     * Checks if an entity should glow and returns its color.
     * Returns null if the entity should not glow.
     */
    public static Integer getGlowColor(Entity entity) {
        // 1. Check specific entities (highest priority)
        Integer uuidColor = glowingEntities.get(entity.getUUID());
        if (uuidColor != null) return uuidColor;
        
        // 2. Check entity types
        Integer typeColor = glowingTypes.get(entity.getType());
        if (typeColor != null) return typeColor;
        
        // 3. Check predicates
        for (GlowPredicate gp : glowPredicates.values()) {
            // Iteration order is unspecified, so when several predicates match, which colour wins
            // is not defined. Exceptions from a predicate propagate to the caller.
            if (gp.predicate.test(entity)) {
                return gp.color;
            }
        }
        
        return null;
    }
    
    /**
     * Checks if an entity should glow.
     */
    public static boolean shouldGlow(Entity entity) {
        return getGlowColor(entity) != null;
    }
    
    /**
     * Gets all currently glowing entity UUIDs.
     */
    public static Set<UUID> getGlowingUUIDs() {
        // This is a live view. Removing from it removes the glow, and adding to it throws
        // UnsupportedOperationException.
        return glowingEntities.keySet();
    }
    
    /**
     * Gets glowing entity types.
     */
    public static Map<EntityType<?>, Integer> getGlowingTypes() {
        // This is the live map, so changes by the caller take effect directly.
        return glowingTypes;
    }
    
    /**
     * Cleans up entries for entities that are no longer being rendered.
     * Clears all entity entries when there is no level.
     */
    public static void cleanupStaleEntries() {
        // Only UUID entries are pruned. Type and predicate glows are never touched here.
        if (glowingEntities.isEmpty()) return;
        
        // UUIDs missing from the rendering set are dropped. An entity added before it is rendered
        // loses its glow at the next cleanup.
        ClientLevel level = Minecraft.getInstance().level;
        if (level == null) {
            glowingEntities.clear();
            return;
        }
        
        // Get all currently rendered entity UUIDs
        Set<UUID> presentUUIDs = EntityLookupCache.getRenderingEntityUUIDs();
        
        // Remove entries for entities that are no longer present
        glowingEntities.keySet().removeIf(uuid -> !presentUUIDs.contains(uuid));
    }
    
    /**
     * Internal record for predicate-based glowing.
     */
    private record GlowPredicate(Predicate<Entity> predicate, int color) {}
}

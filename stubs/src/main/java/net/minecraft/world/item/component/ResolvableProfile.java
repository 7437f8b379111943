// Stand-in for Minecraft's net.minecraft.world.item.component.ResolvableProfile: the profile a player head shows
// (servers put a skin "textures" property on it). Saved as {"name", "id", "properties": [{"name", "value"}]}.
package net.minecraft.world.item.component;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class ResolvableProfile {
    /** Host side: how a head's profile is saved with the item. */
    public static final Codec<ResolvableProfile> CODEC = new Codec<>() {
        // The game's codec writes the id as four ints and keeps property signatures; this one
        // writes a UUID string and drops signatures.
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, ResolvableProfile input) {
            GameProfile profile = input.partialProfile();
            Map<String, T> map = new LinkedHashMap<>();
            if (profile.name() != null) map.put("name", ops.createString(profile.name()));
            if (profile.id() != null) map.put("id", ops.createString(profile.id().toString()));
            List<T> properties = new ArrayList<>();
            for (Property p : profile.properties().values()) {
                properties.add(ops.createMap(Map.of("name", ops.createString(p.name()), "value", ops.createString(p.value()))));
            }
            map.put("properties", ops.createList(properties));
            return DataResult.success(ops.createMap(map));
        }

        @Override
        public <T> DataResult<ResolvableProfile> parse(DynamicOps<T> ops, T input) {
            // Unlike the game, which also accepts a bare player name string, this parse accepts
            // only a map.
            return ops.getMap(input).flatMap(map -> {
                String name = map.containsKey("name") ? ops.getStringValue(map.get("name")).result().orElse(null) : null;
                UUID id;
                try {
                    id = map.containsKey("id") ? UUID.fromString(ops.getStringValue(map.get("id")).result().orElse("")) : null;
                } catch (IllegalArgumentException e) {
                    return DataResult.error(() -> "Bad profile id: " + map.get("id"));
                }
                GameProfile profile = new GameProfile(id, name);
                if (map.containsKey("properties")) {
                    for (T entry : ops.getList(map.get("properties")).result().orElse(List.of())) {
                        Map<String, T> prop = ops.getMap(entry).result().orElse(Map.of());
                        String pName = prop.containsKey("name") ? ops.getStringValue(prop.get("name")).result().orElse(null) : null;
                        String pValue = prop.containsKey("value") ? ops.getStringValue(prop.get("value")).result().orElse(null) : null;
                        if (pName == null || pValue == null) return DataResult.error(() -> "Bad profile property: " + entry);
                        profile.properties().put(pName, new Property(pName, pValue));
                    }
                }
                return DataResult.success(new ResolvableProfile(profile));
            });
        }
    };

    private final GameProfile profile;

    public ResolvableProfile(GameProfile profile) {
        this.profile = profile;
    }

    /** The profile as the item carries it, before any look-up of the player. */
    public GameProfile partialProfile() {
        return profile;
    }
}

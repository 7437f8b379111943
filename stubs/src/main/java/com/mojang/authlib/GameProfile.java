// Stand-in for authlib's com.mojang.authlib.GameProfile: a player's UUID and name, and its properties (the skin
// "textures" value among them).
package com.mojang.authlib;

import com.mojang.authlib.properties.PropertyMap;
import java.util.UUID;

public record GameProfile(UUID id, String name, PropertyMap properties) {
    public GameProfile(UUID id, String name) {
        this(id, name, new PropertyMap());
    }
}

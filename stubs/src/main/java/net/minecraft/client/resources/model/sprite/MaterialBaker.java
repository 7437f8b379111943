// Stand-in for Minecraft's MaterialBaker: resolves a model's materials to sprites while models bake. The stand-in
// has no texture atlas, so a sprite is named by its texture id.
package net.minecraft.client.resources.model.sprite;

import net.minecraft.client.resources.model.ModelDebugName;
import net.minecraft.resources.Identifier;

@FunctionalInterface
public interface MaterialBaker {
    Identifier get(Material material, ModelDebugName owner);
}

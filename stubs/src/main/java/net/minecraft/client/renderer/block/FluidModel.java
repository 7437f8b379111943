// Stand-in for Minecraft's net.minecraft.client.renderer.block.FluidModel: the baked sprites and tint a fluid
// renders with.
package net.minecraft.client.renderer.block;

import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.resources.model.ModelDebugName;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.client.resources.model.sprite.MaterialBaker;
import net.minecraft.resources.Identifier;

public final class FluidModel {
    private final String name;
    private final Identifier still;
    private final Identifier flow;
    private final Identifier overlay;
    private final BlockTintSource tint;

    private FluidModel(String name, Identifier still, Identifier flow, Identifier overlay, BlockTintSource tint) {
        this.name = name;
        this.still = still;
        this.flow = flow;
        this.overlay = overlay;
        this.tint = tint;
    }

    public String name() {
        return name;
    }

    public Identifier still() {
        return still;
    }

    public Identifier flow() {
        return flow;
    }

    /** Null when the fluid has no overlay texture (lava). */
    public Identifier overlay() {
        return overlay;
    }

    /** Null when the fluid is not tinted. */
    public BlockTintSource tint() {
        return tint;
    }

    @Override
    public String toString() {
        return name + " (" + still + ", " + flow + (overlay != null ? ", " + overlay : "") + (tint != null ? ", tinted" : "") + ")";
    }

    /** A fluid model before its materials are resolved; overlay and tint may be null. */
    public record Unbaked(Material stillMaterial, Material flowMaterial, Material overlayMaterial, BlockTintSource tintSource) {
        public FluidModel bake(MaterialBaker baker, ModelDebugName debugName) {
            return new FluidModel(debugName.debugName(),
                    baker.get(stillMaterial, debugName),
                    baker.get(flowMaterial, debugName),
                    overlayMaterial != null ? baker.get(overlayMaterial, debugName) : null,
                    tintSource);
        }
    }
}

/*
 * Makes lava render with water textures tinted by a configured color, and switches between that
 * look and vanilla lava at runtime. registerFluidModel builds both unbaked models and registers
 * the water-textured one for still and flowing lava. setBakedModels receives the baked pair, and
 * getCurrentModel picks one of them by currentState. onTick compares the config with the current
 * state each tick. Turning the feature on or off flips lava block transparency and rebuilds all
 * render chunks; a tint change while it is on only rebuilds.
 */
package brinerix.bax.features.fishing;

import net.fabricmc.fabric.api.client.render.fluid.v1.FluidRenderingRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.block.FluidModel;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;

import brinerix.bax.BaxClient;
import brinerix.bax.event.HandleEvent;
import brinerix.bax.event.types.BaxTickEvent;
import brinerix.bax.module.BaxModule;

@BaxModule("Translucent Lava")
public class TranslucentLava {
    private static boolean currentState = false;
    /**
     * Starts at -1 and is set just before enabling, so the enabling tick reloads once rather than
     * twice.
     */
    private static int lastTintColor = -1;

    // The custom model injected for translucent state
    private static FluidModel.Unbaked waterUnbaked;
    // Vanilla lava model, used while the feature is off
    private static FluidModel.Unbaked lavaUnbaked;

    /**
     * Both stay null until setBakedModels is called, so getCurrentModel returns null before then.
     */
    private static FluidModel waterBaked;
    private static FluidModel lavaBaked;

    public static boolean isEnabled() {
        return currentState;
    }

    public static FluidModel.Unbaked getWaterUnbaked() {
        return waterUnbaked;
    }

    public static FluidModel.Unbaked getLavaUnbaked() {
        return lavaUnbaked;
    }

    /**
     * The first argument is shown while the feature is on, the second while it is off.
     */
    public static void setBakedModels(FluidModel water, FluidModel vanilla) {
        waterBaked = water;
        lavaBaked = vanilla;
    }

    public static FluidModel getCurrentModel() {
        return currentState ? waterBaked : lavaBaked;
    }

    public static void update(boolean enabled) {
        // The guard keeps repeated calls with the same value from redoing transparency and a full
        // world reload.
        if (currentState == enabled) return;
        currentState = enabled;

        FluidRenderingRegistry.setBlockTransparency(Blocks.LAVA, enabled);
        // allChanged rebuilds chunk meshes, so lava already on screen picks up the new
        // transparency and model.
        reloadWorld();
    }

    public static void registerFluidModel() {
        // Water-textured fluid model tinted with the configured color
        waterUnbaked = new FluidModel.Unbaked(
                new Material(Identifier.withDefaultNamespace("block/water_still")),
                new Material(Identifier.withDefaultNamespace("block/water_flow")),
                new Material(Identifier.withDefaultNamespace("block/water_overlay")),
                new TintSource()
        );

        // Register the Water model directly onto BOTH Lava fluid types
        FluidRenderingRegistry.register(Fluids.LAVA, Fluids.FLOWING_LAVA, waterUnbaked);

        // Unlike the tinted model, this one has no overlay texture and no tint source.
        lavaUnbaked = new FluidModel.Unbaked(
                new Material(Identifier.withDefaultNamespace("block/lava_still")),
                new Material(Identifier.withDefaultNamespace("block/lava_flow")),
                null,
                null
        );
    }

    private static class TintSource implements BlockTintSource {
        @Override
        public int color(BlockState state) {
            // ORing with 0xFF000000 forces the alpha byte to full: a configured 0x3366CC becomes
            // 0xFF3366CC, and any alpha in the config value is ignored.
            return BaxClient.config.fishing.translucentLava.tintColor | 0xFF000000;
        }

        @Override
        public int colorInWorld(BlockState state, BlockAndTintGetter level, BlockPos pos) {
            return BaxClient.config.fishing.translucentLava.tintColor | 0xFF000000;
        }
    }


    @HandleEvent
    public void onTick(BaxTickEvent event) {
        boolean desired = BaxClient.config.fishing.translucentLava.enabled;
        int desiredTint = BaxClient.config.fishing.translucentLava.tintColor;

        // A tint change only triggers a reload while the feature is on. While it is off,
        // lastTintColor may go stale, which is harmless because enabling resets it.
        if (desired != currentState) {
            lastTintColor = desiredTint;
            update(desired);
        } else if (currentState && desiredTint != lastTintColor) {
            lastTintColor = desiredTint;
            reloadWorld();
        }
    }

    private static void reloadWorld() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.levelRenderer != null) mc.levelRenderer.allChanged();
    }
}

/*
 * Replaces the water and flowing-water render model with one tinted by a configured color, and
 * switches between it and a standard water model at runtime. registerFluidModel builds both
 * unbaked models but registers only the tinted one. setBakedModels stores the baked pair, and
 * getCurrentModel returns one of them by currentState. onTick compares the config with the current
 * state each tick and rebuilds all render chunks when the feature is toggled, or when the tint
 * changes while it is on. Unlike the lava variant, toggling changes no block transparency.
 */
package brinerix.bax.features.fishing;

import net.fabricmc.fabric.api.client.render.fluid.v1.FluidRenderingRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.color.block.BlockTintSources;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.block.FluidModel;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;

import brinerix.bax.BaxClient;
import brinerix.bax.event.HandleEvent;
import brinerix.bax.event.types.BaxTickEvent;
import brinerix.bax.module.BaxModule;

@BaxModule("Tinted Water")
public class TranslucentWater {
    private static boolean currentState = false;
    /**
     * Starts at -1 and is synced when enabling, so only later tint edits cause the extra reload
     * branch.
     */
    private static int lastTintColor = -1;

    private static FluidModel.Unbaked waterUnbaked;
    private static FluidModel.Unbaked vanillaWaterUnbaked;

    /**
     * Both stay null until setBakedModels runs, so getCurrentModel returns null before then.
     */
    private static FluidModel tintedBaked;
    private static FluidModel vanillaBaked;

    public static boolean isEnabled() {
        return currentState;
    }
    public static FluidModel.Unbaked getWaterUnbaked() {
        return waterUnbaked;
    }

    public static FluidModel.Unbaked getVanillaWaterUnbaked() {
        return vanillaWaterUnbaked;
    }

    public static void setBakedModels(FluidModel tinted, FluidModel vanilla) {
        tintedBaked = tinted;
        vanillaBaked = vanilla;
    }

    public static FluidModel getCurrentModel() {
        return currentState ? tintedBaked : vanillaBaked;
    }

    /**
     * Only the world reload follows a change; getCurrentModel picks the model by the new
     * currentState on the rebuild.
     */
    public static void update(boolean enabled) {
        if (currentState == enabled) return;
        currentState = enabled;

        reloadWorld();
    }

    public static void registerFluidModel() {
        // Custom tinted fluid model
        waterUnbaked = new FluidModel.Unbaked(
                new Material(Identifier.withDefaultNamespace("block/water_still")),
                new Material(Identifier.withDefaultNamespace("block/water_flow")),
                new Material(Identifier.withDefaultNamespace("block/water_overlay")),
                new TintSource()  // Uses the configured tint color
        );
        // Uses the same three textures as the tinted model but BlockTintSources.water() for color,
        // and serves as the model shown while the feature is off.
        vanillaWaterUnbaked = new FluidModel.Unbaked(
                new Material(Identifier.withDefaultNamespace("block/water_still")),
                new Material(Identifier.withDefaultNamespace("block/water_flow")),
                new Material(Identifier.withDefaultNamespace("block/water_overlay")),
                BlockTintSources.water()
        );
        // Registers only the tinted model; the standard one is reached through
        // getVanillaWaterUnbaked and getCurrentModel.
        FluidRenderingRegistry.register(Fluids.WATER, Fluids.FLOWING_WATER, waterUnbaked);
    }

    private static class TintSource implements BlockTintSource {
        @Override
        public int color(BlockState state) {
            // The alpha byte is forced to full, so a configured 0x3366CC is returned as 0xFF3366CC
            // whatever alpha the config holds.
            return BaxClient.config.fishing.translucentWater.tintColor | 0xFF000000;
        }

        @Override
        public int colorInWorld(BlockState state, BlockAndTintGetter level, BlockPos pos) {
            return BaxClient.config.fishing.translucentWater.tintColor | 0xFF000000;
        }
    }

    @HandleEvent
    public void onTick(BaxTickEvent event) {
        boolean desired = BaxClient.config.fishing.translucentWater.enabled;
        int desiredTint = BaxClient.config.fishing.translucentWater.tintColor;

        // Toggling calls update, which reloads; a tint edit reloads only while enabled, and a
        // disabled feature ignores tint changes until it is turned on.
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

/*
 * Lets lava and water switch between alternative fluid models at run time. After
 * FluidStateModelSet bakes its models, onBake bakes two extra models per fluid from the unbaked
 * models held by TranslucentLava and TranslucentWater and passes them back to those classes. On
 * every lookup for still or flowing lava or water, onGet asks the matching class for its current
 * model and returns it in place of the vanilla result. When that model is null, the normal lookup
 * runs.
 */
package brinerix.bax.mixin.client;

import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.renderer.block.FluidModel;
import net.minecraft.client.renderer.block.FluidStateModelSet;
import net.minecraft.client.resources.model.sprite.MaterialBaker;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import brinerix.bax.features.fishing.TranslucentLava;
import brinerix.bax.features.fishing.TranslucentWater;

@Environment(EnvType.CLIENT)
@Mixin(FluidStateModelSet.class)
public class FluidStateModelSetMixin {

    @Inject(method = "bake", at = @At("RETURN"))
    private static void onBake(MaterialBaker baker, CallbackInfoReturnable<Map<Fluid, FluidModel>> cir) {
        // Each lambda supplies the baker with a name for the model it is baking.
        FluidModel waterModel = TranslucentLava.getWaterUnbaked().bake(baker, () -> "bax:water_lava");
        FluidModel vanillaModel = TranslucentLava.getLavaUnbaked().bake(baker, () -> "bax:vanilla_lava");
        TranslucentLava.setBakedModels(waterModel, vanillaModel);

        FluidModel vanillaWater = TranslucentWater.getVanillaWaterUnbaked().bake(baker, () -> "bax:vanilla_water");
        FluidModel tintedWater = TranslucentWater.getWaterUnbaked().bake(baker, () -> "bax:tinted_water");
        TranslucentWater.setBakedModels(tintedWater, vanillaWater);
    }

    /**
     * Setting a return value on this cancellable HEAD injector skips the vanilla lookup.
     */
    @Inject(method = "get", at = @At("HEAD"), cancellable = true)
    private void onGet(FluidState state, CallbackInfoReturnable<FluidModel> cir) {
        Fluid fluid = state.getType();
        // Still and flowing forms are matched separately, so both get the replacement.
        if (fluid == Fluids.LAVA || fluid == Fluids.FLOWING_LAVA) {
            FluidModel model = TranslucentLava.getCurrentModel();
            if (model != null) cir.setReturnValue(model);
        } else if (fluid == Fluids.WATER || fluid == Fluids.FLOWING_WATER) {
            FluidModel model = TranslucentWater.getCurrentModel();
            if (model != null) cir.setReturnValue(model);
        }
    }
}

/*
 * Intercepts MenuScreens.create before vanilla builds a container screen and passes the menu type,
 * client, container id, title and callback to ScreenReplacementRegistry.tryReplace. Passing the
 * cancellable callback lets the registry stop the vanilla screen from being created.
 */
package brinerix.bax.mixin.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import brinerix.bax.features.screen.ScreenReplacementRegistry;

@Mixin(MenuScreens.class)
public class HandledScreensMixin {
    @Inject(method = "create", at = @At("HEAD"), cancellable = true)
    private static void bax$interceptScreenOpen(MenuType<?> type, Minecraft client, int containerId, Component title, CallbackInfo ci) {
        ScreenReplacementRegistry.tryReplace(type, client, containerId, title, ci);
    }
}

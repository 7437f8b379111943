/*
 * Injects at the head of RenderSystem.flipFrame so ImGuiRenderer.executeDeferred runs on every
 * frame flip before the method's own body. ImGuiOverlay and ImGuiScreen hand their ImGui drawing
 * to ImGuiRenderer.defer, and this call is the point where it gets run.
 */
package brinerix.schimgui.mixin.client;

import com.mojang.blaze3d.TracyFrameCapture;
import com.mojang.blaze3d.systems.RenderSystem;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import brinerix.schimgui.ImGuiRenderer;

@Mixin(RenderSystem.class)
public class GameRendererMixin {

    @Inject(method = "flipFrame", at = @At("HEAD"))
    private static void schimgui$renderImGui(TracyFrameCapture capture, CallbackInfo ci) {
        ImGuiRenderer.executeDeferred();
    }
}

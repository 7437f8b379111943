// Stand-in for Minecraft's net.minecraft.client.Minecraft: the client singleton. It holds the level, player,
// connection, screen and HUD; tick() runs one client tick and renderFrame() one frame, both driven by the console.
package net.minecraft.client;

import com.mojang.blaze3d.TracyFrameCapture;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.systems.RenderSystem;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.render.GuiRenderer;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.block.FluidStateModelSet;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import org.lwjgl.glfw.GLFW;
import standin.ConsoleOut;

public class Minecraft {
    private static final String VERSION = "26.1";
    private static final Minecraft INSTANCE = new Minecraft();

    public ClientLevel level;
    public LocalPlayer player;
    /** How the player acts on the world and menus; set while connected, like the player. */
    public MultiPlayerGameMode gameMode;
    public Screen screen;
    /** What the crosshair points at; the stand-in world has nothing to point at. */
    public HitResult hitResult;
    public final Font font = new Font();
    public final Options options = new Options();
    public final KeyboardHandler keyboardHandler = new KeyboardHandler();
    public final LevelRenderer levelRenderer = new LevelRenderer();
    public final Gui gui;

    private final User user = new User("Player", UUID.nameUUIDFromBytes("OfflinePlayer:Player".getBytes()));
    private final TracyFrameCapture frameCapture = new TracyFrameCapture();
    private final Camera mainCamera = new Camera();
    private ClientPacketListener connection;
    private FluidStateModelSet fluidModels;
    private Tooltip nextTooltip;
    /** Made at the first frame, after the mods registered their picture-in-picture renderers. */
    private GuiRenderer guiRenderer;
    private final ItemModelResolver itemModelResolver = new ItemModelResolver();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    private Minecraft() {
        // Nothing here may open the window or touch GL: mods call getInstance() from static initializers.
        gui = new Gui(this);
    }

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    /** Host side: set when the client joins a server, null after leaving. */
    public void setConnection(ClientPacketListener connection) {
        this.connection = connection;
    }

    /** Opens the window on first use, so runs that never render need no display. */
    public Window getWindow() {
        return Window.open("Minecraft* " + VERSION);
    }

    public ItemModelResolver getItemModelResolver() {
        return itemModelResolver;
    }

    public User getUser() {
        return user;
    }

    public String getLaunchedVersion() {
        return VERSION;
    }

    /** Shows a screen (null closes the current one); prints "[SCREEN] open <Class> "<title>"" or "[SCREEN] close". */
    public void setScreen(Screen newScreen) {
        Screen old = screen;
        if (old != null && old != newScreen) old.removed();
        screen = newScreen;
        if (newScreen != null) {
            // The GUI size is fixed, so a screen can be laid out without opening the window.
            newScreen.init(this, Window.guiScaledWidth(), Window.guiScaledHeight());
            ConsoleOut.line("SCREEN", "open " + newScreen.getClass().getSimpleName() + " \"" + newScreen.getTitle().getString() + "\"");
        } else if (old != null) {
            ConsoleOut.line("SCREEN", "close");
        }
    }

    /** Host side: a resource load; bakes the fluid models (after mods registered theirs). */
    public void reloadResources() {
        fluidModels = new FluidStateModelSet(FluidStateModelSet.bake((material, owner) -> material.texture()));
        levelRenderer.allChanged();
    }

    /** Host side: the models baked by the last resource load (null before the first). */
    public FluidStateModelSet getFluidModels() {
        return fluidModels;
    }

    /** Host side: a tooltip the next frame shows at that mouse position, as a hovered screen element sets one. */
    public void setTooltipForNextFrame(List<Component> lines, int x, int y) {
        nextTooltip = new Tooltip(lines, x, y);
    }

    private record Tooltip(List<Component> lines, int x, int y) {}

    /** Runs the task on the client thread at the start of the next frame. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Host side: one client tick (the open screen, the HUD, the level); Fabric's END_CLIENT_TICK listeners run at its end. */
    public void tick() {
        if (screen != null) screen.tick();
        gui.tick();
        if (level != null) level.tick();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /**
     * Host side: one frame. The tasks handed to execute, then the world pass (ending in the world-render event),
     * then the HUD (while a level is loaded and the HUD is shown), then the open screen, then RenderSystem.flipFrame.
     * Returns what was drawn, one line per call.
     */
    public List<String> renderFrame() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        Window window = getWindow();
        window.beginFrame();
        float partialTick = 1.0f;
        DeltaTracker deltaTracker = DeltaTracker.ONE;
        List<String> drawn = new ArrayList<>(levelRenderer.extractFrame(level, player, partialTick));
        if (level != null && player != null) renderWorldEvent(deltaTracker, partialTick);
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(window.getGuiScaledWidth(), window.getGuiScaledHeight());
        if (level != null && !options.hideGui) gui.extractRenderState(graphics, deltaTracker);
        if (screen != null) {
            // The screen gets the pointer's place on the X display (moved by the console's mouse commands).
            double[] mouseX = new double[1];
            double[] mouseY = new double[1];
            GLFW.glfwGetCursorPos(window.handle(), mouseX, mouseY);
            int x = (int) (mouseX[0] / Window.guiScale());
            int y = (int) (mouseY[0] / Window.guiScale());
            graphics.setLayer("screen");
            screen.extractBackground(graphics, x, y, partialTick);
            screen.extractRenderState(graphics, x, y, partialTick);
        }
        if (nextTooltip != null) {
            graphics.setLayer("tooltip");
            graphics.setComponentTooltipForNextFrame(font, nextTooltip.lines(), nextTooltip.x(), nextTooltip.y());
            nextTooltip = null;
        }
        graphics.renderDeferredElements();
        drawn.addAll(graphics.lines());
        if (guiRenderer == null) guiRenderer = new GuiRenderer(Window.guiScale());
        drawn.addAll(guiRenderer.render(graphics.guiRenderState));
        RenderSystem.flipFrame(frameCapture);
        return drawn;
    }

    /**
     * Host side: the end of the world pass. The camera sits at the player's eyes and looks the player's way; Fabric's
     * WorldRenderEvents.LAST runs with the main framebuffer and its depth still bound.
     */
    private void renderWorldEvent(DeltaTracker deltaTracker, float partialTick) {
        Vec3 feet = player.getPosition(partialTick);
        mainCamera.setPosition(new Vec3(feet.x, feet.y + player.getEyeHeight(), feet.z));
        mainCamera.setRotation(player.getYRot(), player.getXRot());
        WorldRenderEvents.LAST.invoker().onLast(new WorldRenderContext() {
            @Override
            public Camera camera() {
                return mainCamera;
            }

            @Override
            public DeltaTracker tickCounter() {
                return deltaTracker;
            }
        });
    }

    /** Host side: closes the window (if one was opened) when the client stops. */
    public void stop() {
        Window.closeIfOpen();
    }
}

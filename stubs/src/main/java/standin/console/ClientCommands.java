// Not a stand-in for a game class: console commands for what the client itself does (ticks, frames, a tooltip,
// asking a baked model).
package standin.console;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.FluidModel;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import standin.Console;
import standin.ConsoleOut;

public final class ClientCommands {
    private final Minecraft minecraft;

    public ClientCommands(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void registerAll(Console console) {
        console.register("tick", "tick [N]", this::tick);
        console.register("frame", "frame", this::frame);
        console.register("sleep", "sleep <ms>", this::sleep);
        console.register("tooltip", "tooltip <x> <y> | <line> | ...", this::tooltip);
        console.register("fluid", "fluid <water|flowing_water|lava|flowing_lava>", this::fluid);
    }

    private void tick(String args) {
        int count = args.isEmpty() ? 1 : Args.positiveInt(args, "tick [N]");
        for (int i = 0; i < count; i++) minecraft.tick();
    }

    /** Lets wall-clock time pass, for work the client does off the main thread (network replies). */
    private void sleep(String args) {
        try {
            Thread.sleep(Args.positiveInt(args, "sleep <ms>"));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void frame(String args) {
        if (!args.isEmpty()) throw new UsageException("usage: frame");
        for (String line : minecraft.renderFrame()) ConsoleOut.line("DRAW", line);
    }

    /** Sets a tooltip for the next frame, with the mouse at x y (GUI coordinates); `frame` then draws it last. */
    private void tooltip(String args) {
        String usage = "usage: tooltip <x> <y> | <line> | ...";
        List<String> parts = Args.bars(args);
        String[] words = parts.get(0).split("\\s+");
        if (parts.size() < 2 || words.length != 2) throw new UsageException(usage);
        List<Component> lines = new ArrayList<>();
        for (String line : parts.subList(1, parts.size())) lines.add(Component.literal(line));
        try {
            minecraft.setTooltipForNextFrame(lines, Integer.parseInt(words[0]), Integer.parseInt(words[1]));
        } catch (NumberFormatException e) {
            throw new UsageException(usage);
        }
    }

    /** Asks the baked fluid models which one renders a fluid, as chunk meshing would. */
    private void fluid(String args) {
        Identifier id;
        try {
            id = Identifier.parse(args);
        } catch (IllegalArgumentException e) {
            throw new UsageException("usage: fluid <water|flowing_water|lava|flowing_lava>");
        }
        Fluid fluid = Fluids.ALL.stream().filter(f -> f.id().equals(id)).findFirst()
                .orElseThrow(() -> new UsageException("unknown fluid: " + args));
        FluidModel model = minecraft.getFluidModels().get(fluid.defaultFluidState());
        ConsoleOut.line("FLUID", fluid.id() + " " + (model == null ? "none" : model.toString()));
    }
}

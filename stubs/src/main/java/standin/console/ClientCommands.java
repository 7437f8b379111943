// Not a stand-in for a game class: console commands for what the client itself does (ticks, frames, asking a
// baked model).
package standin.console;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.FluidModel;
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

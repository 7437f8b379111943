/*
 * Declares the example mod's settings as public fields; the nested General object's annotated
 * fields form one category with a switch and a 1-to-10 slider. ExampleClient reads
 * general.showPanel and general.step on every panel draw and hands this object to the config
 * screen.
 */
package brinerix.example;

import brinerix.schimgui.annotations.Category;
import brinerix.schimgui.annotations.ConfigOption;
import brinerix.schimgui.annotations.Slider;
import brinerix.schimgui.annotations.Switch;
import brinerix.schimgui.config.ImGuiConfig;

/**
 * A config of its own, saved to config/schimgui-example.json and edited in schimgui's config screen.
 */
public class ExampleConfig extends ImGuiConfig {

    public General general = new General();

    public ExampleConfig() {
        super("schimgui-example");
    }

    @Category(name = "General", description = "Settings of the example")
    public static class General {
        @ConfigOption(name = "Show Panel", description = "Shows the overlay panel while the overlay is on (F8)")
        @Switch
        public boolean showPanel = true;

        /**
         * Starts at 1, the slider's minimum, so the panel's button adds 1 per click until changed.
         */
        @ConfigOption(name = "Counter Step", description = "How much the panel's button adds")
        @Slider(min = 1, max = 10, step = 1)
        public int step = 1;
    }
}

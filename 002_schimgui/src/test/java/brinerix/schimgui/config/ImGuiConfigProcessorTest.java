/*
 * Exercises ImGuiConfigProcessor against one config class that declares every widget kind, hidden
 * and nested fields, groups and subcategories. setUp builds a fresh config and processor each
 * test, deleting any saved file first, so tests can check whether a file exists and no state
 * carries over. Edits go through the processor's widget methods (set, slide, pickColor, choose,
 * toggle, submitText and others), and saved() ends the edit and parses the written JSON so each
 * test can check what reached disk. The last test draws real ImGui frames on a hidden GLFW window
 * and is skipped where no display or GL 3.3 context exists.
 */
package brinerix.schimgui.config;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import imgui.ImGui;
import imgui.assertion.ImAssertCallback;
import imgui.gl3.ImGuiImplGl3;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL;

import brinerix.schimgui.annotations.Button;
import brinerix.schimgui.annotations.Category;
import brinerix.schimgui.annotations.ColorPicker;
import brinerix.schimgui.annotations.ConfigOption;
import brinerix.schimgui.annotations.Dropdown;
import brinerix.schimgui.annotations.Group;
import brinerix.schimgui.annotations.MultiSelect;
import brinerix.schimgui.annotations.Slider;
import brinerix.schimgui.annotations.SubCategory;
import brinerix.schimgui.annotations.Switch;
import brinerix.schimgui.annotations.TextInput;
import brinerix.schimgui.annotations.Validate;
import brinerix.schimgui.annotations.VisibleIf;
import brinerix.schimgui.config.ImGuiConfigProcessor.Node;
import brinerix.schimgui.config.ImGuiConfigProcessor.Option;

class ImGuiConfigProcessorTest {

    /** One field of each widget kind, plus fields and pages that must stay hidden or nest. */
    static class TestConfig extends ImGuiConfig {
        TestConfig() {
            super("schimgui-test");
        }

        public String loose = "a top-level field that is no category";
        public int[] recent = {1, 2};
        public Main main = new Main();
        public Extra extra = new Extra();

        enum Mode {
            SIMPLE, ADVANCED;

            @Override
            public String toString() {
                // Turns a constant name into the dropdown label: SIMPLE becomes 'S' plus "imple",
                // giving "Simple", while the saved JSON keeps the constant name.
                return name().charAt(0) + name().substring(1).toLowerCase();
            }
        }

        @Category(name = "Main", description = "Main options", searchTags = {"primary"})
        public class Main {
            @ConfigOption(name = "Enabled", description = "Turns it on")
            @Switch
            public boolean enabled = false;

            @ConfigOption(name = "Opacity")
            @Slider(min = 0, max = 100, step = 5)
            public int opacity = 40;

            @ConfigOption(name = "Scale")
            @Slider(min = 0.5f, max = 2, step = 0.25f)
            public float scale = 1;

            @ConfigOption(name = "Tint")
            @ColorPicker(allowAlpha = false)
            public int tint = 0xFF000000;

            @ConfigOption(name = "Background")
            @ColorPicker
            public int background = 0x80000000;

            @ConfigOption(name = "Mode")
            @Dropdown
            public Mode mode = Mode.SIMPLE;

            @ConfigOption(name = "Side")
            @Dropdown(options = {"Left", "Right"})
            public String side = "Left";

            @ConfigOption(name = "Level")
            @Dropdown(options = {"Low", "High"})
            public int level = 0;

            // Shown only while enabled is true, so it starts hidden because enabled defaults to
            // false.
            @VisibleIf(field = "enabled")
            @ConfigOption(name = "Label")
            @TextInput(maxLength = 8)
            @Validate(regex = "[a-z]*", message = "lower case only")
            public String label = "";

            @VisibleIf(field = "mode", value = "ADVANCED")
            @ConfigOption(name = "Depth")
            @TextInput(type = TextInput.InputType.INTEGER)
            @Validate(method = "even", message = "must be even")
            public int depth = 2;

            // negate inverts the condition, so Hint shows only while enabled is false, the
            // opposite of Label.
            @VisibleIf(field = "enabled", negate = true)
            @ConfigOption(name = "Hint")
            @Switch
            public boolean hint = true;

            @VisibleIf(field = "side", value = "Right")
            @ConfigOption(name = "Margin")
            @Slider(min = 0, max = 10)
            public float margin = 0;

            // Carries no @ConfigOption, so it stays out of the option list; the Reset button's
            // runnable counts presses here.
            public transient int presses;

            @ConfigOption(name = "Reset")
            @Button
            public transient Runnable reset = () -> presses++;

            // Has no @ConfigOption, so it is left out of the 13 options counted on the Main page.
            public int unlisted = 3;
            public Mobs mobs = new Mobs();
            public Nested nested = new Nested();

            // Named by Depth's @Validate(method = "even"); an odd value such as "3" returns false
            // and yields the "must be even" message.
            boolean even(String text) {
                return Integer.parseInt(text) % 2 == 0;
            }
        }

        @Group(name = "Mobs", description = "Tracked creatures", searchTags = {"boss"})
        public class Mobs {
            @ConfigOption(name = "Tracked")
            @MultiSelect(options = {"Zombie", "Spider"}, allowCustom = true, customEntriesField = "custom")
            public List<String> tracked = new ArrayList<>(List.of("Zombie"));
            // Named by customEntriesField, so entries the user adds to Tracked are also kept here
            // and saved under "custom".
            public List<String> custom = new ArrayList<>();
        }

        @SubCategory(name = "Nested", description = "Declared inside Main")
        public class Nested {
            @ConfigOption(name = "Fast", searchTags = {"speed"})
            @Switch
            public boolean fast = false;
        }

        /**
         * Declared at the top level, not inside Main, so it reaches the Main category only through
         * parent = "Main".
         */
        @SubCategory(name = "Extra", parent = "Main")
        public class Extra {
            @ConfigOption(name = "Note")
            @TextInput(placeholder = "anything")
            public String note = "";
        }
    }

    private TestConfig config;
    private ImGuiConfigProcessor processor;

    @BeforeEach
    void setUp() throws Exception {
        config = new TestConfig();
        // Removes any file left by an earlier test, so create() starts from the defaults and the
        // Files.exists checks start false.
        Files.deleteIfExists(config.getConfigPath());
        processor = ImGuiConfigProcessor.create(config);
    }

    private Node page(String name) {
        // Picks a page by its display name; orElseThrow fails the test when no page has that name.
        return processor.pages.stream().filter(p -> p.name.equals(name)).findFirst().orElseThrow();
    }

    private Option option(String name) {
        // Checks pages in order and returns the first option with that display name, so the names
        // in TestConfig must be unique.
        for (Node page : processor.pages) {
            Option o = option(page, name);
            if (o != null) return o;
        }
        throw new AssertionError("no option " + name);
    }

    /**
     * Searches a node's own options before its groups, recursing into each group, and returns null
     * when nothing matches so the caller can try the next page.
     */
    private static Option option(Node node, String name) {
        for (Option o : node.options) {
            if (o.meta().name().equals(name)) return o;
        }
        for (Node g : node.groups) {
            Option o = option(g, name);
            if (o != null) return o;
        }
        return null;
    }

    /** Ends the edit as a frame without an active widget does, and reads back what was saved. */
    private JsonObject saved() throws Exception {
        processor.saveIfEdited(false);
        return JsonParser.parseString(Files.readString(config.getConfigPath())).getAsJsonObject()
                .getAsJsonObject("main");
    }

    @Test
    void loadTakesSavedArrays() throws Exception {
        // Saves first so the config file exists before it is overwritten with hand-written JSON.
        config.save();
        Files.writeString(config.getConfigPath(), "{\"recent\": [3, 4], \"_version\": 1}");
        config.load();
        // The saved [3, 4] replaces the default {1, 2}.
        assertArrayEquals(new int[]{3, 4}, config.recent);
    }

    @Test
    void pagesAreCategoriesWithTheirSubcategoriesAndOnlyConfigOptionsShow() {
        // Nested is declared inside Main and Extra names Main as parent, yet both appear as their
        // own pages after Main.
        assertEquals(List.of("Main", "Nested", "Extra"), processor.pages.stream().map(p -> p.name).toList());
        assertTrue(page("Nested").subPage, "an empty parent means the enclosing category");
        assertTrue(page("Extra").subPage, "a named parent places a top-level subcategory");
        assertEquals(List.of("Mobs"), page("Main").groups.stream().map(g -> g.name).toList());
        // Main has enabled, opacity, scale, tint, background, mode, side, level, label, depth,
        // hint, margin and reset, which makes 13.
        assertEquals(13, page("Main").options.size(), "unlisted and presses have no @ConfigOption");
    }

    @Test
    void switchSliderAndColorWriteBackAndSaveOnceTheEditEnds() throws Exception {
        processor.set(option("Enabled"), true);
        // With min 0 and step 5, 42.4 snaps to 40, the value checked in the saved JSON.
        processor.slide(option("Opacity"), 42.4f);
        // Passing true means a widget is still held, so the edits stay in memory and no file is
        // written yet.
        processor.saveIfEdited(true);
        assertFalse(Files.exists(config.getConfigPath()), "nothing is saved while a widget is held");

        // With min 0.5 and step 0.25, (1.3 - 0.5) / 0.25 = 3.2 rounds to 3, so the value becomes
        // 0.5 + 3 × 0.25 = 1.25.
        processor.slide(option("Scale"), 1.3f);
        // Tint has allowAlpha = false, so the 0.2 alpha is dropped and full red gives 0xFFFF0000.
        processor.pickColor(option("Tint"), new float[]{1, 0, 0, 0.2f});
        // Alpha 0.5 × 255 = 127.5 ends up as 0x80 and blue 1 as 0xFF, giving 0x800000FF.
        processor.pickColor(option("Background"), new float[]{0, 0, 1, 0.5f});
        JsonObject json = saved();
        assertTrue(json.get("enabled").getAsBoolean());
        assertEquals(40, json.get("opacity").getAsInt());
        assertEquals(1.25f, json.get("scale").getAsFloat());
        assertEquals(0xFFFF0000, json.get("tint").getAsInt(), "no alpha means opaque");
        assertEquals(0x800000FF, json.get("background").getAsInt());

        // 500 lies above max 100, so the stored value is clamped to 100.
        processor.slide(option("Opacity"), 500);
        assertEquals(100, config.main.opacity);
    }

    @Test
    void dropdownsMapLabelsToEnumsStringsAndIndexes() throws Exception {
        assertEquals(List.of("Simple", "Advanced"), List.of(ImGuiConfigProcessor.labels(option("Mode"))));
        // Index 1 picks the second label; Mode stores the enum ADVANCED, Side stores the string
        // "Right" and Level, an int, stores the index 1.
        processor.choose(option("Mode"), 1);
        processor.choose(option("Side"), 1);
        processor.choose(option("Level"), 1);
        JsonObject json = saved();
        assertEquals("ADVANCED", json.get("mode").getAsString());
        assertEquals("Right", json.get("side").getAsString());
        assertEquals(1, json.get("level").getAsInt());
    }

    @Test
    void multiSelectTogglesAddsAndRemovesCustomEntries() throws Exception {
        Option tracked = option("Tracked");
        // Tracked starts as [Zombie]; this makes it [Zombie, Spider], and unticking Zombie next
        // leaves [Spider].
        processor.toggle(tracked, "Spider", true);
        processor.toggle(tracked, "Zombie", false);
        // The entry is trimmed to "Creeper" and added to both tracked and custom; the next call is
        // blank once trimmed and adds nothing.
        processor.addCustom(tracked, "  Creeper ");
        processor.addCustom(tracked, " ");
        // entries lists the fixed options in order, followed by the custom ones.
        assertEquals(List.of("Zombie", "Spider", "Creeper"), processor.entries(tracked));
        JsonObject mobs = saved().getAsJsonObject("mobs");
        assertEquals("[\"Spider\",\"Creeper\"]", mobs.get("tracked").toString());
        assertEquals("[\"Creeper\"]", mobs.get("custom").toString());

        // Removing a custom entry drops it from both lists, but removing "Spider", a fixed option,
        // leaves tracked unchanged.
        processor.removeCustom(tracked, "Creeper");
        processor.removeCustom(tracked, "Spider");
        assertEquals(List.of("Spider"), config.main.mobs.tracked, "fixed options are not removed");
        assertEquals(List.of(), config.main.mobs.custom);
    }

    @Test
    void buttonRunsItsRunnable() {
        processor.press(option("Reset"));
        assertEquals(1, config.main.presses);
    }

    @Test
    void textInputStoresOnlyValidText() throws Exception {
        Option label = option("Label");
        // "ABC" breaks the regex [a-z]*, so the @Validate message comes back and the field keeps
        // its old value.
        assertEquals("lower case only", processor.submitText(label, "ABC"));
        // Ten characters exceed maxLength 8; "abc" then passes, and a null return means the text
        // was stored.
        assertEquals("At most 8 characters", processor.submitText(label, "abcdefghij"));
        assertNull(processor.submitText(label, "abc"));

        Option depth = option("Depth");
        assertEquals("must be even", processor.submitText(depth, "3"));
        // Depth is an INTEGER input, so "4.5" is rejected with the whole-number message.
        assertEquals("Not a whole number", processor.submitText(depth, "4.5"));
        assertNull(processor.submitText(depth, "4"));

        JsonObject json = saved();
        assertEquals("abc", json.get("label").getAsString());
        assertEquals(4, json.get("depth").getAsInt());
    }

    @Test
    void visibleIfFollowsBooleansValuesAndNegate() {
        assertFalse(processor.visible(option("Label")));
        assertTrue(processor.visible(option("Hint")));
        config.main.enabled = true;
        assertTrue(processor.visible(option("Label")));
        assertFalse(processor.visible(option("Hint")));

        assertFalse(processor.visible(option("Depth")));
        // The VisibleIf value "ADVANCED" is compared with the enum constant's name, not its
        // "Advanced" label.
        config.main.mode = TestConfig.Mode.ADVANCED;
        assertTrue(processor.visible(option("Depth")), "an enum matches by constant name");

        assertFalse(processor.visible(option("Margin")));
        // A String field matches when it equals the VisibleIf value exactly.
        config.main.side = "Right";
        assertTrue(processor.visible(option("Margin")));
    }

    @Test
    void searchMatchesNamesDescriptionsAndTagsUpTheTree() {
        // The static form takes the query, name, description and tags directly, and "opac" matches
        // "Opacity" regardless of case.
        assertTrue(ImGuiConfigProcessor.matches("opac", "Opacity", "", new String[0]), "case-insensitive");
        assertTrue(processor.matches(option("Opacity"), "opac"));
        assertFalse(processor.matches(option("Enabled"), "opac"));
        assertTrue(processor.matches(option("Enabled"), "turns it"), "description");
        // Tracked gets no tag of its own; "boss" comes from its Mobs group.
        assertTrue(processor.matches(option("Tracked"), "boss"), "the group's tag");
        assertTrue(processor.matches(option("Scale"), "primary"), "the category's tag");
        // Fast sits in the Nested subcategory, whose parent Main supplies the name that matches
        // "main".
        assertTrue(processor.matches(option("Fast"), "main"), "a subcategory's parent category");
        assertFalse(processor.matches(option("Scale"), "speed"));

        assertTrue(processor.hasMatch(page("Nested"), "speed"));
        assertFalse(processor.hasMatch(page("Extra"), "speed"));
        // Label's name would match, but it is hidden while enabled is false.
        assertFalse(processor.hasMatch(page("Main"), "label"), "hidden options do not match");
    }

    /** Draws real frames (the first page, then a search) in an ImGui context on a hidden GLFW window. */
    @Test
    void rendersAFrame() {
        // Without a display glfwInit fails and the test is skipped, not failed.
        Assumptions.assumeTrue(GLFW.glfwInit(), "needs a display (run under xvfb-run)");
        GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
        GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MAJOR, 3);
        GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MINOR, 3);
        GLFW.glfwWindowHint(GLFW.GLFW_OPENGL_PROFILE, GLFW.GLFW_OPENGL_CORE_PROFILE);
        long window = GLFW.glfwCreateWindow(1280, 720, "test", 0, 0);
        Assumptions.assumeTrue(window != 0, "no GL 3.3 context");
        GLFW.glfwMakeContextCurrent(window);
        GL.createCapabilities();
        ImGui.createContext();
        // Turns any failed ImGui assertion into a Java AssertionError so it fails this test.
        ImGui.setAssertCallback(new ImAssertCallback() {
            @Override
            public void imAssertCallback(String assertion, int line, String file) {
                throw new AssertionError(assertion + " at " + file + ":" + line);
            }
        });
        ImGuiImplGl3 gl3 = new ImGuiImplGl3();
        try {
            // A null ini filename keeps ImGui from writing window layout to disk during the test.
            ImGui.getIO().setIniFilename(null);
            ImGui.getIO().setDisplaySize(1280, 720);
            // GLSL "#version 150" matches the OpenGL 3.3 core context requested above.
            gl3.init("#version 150");
            // Enabled is set so the frame also draws Label, which would otherwise be hidden.
            config.main.enabled = true;
            for (int frame = 0; frame < 2; frame++) {
                // The second frame shows search results instead of the selected page.
                if (frame == 1) processor.search.set("boss");
                ImGui.getIO().setDeltaTime(1 / 60f);
                ImGui.newFrame();
                ImGui.setNextWindowSize(900, 600);
                ImGui.begin("Config");
                processor.render();
                ImGui.end();
                ImGui.render();
                gl3.renderDrawData(ImGui.getDrawData());
                // A vertex count above zero shows the frame actually produced geometry.
                assertTrue(ImGui.getDrawData().getTotalVtxCount() > 0);
            }
            assertFalse(Files.exists(config.getConfigPath()), "drawing alone edits nothing");
        } finally {
            // Tears down in the reverse order of setup so the GL objects go before the context and
            // window they belong to.
            gl3.dispose();
            ImGui.destroyContext();
            GLFW.glfwDestroyWindow(window);
            GLFW.glfwTerminate();
        }
    }
}

package brinerix.schimgui.config;

import imgui.ImGui;
import imgui.ImVec4;
import imgui.flag.ImGuiCol;
import imgui.flag.ImGuiColorEditFlags;
import imgui.flag.ImGuiCond;
import imgui.flag.ImGuiInputTextFlags;
import imgui.flag.ImGuiMouseButton;
import imgui.flag.ImGuiSelectableFlags;
import imgui.flag.ImGuiStyleVar;
import imgui.type.ImString;

import org.lwjgl.glfw.GLFW;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import brinerix.schimgui.Icons;
import brinerix.schimgui.ImGuiRenderer;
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

/**
 * Turns an {@link ImGuiConfig} into a sidebar of categories and a page of widgets, by reflection
 * over its annotations, and writes every edit back into the fields.
 * <p>
 * The tree of categories, groups and options is read once in the constructor; the objects holding
 * the values are looked up through their fields on every access, because loading a config replaces
 * nested objects and the screen must show the new ones.
 */
public class ImGuiConfigProcessor {

    /** The widget an option is drawn with, chosen once from its annotation or, failing that, its type. */
    enum Kind { SWITCH, SLIDER, COLOR, DROPDOWN, MULTI, BUTTON, TEXT }

    /**
     * A reflected object: the config itself, a sidebar page (@Category, @SubCategory) or a @Group.
     * {@code up} is the node whose search text also counts for this one: a group's holder, or a
     * subcategory's sidebar parent.
     */
    static final class Node {
        final Node holder;
        final Field field;
        final String name;
        final String description;
        final String[] tags;
        final boolean expanded;
        final VisibleIf visibleIf;
        final List<Option> options = new ArrayList<>();
        final List<Node> groups = new ArrayList<>();
        Node up;
        boolean subPage;

        Node(Node holder, Field field, Annotation meta) {
            this.holder = holder;
            this.field = field;
            this.up = holder;
            this.name = meta == null ? "" : (String) attr(meta, "name");
            this.description = meta == null ? "" : (String) attr(meta, "description");
            this.tags = meta == null ? new String[0] : (String[]) attr(meta, "searchTags");
            this.expanded = meta instanceof Group g && g.expanded();
            VisibleIf onField = field == null ? null : field.getAnnotation(VisibleIf.class);
            this.visibleIf = onField != null || field == null ? onField : field.getType().getAnnotation(VisibleIf.class);
        }
    }

    /** A @ConfigOption field of a node's object. */
    record Option(Node node, Field field, ConfigOption meta, Kind kind) {
    }

    /**
     * Words in a page's name or tags that pick its sidebar icon. Only icons inside the Basic
     * Multilingual Plane are used, since the font atlas holds 16-bit glyphs.
     */
    private static final String[][] PAGE_ICONS = {
            {"general", Icons.COG}, {"client", Icons.COG}, {"mining", Icons.WRENCH}, {"fish", Icons.FISH},
            {"combat", Icons.SHIELD}, {"chat", Icons.CHAT}, {"storage", Icons.BOX}, {"misc", Icons.PUZZLE}};

    private final ImGuiConfig config;
    private final Node root;
    /** Sidebar order: each category followed by its subcategories. */
    final List<Node> pages = new ArrayList<>();
    final ImString search = new ImString(128);
    private final Map<Option, ImString> textBuffers = new HashMap<>();
    /** The message of each text option whose typed text was refused; the field keeps its old value. */
    private final Map<Option, String> errors = new HashMap<>();
    private Node selected;
    private boolean dirty;

    public ImGuiConfigProcessor(ImGuiConfig config) {
        this.config = config;
        this.root = new Node(null, null, null);
        build();
        selected = pages.isEmpty() ? null : pages.get(0);
    }

    public static ImGuiConfigProcessor create(ImGuiConfig config) {
        return new ImGuiConfigProcessor(config);
    }

    // ------------------------------------------------------------------
    // Reading the tree
    // ------------------------------------------------------------------

    private void build() {
        // Subcategories are collected with the name of their parent first, since a parent named
        // by a top-level subcategory may be declared after it.
        List<Map.Entry<String, Node>> subs = new ArrayList<>();
        List<Node> categories = new ArrayList<>();
        for (Field f : fields(config.getClass())) {
            Category category = f.getType().getAnnotation(Category.class);
            SubCategory sub = f.getType().getAnnotation(SubCategory.class);
            if (category != null) {
                Node page = new Node(root, f, category);
                page.up = null;
                categories.add(page);
                scan(page, page, subs);
            } else if (sub != null) {
                Node page = new Node(root, f, sub);
                subs.add(Map.entry(sub.parent(), page));
                scan(page, page, subs);
            }
        }
        for (Node category : categories) {
            pages.add(category);
            for (Map.Entry<String, Node> sub : subs) {
                if (sub.getKey().equals(category.name)) {
                    sub.getValue().up = category;
                    sub.getValue().subPage = true;
                    pages.add(sub.getValue());
                }
            }
        }
        // A subcategory whose parent does not exist stays reachable as a page of its own.
        for (Map.Entry<String, Node> sub : subs) {
            if (!sub.getValue().subPage) {
                sub.getValue().up = null;
                pages.add(sub.getValue());
            }
        }
    }

    /** Reads a node's options and nested groups; subcategories found inside go to {@code subs}. */
    private void scan(Node node, Node category, List<Map.Entry<String, Node>> subs) {
        for (Field f : fields(node.field.getType())) {
            Group group = f.getType().getAnnotation(Group.class);
            SubCategory sub = f.getType().getAnnotation(SubCategory.class);
            ConfigOption option = f.getAnnotation(ConfigOption.class);
            if (sub != null) {
                Node page = new Node(node, f, sub);
                // An empty parent means the category the subcategory is declared in.
                subs.add(Map.entry(sub.parent().isEmpty() ? category.name : sub.parent(), page));
                scan(page, category, subs);
            } else if (group != null) {
                Node child = new Node(node, f, group);
                node.groups.add(child);
                scan(child, category, subs);
            } else if (option != null) {
                node.options.add(new Option(node, f, option, kindOf(f)));
            }
        }
    }

    /** Instance fields in declaration order, superclass first; {@code this$0} of inner classes is synthetic. */
    private static List<Field> fields(Class<?> type) {
        List<Field> out = type.getSuperclass() == null ? new ArrayList<>() : fields(type.getSuperclass());
        for (Field f : type.getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()) {
                f.setAccessible(true);
                out.add(f);
            }
        }
        return out;
    }

    private static Kind kindOf(Field f) {
        if (f.isAnnotationPresent(Switch.class)) return Kind.SWITCH;
        if (f.isAnnotationPresent(Slider.class)) return Kind.SLIDER;
        if (f.isAnnotationPresent(ColorPicker.class)) return Kind.COLOR;
        if (f.isAnnotationPresent(Dropdown.class)) return Kind.DROPDOWN;
        if (f.isAnnotationPresent(MultiSelect.class)) return Kind.MULTI;
        if (f.isAnnotationPresent(Button.class) || Runnable.class.isAssignableFrom(f.getType())) return Kind.BUTTON;
        if (f.isAnnotationPresent(TextInput.class)) return Kind.TEXT;
        // An option without a widget annotation gets the obvious widget for its type.
        if (f.getType() == boolean.class) return Kind.SWITCH;
        return f.getType().isEnum() ? Kind.DROPDOWN : Kind.TEXT;
    }

    private static Object attr(Annotation a, String name) {
        try {
            return a.annotationType().getMethod(name).invoke(a);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------
    // Field access
    // ------------------------------------------------------------------

    private Object instance(Node node) {
        return node.holder == null ? config : read(instance(node.holder), node.field);
    }

    private static Object read(Object owner, Field f) {
        try {
            return owner == null ? null : f.get(owner);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(Object owner, Field f, Object value) {
        try {
            f.set(owner, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A field of the class by name, as @VisibleIf and @MultiSelect name their sibling fields. */
    private static Field sibling(Class<?> type, String name) {
        for (Field f : fields(type)) {
            if (f.getName().equals(name)) return f;
        }
        return null;
    }

    private Object get(Option o) {
        return read(instance(o.node), o.field);
    }

    /** Writes an edited value into the field; the file is written once the edit ends (see saveIfEdited). */
    void set(Option o, Object value) {
        write(instance(o.node), o.field, value);
        dirty = true;
    }

    /**
     * Saves after an edit, but not while a widget is still held: a slider dragged or text being
     * typed would otherwise write the file every frame.
     */
    void saveIfEdited(boolean widgetActive) {
        if (dirty && !widgetActive) {
            config.save();
            dirty = false;
        }
    }

    // ------------------------------------------------------------------
    // Rules (no drawing)
    // ------------------------------------------------------------------

    /** Case-insensitive match of an already lower-cased query against a name, description and tags. */
    static boolean matches(String query, String name, String description, String[] tags) {
        if (query.isEmpty() || name.toLowerCase(Locale.ROOT).contains(query)
                || description.toLowerCase(Locale.ROOT).contains(query)) {
            return true;
        }
        for (String tag : tags) {
            if (tag.toLowerCase(Locale.ROOT).contains(query)) return true;
        }
        return false;
    }

    /** An option matches through its own text or that of any group, page or category above it. */
    boolean matches(Option o, String query) {
        return matches(query, o.meta.name(), o.meta.description(), o.meta.searchTags()) || matches(o.node, query);
    }

    private boolean matches(Node node, String query) {
        return node != null && node != root
                && (matches(query, node.name, node.description, node.tags) || matches(node.up, query));
    }

    /** Whether anything visible under the node matches, so it is worth drawing. */
    boolean hasMatch(Node node, String query) {
        if (!visible(node)) return false;
        for (Option o : node.options) {
            if (visible(o) && matches(o, query)) return true;
        }
        for (Node g : node.groups) {
            if (hasMatch(g, query)) return true;
        }
        return false;
    }

    boolean visible(Option o) {
        return visible(instance(o.node), o.field.getAnnotation(VisibleIf.class));
    }

    private boolean visible(Node node) {
        return node.holder == null || visible(instance(node.holder), node.visibleIf);
    }

    /**
     * A boolean condition field counts by its value; any other by its text or enum constant name
     * equalling {@code value}.
     */
    private static boolean visible(Object owner, VisibleIf cond) {
        if (cond == null) return true;
        Field f = owner == null ? null : sibling(owner.getClass(), cond.field());
        if (f == null) return true;
        Object v = read(owner, f);
        boolean shown = v instanceof Boolean b ? b
                : cond.value().equals(String.valueOf(v)) || v instanceof Enum<?> e && e.name().equals(cond.value());
        return shown != cond.negate();
    }

    /**
     * Why the typed text can't be stored, or null if it can. Numbers must parse (whole ones for
     * INTEGER or integral fields), then @Validate's regex and method are checked; the method lives
     * in the option's own class and takes the text.
     */
    private String validate(Option o, String text) {
        TextInput in = o.field.getAnnotation(TextInput.class);
        if (in != null && in.maxLength() > 0 && text.length() > in.maxLength()) {
            return "At most " + in.maxLength() + " characters";
        }
        try {
            parse(o, text);
        } catch (NumberFormatException e) {
            return integral(o) ? "Not a whole number" : "Not a number";
        }
        Validate v = o.field.getAnnotation(Validate.class);
        if (v == null) return null;
        if (!v.regex().isEmpty() && !text.matches(v.regex())) return v.message();
        if (!v.method().isEmpty()) {
            Object owner = instance(o.node);
            try {
                Method m = owner.getClass().getDeclaredMethod(v.method(), String.class);
                m.setAccessible(true);
                if (!Boolean.TRUE.equals(m.invoke(owner, text))) return v.message();
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                return v.message();
            }
        }
        return null;
    }

    private static boolean integral(Option o) {
        TextInput in = o.field.getAnnotation(TextInput.class);
        Class<?> t = o.field.getType();
        return in != null && in.type() == TextInput.InputType.INTEGER || t == int.class || t == long.class
                || t == Integer.class || t == Long.class;
    }

    private static Object parse(Option o, String text) {
        TextInput in = o.field.getAnnotation(TextInput.class);
        boolean numeric = in != null && in.type() != TextInput.InputType.TEXT;
        Class<?> t = o.field.getType();
        if (t == String.class && !numeric) return text;
        double value = integral(o) ? Long.parseLong(text.trim()) : Double.parseDouble(text.trim());
        return t == String.class ? text : number(t, value);
    }

    private static Object number(Class<?> t, double v) {
        if (t == int.class || t == Integer.class) return (int) Math.round(v);
        if (t == long.class || t == Long.class) return Math.round(v);
        if (t == double.class || t == Double.class) return v;
        return (float) v;
    }

    /** Stores typed text when it validates; returns the refusal message otherwise. */
    String submitText(Option o, String text) {
        String error = validate(o, text);
        if (error == null) {
            set(o, parse(o, text));
            errors.remove(o);
        } else {
            errors.put(o, error);
        }
        return error;
    }

    /** Snaps to the slider's step from its minimum and clamps to its range. */
    void slide(Option o, float value) {
        Slider s = o.field.getAnnotation(Slider.class);
        float snapped = s.step() > 0 ? s.min() + Math.round((value - s.min()) / s.step()) * s.step() : value;
        set(o, number(o.field.getType(), Math.max(s.min(), Math.min(s.max(), snapped))));
    }

    /** ImGui edits colours as RGBA floats; the field is packed ARGB, opaque when alpha is not allowed. */
    void pickColor(Option o, float[] rgba) {
        boolean alpha = o.field.getAnnotation(ColorPicker.class).allowAlpha();
        int a = alpha ? Math.round(rgba[3] * 255) : 255;
        set(o, (a & 0xFF) << 24 | (Math.round(rgba[0] * 255) & 0xFF) << 16
                | (Math.round(rgba[1] * 255) & 0xFF) << 8 | Math.round(rgba[2] * 255) & 0xFF);
    }

    private static float[] rgba(int argb) {
        return new float[]{(argb >> 16 & 0xFF) / 255f, (argb >> 8 & 0xFF) / 255f, (argb & 0xFF) / 255f,
                (argb >>> 24) / 255f};
    }

    /** The labels of a dropdown: its options, or an enum's constants as toString() shows them. */
    static String[] labels(Option o) {
        String[] options = o.field.isAnnotationPresent(Dropdown.class)
                ? o.field.getAnnotation(Dropdown.class).options() : new String[0];
        Object[] constants = o.field.getType().getEnumConstants();
        if (options.length > 0 || constants == null) return options;
        String[] out = new String[constants.length];
        for (int i = 0; i < out.length; i++) out[i] = constants[i].toString();
        return out;
    }

    /**
     * The value the i-th label stands for: an enum constant (given options match its name or
     * toString()), the label itself for a String field, or the index for an int field.
     */
    static Object choice(Option o, int i) {
        String label = labels(o)[i];
        Class<?> t = o.field.getType();
        if (t.isEnum()) {
            for (Object c : t.getEnumConstants()) {
                if (((Enum<?>) c).name().equals(label) || c.toString().equals(label)) return c;
            }
            return t.getEnumConstants()[i];
        }
        return t == String.class ? label : number(t, i);
    }

    void choose(Option o, int i) {
        set(o, choice(o, i));
    }

    /** The collection a @MultiSelect field (or its custom-entries sibling) holds, created if null. */
    @SuppressWarnings("unchecked")
    private Collection<String> strings(Object owner, Field f) {
        Object value = read(owner, f);
        if (value == null) {
            value = List.class.isAssignableFrom(f.getType()) ? new ArrayList<String>() : new LinkedHashSet<String>();
            write(owner, f, value);
        }
        return (Collection<String>) value;
    }

    private Collection<String> selection(Option o) {
        return strings(instance(o.node), o.field);
    }

    /** The custom-entries sibling, or null if none is named. */
    private Collection<String> customs(Option o) {
        Object owner = instance(o.node);
        Field f = sibling(owner.getClass(), o.field.getAnnotation(MultiSelect.class).customEntriesField());
        return f == null ? null : strings(owner, f);
    }

    /** Everything offered: the options, then custom entries, then anything else already selected. */
    List<String> entries(Option o) {
        LinkedHashSet<String> all = new LinkedHashSet<>(List.of(o.field.getAnnotation(MultiSelect.class).options()));
        Collection<String> custom = customs(o);
        if (custom != null) all.addAll(custom);
        all.addAll(selection(o));
        return new ArrayList<>(all);
    }

    void toggle(Option o, String entry, boolean on) {
        Collection<String> chosen = selection(o);
        if (on && !chosen.contains(entry)) chosen.add(entry);
        if (!on) chosen.remove(entry);
        dirty = true;
    }

    /** Adds a typed entry to the custom entries and selects it; blank text or a known entry adds nothing new. */
    void addCustom(Option o, String text) {
        String entry = text.trim();
        if (entry.isEmpty()) return;
        Collection<String> custom = customs(o);
        if (custom != null && !entries(o).contains(entry)) custom.add(entry);
        toggle(o, entry, true);
    }

    /** Right-click removal; the fixed options can only be unselected, not removed. */
    void removeCustom(Option o, String entry) {
        if (List.of(o.field.getAnnotation(MultiSelect.class).options()).contains(entry)) return;
        Collection<String> custom = customs(o);
        if (custom != null) custom.remove(entry);
        toggle(o, entry, false);
    }

    void press(Option o) {
        if (get(o) instanceof Runnable action) action.run();
    }

    // ------------------------------------------------------------------
    // Drawing
    // ------------------------------------------------------------------

    /** Draws the search box, the sidebar and the page into the window the caller has begun. */
    public void render() {
        ImGui.pushStyleVar(ImGuiStyleVar.FrameRounding, 6f);
        ImGui.setNextItemWidth(-1);
        ImGui.inputTextWithHint("##search", Icons.SEARCH + "  Search...", search);
        String query = search.get().trim().toLowerCase(Locale.ROOT);
        ImGui.spacing();

        float height = ImGui.getContentRegionAvailY();
        float sidebarW = 150f;
        for (Node page : pages) {
            sidebarW = Math.max(sidebarW, ImGui.calcTextSize(page.name).x + ImGui.getFontSize() * 4);
        }
        ImGui.pushStyleVar(ImGuiStyleVar.ChildRounding, 8f);
        ImGui.pushStyleColor(ImGuiCol.Border, 0, 0, 0, 0);
        ImGui.beginChild("##sidebar", sidebarW, height, true);
        renderSidebar(query);
        ImGui.endChild();
        ImGui.sameLine(0, 12f);
        ImGui.beginChild("##content", 0, height, true);
        if (query.isEmpty()) {
            if (selected != null && visible(selected)) renderPage(selected, query);
        } else {
            renderResults(query);
        }
        ImGui.endChild();
        ImGui.popStyleColor();
        ImGui.popStyleVar(2);

        saveIfEdited(ImGui.isAnyItemActive());
    }

    private void renderSidebar(String query) {
        ImVec4 accent = ImGui.getStyle().getColor(ImGuiCol.ButtonActive);
        ImVec4 disabled = ImGui.getStyle().getColor(ImGuiCol.TextDisabled);
        ImGui.spacing();
        for (Node page : pages) {
            if (!visible(page)) continue;
            // While searching, pages without a match are dimmed rather than hidden, so the sidebar
            // does not jump around as the query changes.
            boolean dim = !query.isEmpty() && !hasMatch(page, query);
            boolean current = query.isEmpty() && page == selected;
            if (dim) ImGui.pushStyleColor(ImGuiCol.Text, disabled.x, disabled.y, disabled.z, disabled.w);
            ImGui.pushStyleColor(ImGuiCol.Header, accent.x, accent.y, accent.z, 0.6f);
            String label = page.subPage ? "   " + Icons.CHEVRON_RIGHT + "  " + page.name : icon(page) + "  " + page.name;
            if (ImGui.selectable(label + "##" + pages.indexOf(page), current)) {
                selected = page;
                search.set("");
            }
            ImGui.popStyleColor(dim ? 2 : 1);
            tooltip(page.description);
        }
    }

    private static String icon(Node page) {
        String words = (page.name + " " + String.join(" ", page.tags)).toLowerCase(Locale.ROOT);
        for (String[] entry : PAGE_ICONS) {
            if (words.contains(entry[0])) return entry[1];
        }
        return Icons.SLIDERS;
    }

    private void renderResults(String query) {
        boolean any = false;
        for (Node page : pages) {
            if (!hasMatch(page, query)) continue;
            any = true;
            ImGui.textDisabled(page.up == null ? page.name : page.up.name + "  " + Icons.CHEVRON_RIGHT + "  " + page.name);
            ImGui.separator();
            renderBody(page, query);
            ImGui.spacing();
        }
        if (!any) ImGui.textDisabled("No options match \"" + search.get().trim() + "\"");
    }

    private void renderPage(Node page, String query) {
        ImGui.text(page.name);
        if (!page.description.isEmpty()) ImGui.textDisabled(page.description);
        ImGui.separator();
        ImGui.spacing();
        renderBody(page, query);
    }

    private void renderBody(Node node, String query) {
        ImGui.pushID(node.name);
        for (Option o : node.options) {
            if (visible(o) && matches(o, query)) renderOption(o);
        }
        for (Node g : node.groups) {
            if (!hasMatch(g, query)) continue;
            // A search opens every group it shows; otherwise each starts as its annotation says.
            ImGui.setNextItemOpen(!query.isEmpty() || g.expanded, query.isEmpty() ? ImGuiCond.Once : ImGuiCond.Always);
            boolean open = ImGui.collapsingHeader(g.name);
            tooltip(g.description);
            if (open) {
                ImGui.indent();
                renderBody(g, query);
                ImGui.unindent();
            }
        }
        ImGui.popID();
    }

    /** The name on the left with its description as tooltip, the widget in a column on the right. */
    private void renderOption(Option o) {
        ImGui.pushID(o.field.getName());
        if (o.kind == Kind.BUTTON) {
            // Run after the ImGui frame: actions open screens, which should not happen mid-frame.
            if (ImGui.button(o.meta.name())) ImGuiRenderer.deferPostRender(() -> press(o));
            tooltip(o.meta.description());
            ImGui.popID();
            return;
        }
        ImGui.alignTextToFramePadding();
        ImGui.text(o.meta.name());
        tooltip(o.meta.description());
        ImGui.sameLine(Math.max(ImGui.getWindowWidth() * 0.45f, ImGui.calcTextSize(o.meta.name()).x + 40f));
        ImGui.setNextItemWidth(-1);
        Object value = get(o);
        switch (o.kind) {
            case SWITCH -> {
                boolean on = Boolean.TRUE.equals(value);
                if (ImGui.checkbox("##v", on)) set(o, !on);
            }
            case SLIDER -> renderSlider(o, (Number) value);
            case COLOR -> {
                float[] c = rgba((Integer) value);
                boolean alpha = o.field.getAnnotation(ColorPicker.class).allowAlpha();
                if (alpha ? ImGui.colorEdit4("##v", c, ImGuiColorEditFlags.AlphaBar | ImGuiColorEditFlags.AlphaPreviewHalf)
                        : ImGui.colorEdit3("##v", c)) {
                    pickColor(o, c);
                }
            }
            case DROPDOWN -> renderDropdown(o, value);
            case MULTI -> renderMultiSelect(o);
            default -> renderText(o, value);
        }
        ImGui.popID();
    }

    private void renderSlider(Option o, Number value) {
        Slider s = o.field.getAnnotation(Slider.class);
        if (o.field.getType() == int.class || o.field.getType() == Integer.class) {
            int[] v = {value.intValue()};
            if (ImGui.sliderInt("##v", v, (int) s.min(), (int) s.max())) slide(o, v[0]);
        } else {
            float[] v = {value.floatValue()};
            String format = s.step() >= 1 ? "%.0f" : s.step() >= 0.1f ? "%.1f" : "%.2f";
            if (ImGui.sliderFloat("##v", v, s.min(), s.max(), format)) slide(o, v[0]);
        }
    }

    private void renderDropdown(Option o, Object value) {
        String[] labels = labels(o);
        int current = -1;
        for (int i = 0; i < labels.length && current < 0; i++) {
            if (Objects.equals(choice(o, i), value)) current = i;
        }
        if (ImGui.beginCombo("##v", current >= 0 ? labels[current] : String.valueOf(value))) {
            for (int i = 0; i < labels.length; i++) {
                if (ImGui.selectable(labels[i], i == current)) choose(o, i);
            }
            ImGui.endCombo();
        }
    }

    private void renderMultiSelect(Option o) {
        MultiSelect ms = o.field.getAnnotation(MultiSelect.class);
        Collection<String> chosen = selection(o);
        if (ImGui.beginCombo("##v", chosen.isEmpty() ? "None" : chosen.size() + " selected")) {
            List<String> fixed = List.of(ms.options());
            for (String entry : entries(o)) {
                boolean on = chosen.contains(entry);
                if (ImGui.selectable(entry, on, ImGuiSelectableFlags.DontClosePopups)) toggle(o, entry, !on);
                if (!fixed.contains(entry) && ImGui.isItemClicked(ImGuiMouseButton.Right)) removeCustom(o, entry);
            }
            if (ms.allowCustom()) {
                ImString text = textBuffers.computeIfAbsent(o, k -> new ImString(64));
                ImGui.separator();
                // Exactly the room the Add button leaves: any more widens the auto-sized popup every frame.
                ImGui.setNextItemWidth(ImGui.getContentRegionAvailX() - ImGui.calcTextSize("Add").x
                        - ImGui.getStyle().getFramePaddingX() * 2 - ImGui.getStyle().getItemSpacingX());
                // No EnterReturnsTrue: with it the buffer only takes the typed text on Enter, and Add read it empty.
                ImGui.inputTextWithHint("##add", "Custom entry", text);
                boolean enter = ImGui.isItemFocused()
                        && (ImGui.isKeyPressed(GLFW.GLFW_KEY_ENTER) || ImGui.isKeyPressed(GLFW.GLFW_KEY_KP_ENTER));
                ImGui.sameLine();
                if (ImGui.button("Add") || enter) {
                    addCustom(o, text.get());
                    text.set("");
                }
            }
            ImGui.endCombo();
        }
    }

    private void renderText(Option o, Object value) {
        TextInput in = o.field.getAnnotation(TextInput.class);
        String shown = value == null ? "" : String.valueOf(value);
        ImString text = textBuffers.computeIfAbsent(o, k -> new ImString(shown,
                in != null && in.maxLength() > 0 ? in.maxLength() + 1 : 256));
        text.inputData.isResizable = in == null || in.maxLength() == 0;
        TextInput.InputType type = in == null ? TextInput.InputType.TEXT : in.type();
        int flags = type == TextInput.InputType.INTEGER ? ImGuiInputTextFlags.CharsDecimal
                : type == TextInput.InputType.FLOAT ? ImGuiInputTextFlags.CharsScientific : 0;
        if (ImGui.inputTextWithHint("##v", in == null ? "" : in.placeholder(), text, flags)) submitText(o, text.get());
        // Outside an edit the box follows the field, unless it still shows refused text.
        if (!ImGui.isItemActive() && !errors.containsKey(o)) text.set(shown);
        String error = errors.get(o);
        if (error != null) ImGui.textColored(1f, 0.4f, 0.4f, 1f, error);
    }

    private static void tooltip(String text) {
        if (!text.isEmpty() && ImGui.isItemHovered()) ImGui.setTooltip(text);
    }
}

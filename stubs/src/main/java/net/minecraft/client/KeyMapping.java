// Stand-in for Minecraft's net.minecraft.client.KeyMapping: a named, rebindable key; every press is counted until
// consumeClick() takes it.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.resources.Identifier;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();

    private final String name;
    private final int keyCode;
    private final Category category;
    private int clickCount;
    private boolean down;

    public KeyMapping(String name, int keyCode, Category category) {
        this.name = name;
        this.keyCode = keyCode;
        this.category = category;
    }

    /** A mapping bound to a key of that kind; every kind here is a keyboard key (KEYSYM). */
    public KeyMapping(String name, InputConstants.Type type, int keyCode, Category category) {
        this(name, keyCode, category);
    }

    public String getName() {
        return name;
    }

    public int getKeyCode() {
        return keyCode;
    }

    public Category getCategory() {
        return category;
    }

    /** True once per press since the last call. */
    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public boolean isDown() {
        return down;
    }

    /** Host side: a key event for this mapping; a press counts as one click. */
    public void setDown(boolean down) {
        if (down && !this.down) clickCount++;
        this.down = down;
    }

    /** Host side: adds a mapping to the options (what KeyMappingHelper does). */
    public static synchronized void register(KeyMapping mapping) {
        for (KeyMapping existing : ALL) {
            if (existing.name.equals(mapping.name)) throw new IllegalArgumentException("Duplicate key mapping: " + mapping.name);
        }
        ALL.add(mapping);
    }

    /** Host side: every registered mapping, in registration order. */
    public static synchronized List<KeyMapping> all() {
        return Collections.unmodifiableList(new ArrayList<>(ALL));
    }

    /** A heading in the controls screen. */
    public record Category(Identifier id) {
        private static final Set<Identifier> REGISTERED = new LinkedHashSet<>();

        public static Category register(Identifier id) {
            synchronized (REGISTERED) {
                if (!REGISTERED.add(id)) throw new IllegalArgumentException("Duplicate key category: " + id);
            }
            return new Category(id);
        }
    }
}

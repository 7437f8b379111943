// Stand-in for authlib's com.mojang.authlib.properties.PropertyMap: a profile's properties, several per name.
package com.mojang.authlib.properties;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PropertyMap {
    private final Map<String, List<Property>> byName = new LinkedHashMap<>();

    /** Every property with this name, in the order added; empty, never null, when there is none. */
    public Collection<Property> get(String name) {
        return Collections.unmodifiableList(byName.getOrDefault(name, List.of()));
    }

    public boolean put(String name, Property property) {
        return byName.computeIfAbsent(name, n -> new ArrayList<>()).add(property);
    }

    /** Host side: every property, for codecs. */
    public Collection<Property> values() {
        List<Property> all = new ArrayList<>();
        byName.values().forEach(all::addAll);
        return all;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PropertyMap other && byName.equals(other.byName);
    }

    @Override
    public int hashCode() {
        return byName.hashCode();
    }
}

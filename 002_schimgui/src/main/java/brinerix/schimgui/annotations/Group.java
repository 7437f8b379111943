package brinerix.schimgui.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Collapsible group within a category or container.
 *
 * Usage:
 *   @Group(name = "HUD")
 *   public static class HudGroup { ... }
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Group {
    /**
     * Display name shown for the collapsible group header.
     */
    String name();

    /**
     * Shown in the search/tooltip, as for Category.
     */
    String description() default "";

    /** Whether the group starts expanded */
    boolean expanded() default false;

    /**
     * Extra terms for the search feature.
     */
    String[] searchTags() default {};

}

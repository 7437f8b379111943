package brinerix.schimgui.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Sub-category inside a parent @Category.
 *
 * Usage:
 *   @SubCategory(name = "Friends", parent = "Client")
 *   public static class FriendsConfig { ... }
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SubCategory {
    /** Display name and window title */
    String name();

    /**
     * Shown in the search/tooltip, as for Category.
     */
    String description() default "";

    /** Parent @Category name this belongs to */
    String parent() default "";

    /**
     * Extra terms for the search feature; an empty array adds none.
     */
    String[] searchTags() default {};

}

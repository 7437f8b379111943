package brinerix.schimgui.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Top-level sidebar category in the config screen.
 *
 * Usage:
 *   @Category(name = "Client")
 *   public static class ClientCategory { ... }
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Category {
    /** Display name shown in sidebar and as window title */
    String name();

    /** Shown in the search/tooltip */
    String description() default "";

    /** Extra terms for the search feature */
    String[] searchTags() default {};

}

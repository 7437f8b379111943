package brinerix.schimgui.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field as an option shown in the config screen; the widget comes from the field's other
 * annotation (@Switch, @Slider, ...). Fields without it are saved but not shown.
 *
 * Usage:
 *   @ConfigOption(name = "Enabled", description = "Turns the feature on")
 *   @Switch
 *   public boolean enabled = false;
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ConfigOption {
    /** Label shown next to the widget */
    String name();

    /**
     * Shown in the search/tooltip, as for Category.
     */
    String description() default "";

    /** Extra terms for the search feature */
    String[] searchTags() default {};

}

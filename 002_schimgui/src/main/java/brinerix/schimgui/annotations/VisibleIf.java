package brinerix.schimgui.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Conditionally show a field based on another field's value.
 * The condition field must be in the same config class.
 *
 * Usage:
 *   public boolean showOverlay = false;
 *
 *   @VisibleIf(field = "showOverlay")   // shown only when showOverlay == true
 *   public String overlayText = "";
 *
 *   @VisibleIf(field = "mode", value = "ADVANCED")  // shown only when mode == ADVANCED
 *   public int advancedSetting = 0;
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.TYPE})
public @interface VisibleIf {
    /** Field name in the same config class to evaluate */
    String field();

    /** Expected value as a string. For boolean fields ignored (true/false mapped). */
    String value() default "";

    /** If true, field is shown when condition is FALSE (inverted). Default: show when true. */
    boolean negate() default false;

}

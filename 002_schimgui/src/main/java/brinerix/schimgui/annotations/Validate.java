package brinerix.schimgui.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Regex pattern validation for the field value.
 * Applied to TextInput fields.
 *
 * Usage:
 *   @Validate(regex = "[a-zA-Z0-9_]{3,16}", message = "3-16 alphanumeric characters")
 *   public String username = "";
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Validate {
    /**
     * Pattern the value must match; an empty string means no regex check.
     */
    String regex() default "";

    /** Custom validation method name in the config class (returns boolean) */
    String method() default "";

    /**
     * Text shown to the user when the value fails validation.
     */
    String message() default "Invalid value";

}

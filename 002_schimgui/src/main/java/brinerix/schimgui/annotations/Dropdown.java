package brinerix.schimgui.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Renders a dropdown (combo box) selection.
 * Target field type: int, String, or Enum.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Dropdown {
    /** Options to display. If empty and field is Enum, uses all enum constant names. */
    String[] options() default {};

}

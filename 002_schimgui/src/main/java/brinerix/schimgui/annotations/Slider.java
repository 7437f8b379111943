package brinerix.schimgui.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Renders a slider. Target field type: int or float.
 * Bounds are floats so float fields work too; int literals are accepted for them.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Slider {
    /** Lowest selectable value */
    float min();

    /** Highest selectable value */
    float max();

    /** Distance between selectable values */
    float step() default 1;

}

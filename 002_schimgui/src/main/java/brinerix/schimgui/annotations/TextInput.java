package brinerix.schimgui.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Renders a text input field.
 * Target field type: String.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface TextInput {
    /** Placeholder hint text shown when field is empty */
    String placeholder() default "";

    /** Maximum character length (0 = unlimited) */
    int maxLength() default 0;

    /** Input type: TEXT, INTEGER, or FLOAT */
    InputType type() default InputType.TEXT;

    /**
     * Decides how the typed text is treated: free text, whole numbers or decimals.
     */
    enum InputType {
        TEXT, INTEGER, FLOAT
    }

}

package brinerix.schimgui.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Renders a multi-select dropdown. Target field type: Set<String>.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface MultiSelect {
    /** Available options to select from */
    String[] options();

    /** Allow users to add custom entries not in the options list */
    boolean allowCustom() default false;

    /** Field name in the same config class that stores custom entries (e.g. Set<String>) */
    String customEntriesField() default "";
}

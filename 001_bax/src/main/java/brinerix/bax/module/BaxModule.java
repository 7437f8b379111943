package brinerix.bax.module;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class that ModuleManager creates once at client start and registers on the EventBus;
 * it must be kept at runtime for the class scan to see it.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface BaxModule {
    /**
     * Module name, used in log lines.
     */
    String value();
}

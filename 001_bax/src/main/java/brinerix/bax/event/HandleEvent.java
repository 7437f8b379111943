/*
 * Marks a method as an event handler. It is retained at runtime so EventHandler.register can read
 * its priority, context filters and receiveCancelled option; the empty and false defaults impose
 * no restriction.
 */
package brinerix.bax.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import brinerix.bax.data.Island;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface HandleEvent {
	EventPriority priority() default EventPriority.NORMAL;

	boolean onlyOnSkyblock() default false;

	Island[] onlyOnIsland() default {};

	String[] onlyInLocation() default {};

	boolean receiveCancelled() default false;
}

/*
 * Replacement for AppJoint's marker (io.github.prototypez:app-joint-core, not served): marks the
 * provider of a service interface. The providers are listed in META-INF/services.
 */
package io.github.prototypez.appjoint.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ServiceProvider {
}

/*
 * Replacement for AppJoint's service lookup (io.github.prototypez:app-joint-core, not served):
 * service(Class) returns the provider of a service interface, found through java.util.ServiceLoader
 * and the META-INF/services files that list the providers.
 */
package io.github.prototypez.appjoint;

import java.util.Iterator;
import java.util.ServiceLoader;

public class AppJoint {
    public static <T> T service(Class<T> service) {
        Iterator<T> providers = ServiceLoader.load(service, AppJoint.class.getClassLoader()).iterator();
        if (!providers.hasNext()) {
            throw new IllegalStateException("No @ServiceProvider for " + service.getName());
        }
        return providers.next();
    }
}

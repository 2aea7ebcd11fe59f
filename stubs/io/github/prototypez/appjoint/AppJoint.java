/*
 * Replacement for AppJoint's service lookup (io.github.prototypez:app-joint-core, not served), under
 * the minified name its caller uses: a(Class) returns the provider of a service interface, found
 * through java.util.ServiceLoader and the META-INF/services files that list the providers.
 */
package j.b.a.a;

import java.util.Iterator;
import java.util.ServiceLoader;

public class a {
    public static <T> T a(Class<T> service) {
        Iterator<T> providers = ServiceLoader.load(service, a.class.getClassLoader()).iterator();
        if (!providers.hasNext()) {
            throw new IllegalStateException("No @ServiceProvider for " + service.getName());
        }
        return providers.next();
    }
}

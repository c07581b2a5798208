/*
 * Holds one process-wide, insertion-ordered set of e_2 entries behind the singleton from b().
 * Callers add to the public set a directly, and a() returns a read-only snapshot of it.
 */
package c.c.b.q;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Global registrar of library versions: a caller registers one by adding it to the set a, in the
 * order the user-agent lists them.
 */
public class d_2 {
    private static final d_2 INSTANCE = new d_2();

    public final Set<e_2> a = Collections.synchronizedSet(new LinkedHashSet<>());

    /**
     * A copy of the registered versions, so a later registration leaves it unchanged.
     */
    public Set<e_2> a() {
        // Iterating a synchronized set needs its lock, so copying inside this block stops a
        // concurrent add from breaking the copy.
        synchronized (a) {
            return Collections.unmodifiableSet(new LinkedHashSet<>(a));
        }
    }

    public static d_2 b() {
        return INSTANCE;
    }
}

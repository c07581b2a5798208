package c.c.b.g;

import java.util.Set;

/**
 * The caller's component container: every registered component of a type.
 */
public interface e_2 {
    <T> Set<T> d(Class<T> type);
}

package c.c.b.g;

/**
 * Builds a component from what the container holds.
 */
public interface i {
    Object a(e_2 container);
}

package c.c.b.q;

/**
 * Base type of a library version entry; a_2 is the one implementation.
 */
public abstract class e_2 {
}

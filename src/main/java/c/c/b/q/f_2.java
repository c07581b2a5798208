/*
 * Declares a marker interface with no members, implemented by c_2.
 */
package c.c.b.q;

public interface f_2 {
}

/*
 * Holds a library name and a version as two non-null strings. Equality and hashing depend on both
 * fields, and toString gives a "LibraryVersion{...}" text form.
 */
package c.c.b.q;

public final class a_2 extends e_2 {
    public final String a;
    public final String b;

    public a_2(String libraryName, String version) {
        // The checks run in order, so a null name fails before the version is examined.
        if (libraryName == null) {
            throw new NullPointerException("Null libraryName");
        }
        a = libraryName;
        if (version == null) {
            throw new NullPointerException("Null version");
        }
        b = version;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof e_2) {
            a_2 other = (a_2) o;
            return a.equals(other.a) && b.equals(other.b);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Multiplication binds tighter than XOR, so the name's mixed hash is scaled before the
        // version's hash is folded in.
        return (a.hashCode() ^ 0xf4243) * 1000003 ^ b.hashCode();
    }

    @Override
    public String toString() {
        return "LibraryVersion{libraryName=" + a + ", version=" + b + "}";
    }
}

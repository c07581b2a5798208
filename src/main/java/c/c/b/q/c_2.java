/*
 * Joins a set of library entries into one space-separated "name/version" string once, at
 * construction. The a() method later appends the entries returned by the extras object's a() to
 * that string.
 */
package c.c.b.q;

import java.util.Iterator;
import java.util.Set;

public class c_2 implements f_2 {

    public final String a;

    public final d_2 b;

    public c_2(Set<e_2> libraries, d_2 extras) {
        this.a = a(libraries);
        this.b = extras;
    }

    // Formats the libraries as space-separated "name/version" pairs
    public static String a(Set<e_2> libraries) {
        StringBuilder sb = new StringBuilder();
        Iterator<e_2> it = libraries.iterator();
        while (it.hasNext()) {
            e_2 library = it.next();
            sb.append(((a_2) library).a);
            sb.append('/');
            sb.append(((a_2) library).b);
            // A space is added only when another entry follows, so there is no trailing separator,
            // and an empty set yields "".
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    public String a() {
        return b.a().isEmpty()
                ? a
                : a + " " + a(b.a());
    }
}

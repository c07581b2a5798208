package c.c.b.q;

import c.c.b.g.i;

public final class b_2 implements i {
    /**
     * Shared instance. The class has no fields, so one object serves every caller.
     */
    public static final b_2 a = new b_2();

    @Override
    public Object a(c.c.b.g.e_2 container) {
        // The returned c_2 reads its libraries from container.d and its extras from d_2.b().
        return new c_2(container.d(e_2.class), d_2.b());
    }
}

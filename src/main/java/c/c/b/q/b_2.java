package c.c.b.q;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class b_2 implements ComponentFactory<Object> {
    /**
     * Shared instance. The class has no fields, so one object serves every caller.
     */
    public static final b_2 a = new b_2();

    @Override
    public Object create(ComponentContainer container) {
        // The returned c_2 reads its libraries from container.setOf and its extras from d_2.b().
        return new c_2(container.setOf(e_2.class), d_2.b());
    }
}

package c.c.b.q;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.After;
import org.junit.Test;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class UserAgentTest {
    /** A container of the caller's library versions, as the caller hands it in. */
    private static c.c.b.g.e_2 container(a_2... versions) {
        return new c.c.b.g.e_2() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> Set<T> d(Class<T> type) {
                return (Set<T>) new LinkedHashSet<>(List.of(versions));
            }
        };
    }

    @After
    public void unregister() {
        d_2.b().a.clear();
    }

    @Test
    public void userAgentJoinsContainerVersionsThenGlobalOnes() {
        c.c.b.g.e_2 libraries = container(new a_2("fire-core", "19.5.0"), new a_2("device-info", "1.0"));
        assertEquals("fire-core/19.5.0 device-info/1.0", ((c_2) b_2.a.a(libraries)).a());

        d_2.b().a.add(new a_2("kotlin", "1.4.32"));
        d_2.b().a.add(new a_2("android-platform", "29"));
        assertEquals("fire-core/19.5.0 device-info/1.0 kotlin/1.4.32 android-platform/29", ((c_2) b_2.a.a(libraries)).a());
    }

    @Test
    public void versionsAreEqualByNameAndVersionAndSwappedFieldsDiffer() {
        assertEquals(new a_2("kotlin", "1.4.32"), new a_2("kotlin", "1.4.32"));
        assertEquals(new a_2("kotlin", "1.4.32").hashCode(), new a_2("kotlin", "1.4.32").hashCode());
        assertNotEquals(new a_2("a", "b"), new a_2("b", "a"));
        assertNotEquals(new a_2("a", "b").hashCode(), new a_2("b", "a").hashCode());
    }
}

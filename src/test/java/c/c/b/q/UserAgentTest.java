/*
 * The first test expects the string from c_2.a() to list the container's entry first, then the
 * entries added to d_2's global set in insertion order, with spaces between them. The second test
 * expects a_2 values to be equal, with equal hash codes, only when both fields match in the same
 * order.
 */
package c.c.b.q;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentRuntime;

import org.junit.After;
import org.junit.Test;

import java.util.List;

public class UserAgentTest {
    @After
    public void unregister() {
        // d_2 is a process-wide singleton, so entries added in one test would otherwise leak into
        // the next.
        d_2.b().a.clear();
    }

    @Test
    public void userAgentJoinsContainerVersionsThenGlobalOnes() {
        // The caller's component container, holding one library version.
        ComponentContainer libraries = new ComponentRuntime(Runnable::run, List.of(), Component.intoSet(new a_2("fire-core", "19.5.0"), e_2.class));
        // Runnable::run is the executor, so any work the container schedules runs on the calling
        // thread.
        assertEquals("fire-core/19.5.0", ((c_2) b_2.a.create(libraries)).a());

        d_2.b().a.add(new a_2("kotlin", "1.4.32"));
        d_2.b().a.add(new a_2("android-platform", "29"));
        assertEquals("fire-core/19.5.0 kotlin/1.4.32 android-platform/29", ((c_2) b_2.a.create(libraries)).a());
    }

    @Test
    public void versionsAreEqualByNameAndVersionAndSwappedFieldsDiffer() {
        assertEquals(new a_2("kotlin", "1.4.32"), new a_2("kotlin", "1.4.32"));
        assertEquals(new a_2("kotlin", "1.4.32").hashCode(), new a_2("kotlin", "1.4.32").hashCode());
        // Swapped fields must give different objects and different hash codes.
        assertNotEquals(new a_2("a", "b"), new a_2("b", "a"));
        assertNotEquals(new a_2("a", "b").hashCode(), new a_2("b", "a").hashCode());
    }
}

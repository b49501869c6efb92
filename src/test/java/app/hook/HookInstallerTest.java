/*
 * Runs HookInstaller.ActivityManagerHandler behind a dynamic proxy over a local interface, and
 * checks that installHook leaves the framework singleton's instance in place. Calls to
 * reportSizeConfigurations reach the target, and an exception from it comes back as a null result.
 * Every other call passes through, with or without arguments, and its exception propagates wrapped
 * in InvocationTargetException.
 */
package app.hook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HookInstallerTest {

    /**
     * Has one method named like the call the handler treats apart, plus two ordinary methods: one
     * with an argument and one without.
     */
    public interface Service {
        Object reportSizeConfigurations(String token, int[] sizes);

        String echo(String text);

        String name();
    }

    /**
     * Records each reportSizeConfigurations call with its token and array length, which proves the
     * target ran even when it threw.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * With failing set, reportSizeConfigurations and echo throw; name always answers.
     */
    private Service proxy(boolean failing) {
        Service target = new Service() {
            public Object reportSizeConfigurations(String token, int[] sizes) {
                calls.add("report " + token + " " + sizes.length);
                if (failing) {
                    throw new IllegalStateException("size");
                }
                return "reported";
            }

            public String echo(String text) {
                if (failing) {
                    throw new IllegalStateException("echo");
                }
                return text;
            }

            public String name() {
                return "target";
            }
        };
        return (Service) Proxy.newProxyInstance(Service.class.getClassLoader(), new Class<?>[]{Service.class},
                new HookInstaller.ActivityManagerHandler(target));
    }

    @Test
    public void reportSizeConfigurationsReachesTargetAndItsExceptionBecomesNull() {
        assertEquals("reported", proxy(false).reportSizeConfigurations("t", new int[2]));
        // The target threw, yet the proxy returns null instead of throwing.
        assertNull(proxy(true).reportSizeConfigurations("u", new int[1]));
        assertEquals(List.of("report t 2", "report u 1"), calls);
    }

    @Test
    public void otherCallsPassThroughWithOrWithoutArgumentsAndTheirExceptionsPropagate() {
        assertEquals("hi", proxy(false).echo("hi"));
        assertEquals("target", proxy(false).name());
        try {
            proxy(true).echo("x");
            throw new AssertionError("no exception");
        } catch (Exception e) {
            Throwable cause = e instanceof InvocationTargetException ? e : e.getCause();
            assertTrue(cause instanceof InvocationTargetException);
            assertEquals("echo", cause.getCause().getMessage());
        }
    }

    @Test
    public void installHookLeavesSdk35Alone() throws Exception {
        // Loaded by name because it is a hidden framework class.
        Class<?> singletonCls = Class.forName("android.util.Singleton");
        Object singleton = HookInstaller.INSTANCE.findSingletonByType(singletonCls);
        Field instance = singletonCls.getDeclaredField("mInstance");
        instance.setAccessible(true);
        Object before = instance.get(singleton);
        HookInstaller.INSTANCE.installHook();
        // Compared by identity: on the SDK this test runs with, installHook must not replace
        // mInstance.
        assertSame(before, instance.get(singleton));
    }
}

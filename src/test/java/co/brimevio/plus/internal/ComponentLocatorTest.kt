/*
 * Checks that the component registry returns an object both by the class it was registered under
 * and by an interface it implements, that it returns the core the start registered, and that it
 * returns null for a class that was never registered.
 */
package co.brimevio.plus.internal

import co.brimevio.plus.component.AppComponent
import co.brimevio.plus.messages.device.NetworkMessage
import co.brimevio.plus.startBrimevio
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ComponentLocatorTest {
    interface Api
    class Component : Api, Injectable
    class Unregistered

    @Test
    fun findsComponentsByTheTypeTheyWereRegisteredUnderOrImplement() {
        // The start registered the core, and the device messages reach it through the registry.
        val core = startBrimevio()
        // The message yields exactly one value and no error, so the core is reachable through the
        // registry before this test registers anything.
        NetworkMessage().collectData().test().assertNoErrors().assertValueCount(1)

        val component = Component()
        ComponentLocator.register("test", Component::class.java, component)
        assertSame(component, ComponentLocator.getComponent(Component::class.java))
        // The object is found by the Api interface it implements and not only by its own class,
        // and it is the same instance.
        assertSame(component, ComponentLocator.find<Api>())
        assertSame(core, ComponentLocator.get(AppComponent::class.java))
        // Unregistered is never passed to register, so get answers null rather than throwing.
        assertNull(ComponentLocator.get(Unregistered::class.java))
    }
}

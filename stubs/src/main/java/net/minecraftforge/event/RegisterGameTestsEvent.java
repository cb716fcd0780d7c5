// Stand-in for Forge 47 (net.minecraftforge.event.RegisterGameTestsEvent): collects the game-test classes mods register.
package net.minecraftforge.event;

import java.util.ArrayList;
import java.util.List;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public class RegisterGameTestsEvent extends Event implements IModBusEvent {
    private final List<Class<?>> testClasses = new ArrayList<>();
    public RegisterGameTestsEvent() {}
    /**
     * Keeps the class itself here; Forge registers each of its declared methods instead.
     */
    public void register(Class<?> testClass) { if (!testClasses.contains(testClass)) testClasses.add(testClass); }
    public List<Class<?>> getTestClasses() { return List.copyOf(testClasses); }
}

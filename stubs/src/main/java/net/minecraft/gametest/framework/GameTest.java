// Stand-in for Minecraft 1.20.1 (net.minecraft.gametest.framework.GameTest, with Forge's templateNamespace): written from the mod's callers.
package net.minecraft.gametest.framework;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD) @Retention(RetentionPolicy.RUNTIME)
public @interface GameTest {
    int m_177042_() default 100;
    String m_177046_() default "";
    String templateNamespace() default "";
}

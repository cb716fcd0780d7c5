// Stand-in for Forge 47 (net.minecraftforge.gametest.PrefixGameTestTemplate): whether template names get the class-name prefix.
package net.minecraftforge.gametest;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME) @Target({ ElementType.TYPE, ElementType.METHOD })
public @interface PrefixGameTestTemplate {
    boolean value() default true;
}

// Stand-in for Forge 47 (net.minecraftforge.fml.util.ObfuscationReflectionHelper): SRG-named reflection on the stand-in classes.
package net.minecraftforge.fml.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Names are used as given; Forge's helper first maps SRG names to runtime names.
 */
public class ObfuscationReflectionHelper {
    public static <T> Field findField(Class<? super T> clazz, String fieldName) {
        try { Field f = clazz.getDeclaredField(fieldName); f.setAccessible(true); return f; }
        catch (Exception e) { throw new UnableToFindFieldException(e); }
    }
    public static Method findMethod(Class<?> clazz, String methodName, Class<?>... parameterTypes) {
        try { Method m = clazz.getDeclaredMethod(methodName, parameterTypes); m.setAccessible(true); return m; }
        catch (Exception e) { throw new UnableToFindMethodException(e); }
    }
    public static class UnableToFindFieldException extends RuntimeException {
        public UnableToFindFieldException(Exception e) { super(e); }
    }
    public static class UnableToFindMethodException extends RuntimeException {
        public UnableToFindMethodException(Throwable failed) { super(failed); }
    }
}

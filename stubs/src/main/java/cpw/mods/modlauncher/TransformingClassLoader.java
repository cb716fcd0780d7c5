// Stand-in for ModLauncher's game class loader: loads Minecraft, Forge and mod classes itself and lets Mixin transform them.
package cpw.mods.modlauncher;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;

import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class TransformingClassLoader extends URLClassLoader {
    static { ClassLoader.registerAsParallelCapable(); }
    private static final String[] SHARED={"java.","javax.","jdk.","sun.","com.sun.","org.spongepowered.","org.objectweb.","org.slf4j.","com.google.","io.netty.","org.lwjgl.","org.joml.","net.jodah.","com.electronwill.","org.junit.","org.opentest4j.","org.apiguardian.","cpw.mods.modlauncher."};
    volatile IMixinTransformer transformer;
    public TransformingClassLoader(URL[] urls, ClassLoader parent){super(urls,parent);}
    @Override public void addURL(URL url){super.addURL(url);}
    static boolean shared(String name){for(String p:SHARED)if(name.startsWith(p))return true;return false;}
    /**
     * Child-first by name prefix: classes outside the shared prefixes are defined here, and the
     * parent is asked only when this loader cannot find them, unlike ModLauncher, whose loader
     * resolves classes through module layers.
     */
    @Override protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if(shared(name))return super.loadClass(name,resolve);
        synchronized(getClassLoadingLock(name)){
            Class<?> c=findLoadedClass(name);
            if(c==null){try{c=findClass(name);}catch(ClassNotFoundException e){c=getParent().loadClass(name);}}
            if(resolve)resolveClass(c);return c;
        }
    }
    @Override protected Class<?> findClass(String name) throws ClassNotFoundException {
        URL url=findResource(name.replace('.','/')+".class");
        if(url==null)throw new ClassNotFoundException(name);
        byte[] bytes;try(InputStream in=url.openStream()){bytes=in.readAllBytes();}catch(IOException e){throw new ClassNotFoundException(name,e);}
        IMixinTransformer t=transformer;if(t!=null)bytes=t.transformClassBytes(name,name,bytes);
        int dot=name.lastIndexOf('.');if(dot>0&&getDefinedPackage(name.substring(0,dot))==null)try{definePackage(name.substring(0,dot),null,null,null,null,null,null,null);}catch(IllegalArgumentException ignored){}
        return defineClass(name,bytes,0,bytes.length);
    }
    @Override public URL getResource(String name){URL u=findResource(name);return u!=null?u:super.getResource(name);}
}

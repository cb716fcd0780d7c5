// Stand-in for ModLauncher's launch: builds the game class loader over the stand-in host and the jars of <gameDir>/mods, starts Mixin, then runs the game's main inside that loader.
package cpw.mods.modlauncher;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class Launch {
    public static void main(String main, String[] args) throws Exception {
        if(Launch.class.getClassLoader().getClass()==TransformingClassLoader.class)throw new IllegalStateException("already launched");
        Path gameDir=gameDir(args);List<URL> urls=new ArrayList<>();urls.add(Launch.class.getProtectionDomain().getCodeSource().getLocation());
        urls.addAll(jars(gameDir.resolve("mods")));
        TransformingClassLoader loader=new TransformingClassLoader(urls.toArray(URL[]::new),Launch.class.getClassLoader());
        MixinHost.loader=loader;System.setProperty("mixin.service",MixinHost.class.getName());
        MixinBootstrap.init();MixinEnvironment.getDefaultEnvironment().setSide(main.contains(".client.")?MixinEnvironment.Side.CLIENT:MixinEnvironment.Side.SERVER);
        Thread.currentThread().setContextClassLoader(loader);
        loader.loadClass(main).getMethod("main",String[].class).invoke(null,(Object)args);
    }
    /** The mod loader hands over each mod jar it found and the Mixin configs the jars name; Mixin then applies them to the classes loaded from here on. */
    public static void addMod(Path jar, List<String> mixinConfigs) throws ReflectiveOperationException, IOException {
        ((TransformingClassLoader)Thread.currentThread().getContextClassLoader()).addURL(jar.toUri().toURL());
        for(String config:mixinConfigs)Mixins.addConfiguration(config);
    }
    public static void startGame() throws ReflectiveOperationException {
        Method phase=MixinEnvironment.class.getDeclaredMethod("gotoPhase",MixinEnvironment.Phase.class);phase.setAccessible(true);
        phase.invoke(null,MixinEnvironment.Phase.INIT);phase.invoke(null,MixinEnvironment.Phase.DEFAULT);
    }
    public static Path gameDir(String[] args){for(int i=0;i+1<args.length;i++)if(args[i].equals("--gameDir"))return Path.of(args[i+1]).toAbsolutePath();return Path.of("").toAbsolutePath();}
    static List<URL> jars(Path dir) throws IOException {
        List<URL> out=new ArrayList<>();if(!Files.isDirectory(dir))return out;
        try(Stream<Path> s=Files.list(dir)){for(Path p:s.filter(p->p.toString().endsWith(".jar")).sorted().toList())out.add(p.toUri().toURL());}
        return out;
    }
}

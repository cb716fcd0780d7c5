// Stand-in for Forge 47 (net.minecraftforge.fml.ModLoader + FML's discovery): finds the mods as FML does, constructs them and fires the mod-bus events.
package net.minecraftforge.fml;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;
import cpw.mods.modlauncher.Launch;
import cpw.mods.modlauncher.api.ITransformationService;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.nio.file.*;
import java.util.*;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterGameTestsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.fml.loading.ImmediateWindowHandler;
import net.minecraftforge.fml.loading.progress.ProgressMeter;
import net.minecraftforge.fml.loading.progress.StartupNotificationManager;
import net.minecraftforge.forgespi.locating.IModLocator;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;
import org.objectweb.asm.*;
import org.slf4j.Logger;

public final class ModLoader {
    private static final Logger LOGGER = LogUtils.getLogger();
    private record ModFile(Path jar, Path root, String modId, String version) {}
    private static final List<ModFile> FILES = new ArrayList<>();
    private static final List<ModContainer> MODS = new ArrayList<>();
    private static List<Class<?>> gameTests = List.of();

    /** FML's discovery: early display, transformation services and mod locators found in mods/, mods.toml, Mixin configs. */
    public static void discover(Dist dist, String[] args) throws Exception {
        Path gameDir=Launch.gameDir(args);FMLEnvironment.dist=dist;FMLPaths.loadAbsolutePaths(gameDir);
        if(dist==Dist.CLIENT)try{ImmediateWindowHandler.load(args);}catch(Exception|LinkageError e){LOGGER.warn("Early display unavailable: {}",e.toString());}
        ClassLoader loader=Thread.currentThread().getContextClassLoader();
        // Calls initialize before onLoad, with a null environment and no other services;
        // ModLauncher calls onLoad first and passes its IEnvironment and the other services'
        // names.
        for(ITransformationService service:services(ITransformationService.class,loader)){LOGGER.info("Transformation service {} loaded",service.name());service.initialize(null);service.onLoad(null,Set.of());}
        List<Path> candidates=new ArrayList<>();
        try(Stream<Path> s=Files.list(Files.createDirectories(gameDir.resolve("mods")))){candidates.addAll(s.filter(p->p.toString().endsWith(".jar")).sorted().toList());}
        for(IModLocator locator:services(IModLocator.class,loader)){
            locator.initArguments(Map.of());
            for(IModLocator.ModFileOrException f:locator.scanMods()){if(f.ex()!=null)throw new IllegalStateException("Mod locator "+locator.name()+" failed",f.ex());candidates.add(f.file());LOGGER.info("Mod locator {} found {}",locator.name(),f.file());}
        }
        for(Path jar:candidates){
            Path root=FileSystems.newFileSystem(jar).getPath("/");Path toml=root.resolve("META-INF/mods.toml");if(!Files.exists(toml))continue;
            CommentedConfig config;try(Reader r=Files.newBufferedReader(toml)){config=new TomlParser().parse(r);}
            List<String> mixins=new ArrayList<>();try(JarFile j=new JarFile(jar.toFile())){String m=j.getManifest()==null?null:j.getManifest().getMainAttributes().getValue("MixinConfigs");if(m!=null)for(String c:m.split(","))mixins.add(c.trim());}
            Launch.addMod(jar,mixins);
            // The version is kept as written in mods.toml; FML replaces ${file.jarVersion} with
            // the jar manifest's Implementation-Version.
            for(CommentedConfig mod:config.<List<CommentedConfig>>get("mods")){FILES.add(new ModFile(jar,root,mod.get("modId"),String.valueOf(mod.<Object>get("version"))));LOGGER.info("Found mod {} {} in {}",mod.<String>get("modId"),mod.<Object>get("version"),jar.getFileName());}
        }
        Launch.startGame();
    }
    /** Mod construction and the common mod-bus events, as FML's loading stages fire them. */
    public static void load() throws Exception {
        ProgressMeter progress=StartupNotificationManager.addProgressBar("Mod construction",FILES.size()); // as FML, shown by the early display
        for(ModFile file:FILES){
            progress.label("Constructing "+file.modId);progress.increment();
            ModContainer c=new ModContainer(file.modId,file.version);ModList.get().add(c);MODS.add(c);ModLoadingContext.get().setActiveContainer(c);
            List<String[]> subscribers=new ArrayList<>();String modClass=scan(file,subscribers);
            // A constructor's exception propagates at once here; FML catches it as a mod loading
            // error and reports such errors together.
            Class.forName(modClass,true,Thread.currentThread().getContextClassLoader()).getConstructor().newInstance();
            for(String[] s:subscribers)if(s[1].contains(FMLEnvironment.dist.name())){Class<?> cls=Class.forName(s[0]);(s[2].equals("MOD")?c.getEventBus():MinecraftForge.EVENT_BUS).register(cls);}
        }
        // After construction only registry, attribute-creation and game-test events reach the mod
        // buses here; FML also posts the construct, common setup, side setup,
        // inter-mod-communication and load-complete events.
        progress.complete();
        for(var registry:ForgeRegistries.all())post(new RegisterEvent(registry));
        var attributes=new LinkedHashMap<net.minecraft.world.entity.EntityType<? extends net.minecraft.world.entity.LivingEntity>,net.minecraft.world.entity.ai.attributes.AttributeSupplier>();
        post(new EntityAttributeCreationEvent(attributes));attributes.forEach(DefaultAttributes::put);
        RegisterGameTestsEvent tests=new RegisterGameTestsEvent();post(tests);gameTests=tests.getTestClasses();
        if(!gameTests.isEmpty())LOGGER.info("Game test classes registered: {}",gameTests.stream().map(Class::getSimpleName).toList());
        loadConfigs(FMLPaths.GAMEDIR.get().resolve("config"),ModConfig.Type.COMMON);
        if(FMLEnvironment.dist==Dist.CLIENT)loadConfigs(FMLPaths.GAMEDIR.get().resolve("config"),ModConfig.Type.CLIENT);
        // Translations are read here from the vanilla and mod en_us.json files; FML's loader reads
        // no language files.
        try(Reader r=new java.io.InputStreamReader(ModLoader.class.getResourceAsStream("/assets/minecraft/lang/en_us.json"),java.nio.charset.StandardCharsets.UTF_8)){JsonParser.parseReader(r).getAsJsonObject().entrySet().forEach(e->Component.LANGUAGE.put(e.getKey(),e.getValue().getAsString()));}
        for(ModFile f:FILES)try(Stream<Path> langs=Files.exists(f.root.resolve("assets"))?Files.list(f.root.resolve("assets")):Stream.empty()){
            for(Path ns:langs.toList()){Path lang=ns.resolve("lang/en_us.json");if(!Files.exists(lang))continue;
                try(Reader r=Files.newBufferedReader(lang)){JsonObject o=JsonParser.parseReader(r).getAsJsonObject();o.entrySet().forEach(e->Component.LANGUAGE.put(e.getKey(),e.getValue().getAsString()));}}
        }
    }
    /** The services that load; those of other launchers on the class path (e.g. Mixin's own ModLauncher service) fail to and are left out, as their environment is absent. */
    private static <T> List<T> services(Class<T> type, ClassLoader loader){
        List<T> out=new ArrayList<>();Iterator<T> it=ServiceLoader.load(type,loader).iterator();
        while(true)try{if(!it.hasNext())return out;out.add(it.next());}catch(ServiceConfigurationError e){LOGGER.debug("Skipping service: {}",e.getMessage());}
    }
    public static void post(Event event){for(ModContainer c:MODS){ModLoadingContext.get().setActiveContainer(c);c.getEventBus().post(event);}}
    /** Loads the configs of one type from dir (Forge: COMMON/CLIENT from config/, SERVER from the world's serverconfig/). */
    public static void loadConfigs(Path dir, ModConfig.Type type){for(ModContainer c:MODS)for(ModConfig config:c.getConfigs())if(config.getType()==type)config.load(dir);}
    public static void unloadConfigs(ModConfig.Type type){for(ModContainer c:MODS)for(ModConfig config:c.getConfigs())if(config.getType()==type)config.unload();}
    /** The mods' resources of one pack type (assets for the client, data for the server). */
    public static ResourceManager resources(PackType type){return new MultiPackResourceManager(type,FILES.stream().map(ModFile::root).distinct().toList());}

    private static String scan(ModFile file, List<String[]> subscribers) throws IOException {
        String[] mod={null};
        try(Stream<Path> s=Files.walk(file.root)){for(Path p:s.filter(p->p.toString().endsWith(".class")).toList())try(InputStream in=Files.newInputStream(p)){
            new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9){
                String name;
                @Override public void visit(int v,int a,String n,String sig,String sup,String[] i){name=n.replace('/','.');}
                @Override public AnnotationVisitor visitAnnotation(String desc,boolean visible){
                    if(desc.equals("Lnet/minecraftforge/fml/common/Mod;"))return new AnnotationVisitor(Opcodes.ASM9){@Override public void visit(String k,Object v){if(k.equals("value")&&file.modId.equals(v))mod[0]=name;}};
                    if(!desc.equals("Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;"))return null;
                    // The annotation's modid is not read here, so every subscriber class under
                    // this jar's root is registered with this mod; FML skips those whose modid
                    // attribute names another mod.
                    String[] sub={name,"CLIENT,DEDICATED_SERVER","FORGE"};subscribers.add(sub);boolean[] dists={false};
                    return new AnnotationVisitor(Opcodes.ASM9){
                        @Override public void visitEnum(String k,String d,String v){if(k.equals("bus"))sub[2]=v;}
                        @Override public AnnotationVisitor visitArray(String k){return !k.equals("value")?null:new AnnotationVisitor(Opcodes.ASM9){@Override public void visitEnum(String n,String d,String v){sub[1]=dists[0]?sub[1]+","+v:v;dists[0]=true;}};}
                    };
                }
            },ClassReader.SKIP_CODE);
        }}
        if(mod[0]==null)throw new IllegalStateException("No @Mod class for "+file.modId);
        return mod[0];
    }
}

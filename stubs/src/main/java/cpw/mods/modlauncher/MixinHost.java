// Stand-in for ModLauncher's Mixin service: hands the real Mixin library the game classes and its transformer to the game class loader.
package cpw.mods.modlauncher;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IMixinInternal;
import org.spongepowered.asm.service.IPropertyKey;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinServiceAbstract;

public final class MixinHost extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider, IGlobalPropertyService {
    static TransformingClassLoader loader;
    private static final Map<String,Object> PROPERTIES=new ConcurrentHashMap<>();
    private record Key(String name) implements IPropertyKey {}
    /**
     * Reports "PHE host" as its name, where ModLauncher's Mixin service reports "ModLauncher".
     */
    @Override public String getName(){return "PHE host";}
    @Override public boolean isValid(){return loader!=null;}
    @Override public void offer(IMixinInternal internal){if(internal instanceof IMixinTransformerFactory f)loader.transformer=f.createTransformer();super.offer(internal);}
    @Override public IClassProvider getClassProvider(){return this;}
    @Override public IClassBytecodeProvider getBytecodeProvider(){return this;}
    @Override public ITransformerProvider getTransformerProvider(){return null;}
    @Override public IClassTracker getClassTracker(){return null;}
    @Override public IMixinAuditTrail getAuditTrail(){return null;}
    @Override public Collection<String> getPlatformAgents(){return List.of();}
    @Override public IContainerHandle getPrimaryContainer(){return new ContainerHandleVirtual(getName());}
    @Override public InputStream getResourceAsStream(String name){return loader.getResourceAsStream(name);}
    @Override public URL[] getClassPath(){return loader.getURLs();}
    @Override public Class<?> findClass(String name) throws ClassNotFoundException{return Class.forName(name,true,loader);}
    @Override public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException{return Class.forName(name,initialize,loader);}
    @Override public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException{return Class.forName(name,initialize,MixinHost.class.getClassLoader());}
    @Override public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException{return getClassNode(name,true,0);}
    @Override public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException{return getClassNode(name,runTransformers,0);}
    /**
     * The runTransformers argument is ignored, so the node is always read from the untransformed
     * class file. ModLauncher's bytecode provider can return the transformed class when asked.
     */
    @Override public ClassNode getClassNode(String name, boolean runTransformers, int flags) throws ClassNotFoundException, IOException{
        try(InputStream in=loader.getResourceAsStream(name.replace('.','/')+".class")){if(in==null)throw new ClassNotFoundException(name);ClassNode node=new ClassNode();new ClassReader(in).accept(node,flags);return node;}
    }
    @Override public IPropertyKey resolveKey(String name){return new Key(name);}
    @SuppressWarnings("unchecked") @Override public <T> T getProperty(IPropertyKey key){return (T)PROPERTIES.get(((Key)key).name);}
    @Override public void setProperty(IPropertyKey key, Object value){PROPERTIES.put(((Key)key).name,value);}
    @SuppressWarnings("unchecked") @Override public <T> T getProperty(IPropertyKey key, T def){return (T)PROPERTIES.getOrDefault(((Key)key).name,def);}
    @Override public String getPropertyString(IPropertyKey key, String def){Object v=PROPERTIES.get(((Key)key).name);return v==null?def:v.toString();}
}

// Stand-in for Fabric Loader's Mixin service (like MixinServiceKnot): feeds the real sponge-mixin and defines the mixed classes; not the real loader.
package host;

import com.google.gson.JsonObject;
import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinService;
import org.spongepowered.asm.service.MixinServiceAbstract;

public final class MixinServiceHost extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider {
    // A loaded class of each package whose classes mixins target: the mixed classes are defined beside it.
    private static final Map<String, String> LOOKUP_CLASSES = Map.of("net.minecraft", "net.minecraft.class_2960");
    private static final String MIXIN_ANNOTATION = "Lorg/spongepowered/asm/mixin/Mixin;";

    /**
     * Mixins are applied eagerly here: each target class named by the configs is transformed once
     * and defined up front, whereas Fabric's Knot applies mixins as its class loader loads each
     * class.
     */
    static void apply(List<String> configs) throws Exception {
        if (configs.isEmpty()) {
            return;
        }
        MixinBootstrap.init();
        for (String config : configs) {
            Mixins.addConfiguration(config);
        }
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        MixinServiceHost service = (MixinServiceHost) MixinService.getService();
        IMixinTransformer transformer = service.getInternal(IMixinTransformerFactory.class).createTransformer();

        Map<String, byte[]> mixed = new LinkedHashMap<>();
        for (String config : configs) {
            for (String target : targets(service, config)) {
                if (!mixed.containsKey(target)) {
                    mixed.put(target, transformer.transformClassBytes(target, target, service.readClass(target)));
                }
            }
        }
        Set<String> defined = new LinkedHashSet<>();
        for (String target : mixed.keySet()) {
            define(target, mixed, defined);
        }
    }

    private static Set<String> targets(MixinServiceHost service, String config) throws Exception {
        JsonObject json = Main.readJson(config);
        String pkg = json.has("package") ? json.get("package").getAsString() + "." : "";
        Set<String> targets = new LinkedHashSet<>();
        for (String array : new String[] {"mixins", "client", "server"}) {
            for (String mixin : Main.strings(json.getAsJsonArray(array))) {
                ClassNode node = service.getClassNode(pkg + mixin);
                List<AnnotationNode> annotations = new ArrayList<>();
                if (node.invisibleAnnotations != null) {
                    annotations.addAll(node.invisibleAnnotations);
                }
                if (node.visibleAnnotations != null) {
                    annotations.addAll(node.visibleAnnotations);
                }
                for (AnnotationNode annotation : annotations) {
                    if (!MIXIN_ANNOTATION.equals(annotation.desc) || annotation.values == null) {
                        continue;
                    }
                    for (int i = 0; i < annotation.values.size(); i += 2) {
                        String key = (String) annotation.values.get(i);
                        for (Object value : (List<?>) annotation.values.get(i + 1)) {
                            if ("value".equals(key)) {
                                targets.add(((Type) value).getClassName());
                            } else if ("targets".equals(key)) {
                                targets.add(((String) value).replace('/', '.'));
                            }
                        }
                    }
                }
            }
        }
        return targets;
    }

    // Supertypes that are targets too are defined first, so the JVM never loads them unmixed.
    private static void define(String name, Map<String, byte[]> mixed, Set<String> defined) throws Exception {
        if (!defined.add(name)) {
            return;
        }
        byte[] bytes = mixed.get(name);
        ClassReader reader = new ClassReader(bytes);
        List<String> supers = new ArrayList<>(List.of(reader.getInterfaces()));
        if (reader.getSuperName() != null) {
            supers.add(reader.getSuperName());
        }
        for (String s : supers) {
            String dotted = s.replace('/', '.');
            if (mixed.containsKey(dotted)) {
                define(dotted, mixed, defined);
            }
        }
        String pkg = name.substring(0, Math.max(0, name.lastIndexOf('.')));
        String lookupClass = LOOKUP_CLASSES.get(pkg);
        if (lookupClass == null) {
            throw new IllegalStateException("no lookup class for package " + pkg + " (mixin target " + name + ")");
        }
        Class<?> neighbour = Class.forName(lookupClass, false, Main.loader());
        // The mixed bytes are defined into the loader and package of that neighbour class, while
        // Knot defines transformed classes through its own class loader.
        MethodHandles.privateLookupIn(neighbour, MethodHandles.lookup()).defineClass(bytes);
    }

    byte[] readClass(String name) throws ClassNotFoundException, IOException {
        String path = name.replace('.', '/') + ".class";
        try (InputStream in = Main.loader().getResourceAsStream(path)) {
            if (in == null) {
                throw new ClassNotFoundException(name);
            }
            return in.readAllBytes();
        }
    }

    @Override
    public String getName() {
        return "HostStandIn";
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public MixinEnvironment.CompatibilityLevel getMinCompatibilityLevel() {
        return MixinEnvironment.CompatibilityLevel.JAVA_8;
    }

    @Override
    public MixinEnvironment.CompatibilityLevel getMaxCompatibilityLevel() {
        return MixinEnvironment.CompatibilityLevel.JAVA_17;
    }

    @Override
    public IClassProvider getClassProvider() {
        return this;
    }

    @Override
    public IClassBytecodeProvider getBytecodeProvider() {
        return this;
    }

    @Override
    public ITransformerProvider getTransformerProvider() {
        return null;
    }

    @Override
    public IClassTracker getClassTracker() {
        return null;
    }

    @Override
    public IMixinAuditTrail getAuditTrail() {
        return null;
    }

    @Override
    public Collection<String> getPlatformAgents() {
        return List.of();
    }

    @Override
    public IContainerHandle getPrimaryContainer() {
        // A virtual container stands in here, whereas Knot returns a URI handle for the code
        // source holding its service.
        return new ContainerHandleVirtual(getName());
    }

    @Override
    public InputStream getResourceAsStream(String name) {
        return Main.loader().getResourceAsStream(name);
    }

    @Override
    public URL[] getClassPath() {
        return new URL[0];
    }

    @Override
    public Class<?> findClass(String name) throws ClassNotFoundException {
        return Class.forName(name, true, Main.loader());
    }

    @Override
    public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException {
        return Class.forName(name, initialize, Main.loader());
    }

    @Override
    public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException {
        return Class.forName(name, initialize, Main.loader());
    }

    @Override
    public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException {
        return getClassNode(name, true, 0);
    }

    @Override
    public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException {
        return getClassNode(name, runTransformers, 0);
    }

    @Override
    public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags)
            throws ClassNotFoundException, IOException {
        ClassNode node = new ClassNode();
        new ClassReader(readClass(name)).accept(node, readerFlags);
        return node;
    }
}

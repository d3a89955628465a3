// Stand-in host (Forge, GregTech CEu Modern and Jade loading a mod): finds the mod's classes by
// their annotations, constructs the mod, fires the events its listeners wait for and registers
// its Jade plugins.
package standin;

import java.lang.annotation.Annotation;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import com.gregtechceu.gtceu.api.GTCEuAPI;
import com.gregtechceu.gtceu.api.cover.CoverDefinition;
import com.gregtechceu.gtceu.api.registry.GTRegistries;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.ClassNode;

import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;
import snownee.jade.impl.WailaRegistration;

public final class Boot {

    public static final WailaRegistration JADE = new WailaRegistration();

    private static boolean booted;

    private Boot() {}

    public static synchronized void boot() throws Exception {
        // Only the first call fills the registries, buses and JADE; later calls return at once.
        if (booted) {
            return;
        }
        booted = true;
        ForgeRegistries.FLUIDS.register(new ResourceLocation("gtceu", "lubricant"), new Fluid());
        ForgeRegistries.FLUIDS.register(new ResourceLocation("minecraft", "water"), new Fluid());

        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        for (Class<?> mod : annotated(Mod.class)) {
            Language.load(mod.getAnnotation(Mod.class).value());
            mod.getDeclaredConstructor().newInstance();
        }
        // Subscribers go to the Forge bus unless the annotation names the mod bus; unlike Forge,
        // modid is not matched to a loaded mod.
        for (Class<?> subscriber : annotated(Mod.EventBusSubscriber.class)) {
            boolean forge = subscriber.getAnnotation(Mod.EventBusSubscriber.class).bus() == Mod.EventBusSubscriber.Bus.FORGE;
            (forge ? MinecraftForge.EVENT_BUS : modBus).register(subscriber);
        }

        modBus.post(new RegisterEvent(ForgeRegistries.ITEMS));
        modBus.post(new RegisterEvent(Registries.f_279569_));
        modBus.post(new GTCEuAPI.RegisterEvent<>(GTRegistries.COVERS, CoverDefinition.class));
        FMLLoadCompleteEvent loadComplete = new FMLLoadCompleteEvent();
        modBus.post(loadComplete);
        loadComplete.runEnqueuedWork();

        // Each plugin gets both registrations on one object, where Jade calls registerClient only
        // on the client.
        for (Class<?> plugin : annotated(WailaPlugin.class)) {
            IWailaPlugin instance = (IWailaPlugin) plugin.getDeclaredConstructor().newInstance();
            instance.register(JADE);
            instance.registerClient(JADE);
        }
    }

    /** The classes with the annotation in the class path entry of mods.toml, read so that no other (no mixin) loads. */
    private static List<Class<?>> annotated(Class<? extends Annotation> annotation) throws Exception {
        Path root = Path.of(ClassLoader.getSystemResource("META-INF/mods.toml").toURI()).getParent().getParent();
        String descriptor = Type.getDescriptor(annotation);
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                ClassNode node = new ClassNode();
                new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                if (node.visibleAnnotations != null
                        && node.visibleAnnotations.stream().anyMatch(found -> found.desc.equals(descriptor))) {
                    classes.add(Class.forName(node.name.replace('/', '.')));
                }
            }
        }
        return classes;
    }
}

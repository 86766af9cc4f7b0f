// Stand-in for Forge's FMLJavaModLoadingContext: holds the mod event bus of the one mod loaded.
package net.minecraftforge.fml.javafmlmod;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.IEventBus;

public class FMLJavaModLoadingContext {
    /**
     * One context for the whole process, where Forge gives each loading mod its own context.
     */
    private static final FMLJavaModLoadingContext CONTEXT = new FMLJavaModLoadingContext();
    private final List<Consumer<Object>> listeners = new ArrayList<>();
    private final IEventBus modEventBus = new IEventBus() {
        public void addListener(Consumer<Object> listener) {
            listeners.add(listener);
        }

        public void post(Object event) {
            listeners.forEach(listener -> listener.accept(event));
        }
    };

    public static FMLJavaModLoadingContext get() {
        return CONTEXT;
    }

    public IEventBus getModEventBus() {
        return modEventBus;
    }
}

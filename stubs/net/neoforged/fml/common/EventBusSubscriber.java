// Stand-in for NeoForge's @EventBusSubscriber: marks a class whose static listeners go on the event bus.
package net.neoforged.fml.common;

public @interface EventBusSubscriber {
    String modid();
}

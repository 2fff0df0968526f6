// Stand-in for the dedicated server's start: loads the mod, then posts the event it listens to.
package net.minecraft.server;

import java.nio.file.Path;

import com.syvador.lockdown.LockDown;
import com.syvador.lockdown.ServerEventHandler;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;

public class Main {
    public static void main(String[] args) {
        // Takes the directory as the first argument; Minecraft's Main parses named options
        // instead.
        start(new MinecraftServer(Path.of(args[0]), args.length > 1 ? args[1] : "world", true));
    }

    public static void start(MinecraftServer server) {
        new LockDown(new ModContainer(LockDown.MODID, server.getServerDirectory().resolve("config")));
        IEventBus bus = BusBuilder.builder().build();
        bus.register(ServerEventHandler.class);
        bus.post(new ServerAboutToStartEvent(server));
    }
}

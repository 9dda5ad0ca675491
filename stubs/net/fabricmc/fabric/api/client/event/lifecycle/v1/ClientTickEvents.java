// Stand-in for Fabric API's ClientTickEvents: the event fired at the end of each client tick.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.client.Minecraft;

public final class ClientTickEvents {

    public interface EndTick {

        void onEndTick(Minecraft client);
    }

    public static final class Event {

        private final List<EndTick> listeners = new CopyOnWriteArrayList<>();

        /**
         * Unlike Fabric API's Event, no phased registration is offered.
         */
        public void register(EndTick listener) {
            listeners.add(listener);
        }

        public EndTick invoker() {
            return client -> listeners.forEach(listener -> listener.onEndTick(client));
        }
    }

    public static final Event END_CLIENT_TICK = new Event();

    private ClientTickEvents() {}
}

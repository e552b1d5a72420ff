// Stand-in for the game's ClientPacketListener: the connection only hands on the registries of the world.
package net.minecraft.client.multiplayer;

import net.minecraft.core.RegistryAccess;

public class ClientPacketListener {
    private final RegistryAccess registryAccess;

    public ClientPacketListener(RegistryAccess registryAccess) {
        this.registryAccess = registryAccess;
    }

    public RegistryAccess m_105152_() {
        return registryAccess;
    }
}

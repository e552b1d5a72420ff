// Stand-in for the game's RepositorySource: hands packs to the pack repository.
package net.minecraft.server.packs.repository;

import java.util.function.Consumer;

@FunctionalInterface
public interface RepositorySource {
    void loadPacks(Consumer<Pack> consumer);
}

// Stand-in for Fabric API's PlayerLookup: every player of the entity's world tracks it.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Collection;

import net.minecraft.class_1297;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/** Players that see an entity. */
public final class PlayerLookup {
    private PlayerLookup() {}

    public static Collection<class_3222> tracking(class_1297 entity) {
        // Every player in the world, not only those within tracking range as in Fabric.
        return ((class_3218) entity.method_37908()).method_18456();
    }
}

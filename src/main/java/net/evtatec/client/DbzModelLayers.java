/*
 * Holds the layer id evtatec:frieza with layer name main, which the client entrypoint pairs with
 * FriezaModel's layer factory.
 */
package net.evtatec.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_5601;

/** Model layers of the mod's entity models. */
@Environment(EnvType.CLIENT)
public final class DbzModelLayers {
    private DbzModelLayers() {
    }

    public static final class_5601 FRIEZA = new class_5601(class_2960.method_60655("evtatec", "frieza"), "main");
}

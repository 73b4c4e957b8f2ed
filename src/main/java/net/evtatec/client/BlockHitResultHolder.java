package net.evtatec.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_243;

/** Where the chase camera's clip ray stopped (outside the mixin package, which Mixin reserves). */
@Environment(EnvType.CLIENT)
public final class BlockHitResultHolder {
    public final boolean hit;
    public final class_243 location;
    public BlockHitResultHolder(boolean hit, class_243 location) {
        this.hit = hit;
        this.location = location;
    }
}

// Stand-in for Minecraft 1.21.1 net.minecraft.particle.ParticleTypes (intermediary class_2398).
package net.minecraft;

public final class class_2398 {
    public static final class_2400 field_11207 = new class_2400(), field_11216 = new class_2400(),
            field_11236 = new class_2400(), field_11249 = new class_2400(), field_17909 = new class_2400(),
            field_22246 = new class_2400();
}

// Stand-in for Minecraft 1.21.1 net.minecraft.command.CommandRegistryAccess (intermediary class_7157); holds nothing here.
package net.minecraft;

/** Registry access handed to command registration. */
public interface class_7157 {
}

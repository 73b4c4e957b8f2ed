// Stand-in for Minecraft 1.21.1 net.minecraft.block.entity.BlockEntity (intermediary class_2586); no block has one here.
package net.minecraft;

/** A block entity. */
public abstract class class_2586 {
}

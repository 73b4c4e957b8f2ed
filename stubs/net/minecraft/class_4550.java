// Stand-in for Minecraft 1.21.1 net.minecraft.predicate.BlockPredicate (intermediary class_4550).
package net.minecraft;

import java.util.Optional;

public record class_4550(Optional<class_6885<class_2248>> blocks, Optional<?> state, Optional<?> nbt) {
    /** Stand-in: whether the state's block is in the block set (state and nbt predicates unused). */
    public boolean test(class_2680 s) {
        return blocks.map(set -> set.contains(s.method_26204())).orElse(true);
    }
}

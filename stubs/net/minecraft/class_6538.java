// Stand-in for Minecraft 1.21.1 net.minecraft.item.BlockPredicatesChecker (intermediary class_6538).
package net.minecraft;

import java.util.List;

public final class class_6538 {
    private final List<class_4550> predicates;

    public class_6538(List<class_4550> predicates, boolean showInTooltip) {
        this.predicates = predicates;
    }

    /** Stand-in: whether any predicate matches (adventure-mode "may break"). */
    public boolean test(class_2680 state) {
        return predicates.stream().anyMatch(p -> p.test(state));
    }
}

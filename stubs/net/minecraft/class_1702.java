// Stand-in for Minecraft 1.21.1 net.minecraft.entity.player.HungerManager (intermediary class_1702).
package net.minecraft;

public class class_1702 {
    private int foodLevel = 20;
    private float exhaustion;

    /**
     * Only exhaustion to food; no saturation, regeneration or starvation.
     */
    public void method_7588(class_1657 player) {
        if (exhaustion > 4) {
            exhaustion -= 4;
            foodLevel = Math.max(foodLevel - 1, 0);
        }
    }

    public int method_7586() { return foodLevel; }

    public void method_7583(float exhaustion) { this.exhaustion += exhaustion; }
}

package net.evtatec.entity;

import java.util.UUID;

import net.evtatec.dbz.EncounterManager;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2945;

/**
 * Aura visual for the player's Super Saiyan form. Follows its owning player and
 * removes itself once the owner is gone or the form is no longer active.
 */
public class SsjAuraEntity extends class_1297 {

    private UUID ownerId;

    public SsjAuraEntity(class_1299<? extends SsjAuraEntity> type, class_1937 level) {
        super(type, level);
        this.field_5985 = true;
    }

    public void setOwner(class_1657 player) {
        this.ownerId = player.method_5667();
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {}

    @Override
    public void method_5773() {
        super.method_5773();
        if (this.method_37908().method_8608()) {
            return;
        }
        class_1657 owner = this.ownerId == null ? null : this.method_37908().method_18470(this.ownerId);
        if (owner == null || !EncounterManager.isSuperSaiyanActive(owner)) {
            this.method_31472();
            return;
        }
        // Follow the player's feet each tick so the aura tracks their position.
        this.method_5814(owner.method_23317(), owner.method_23318(), owner.method_23321());
    }

    @Override protected void method_5652(class_2487 tag) {
        if (this.ownerId != null) {
            tag.method_25927("Owner", this.ownerId);
        }
    }

    @Override protected void method_5749(class_2487 tag) {
        if (tag.method_25928("Owner")) {
            this.ownerId = tag.method_25926("Owner");
        }
    }
}

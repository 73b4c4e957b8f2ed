/*
 * Shows an end-of-fight screen whose heading and colour depend on whether the player won, along
 * with the elapsed fight time. Its two buttons each send an action request to the server and then
 * close the screen.
 */
package net.evtatec.client;

import net.evtatec.net.DbzNetworking;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class ResultsScreen extends class_437 {
    private final boolean victory;
    private final int elapsedSeconds;

    public ResultsScreen(boolean victory, int elapsedSeconds) {
        super(class_2561.method_43470(victory ? "Victory!" : "Defeated"));
        this.victory = victory;
        this.elapsedSeconds = elapsedSeconds;
    }

    @Override
    protected void method_25426() {
        int cx = this.field_22789 / 2;
        int cy = this.field_22790 / 2;
        // Both buttons are 100 wide, with a 10-pixel gap centred on cx: Restart spans cx-105 to
        // cx-5, and Exit Arena spans cx+5 to cx+105.
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Restart"), b -> {
            ClientPlayNetworking.send(
                new DbzNetworking.AbilityRequestPayload(DbzNetworking.ACT_RESTART));
            // Passing null closes this screen right after the request is sent, without waiting for
            // any reply.
            this.field_22787.method_1507(null);
        }).method_46434(cx - 105, cy + 20, 100, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Exit Arena"), b -> {
            ClientPlayNetworking.send(
                new DbzNetworking.AbilityRequestPayload(DbzNetworking.ACT_EXIT));
            this.field_22787.method_1507(null);
        }).method_46434(cx + 5, cy + 20, 100, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 g, int mx, int my, float pt) {
        super.method_25394(g, mx, my, pt);
        int cx = this.field_22789 / 2;
        int cy = this.field_22790 / 2;
        g.method_25300(this.field_22793, victory ? "FRIEZA DEFEATED!" : "GOKU FALLS...", cx, cy - 40,
            victory ? 0xFFFFDD33 : 0xFFFF6666);
        // For example, 125 seconds gives 2 minutes and 5 seconds, shown as 2:05 because %02d pads
        // the seconds to two digits.
        int mins = elapsedSeconds / 60;
        int secs = elapsedSeconds % 60;
        g.method_25300(this.field_22793, String.format("Time: %d:%02d", mins, secs), cx, cy - 20, 0xFFCCCCCC);
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}

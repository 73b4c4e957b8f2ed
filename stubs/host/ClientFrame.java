// Stand-in frame of the Minecraft client for the host: camera, HUD, entities and open screen, printed as lines.
package host;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.class_1007;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_4184;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_5617;
import net.minecraft.class_765;
import net.minecraft.class_7923;
import net.minecraft.class_897;

public final class ClientFrame {
    private static final class_5617.class_5618 CONTEXT = new class_5617.class_5618();
    private static final Map<class_1299<?>, class_897<class_1297>> RENDERERS = new HashMap<>();
    private static class_329 hud;
    private static class_1007 playerRenderer;

    public static List<String> render(class_310 mc, float tickDelta) {
        List<String> out = new ArrayList<>();
        class_4184 camera = mc.field_1773.method_19418();
        camera.method_19321(mc.field_1687, mc.field_1724, false, false, tickDelta);
        class_243 cam = camera.method_19326();
        out.add(String.format("camera %.2f %.2f %.2f %.1f %.1f", cam.field_1352, cam.field_1351, cam.field_1350,
                camera.method_19330(), camera.method_19329()));
        // All drawing goes into one fixed 320 by 240 context, whatever window size the game would
        // use.
        class_332 context = new class_332(320, 240);
        if (hud == null) {
            hud = new class_329(mc);
        }
        hud.method_1753(context, ignoreFreeze -> tickDelta);
        for (class_1297 entity : mc.field_1687.method_27909()) {
            class_897<class_1297> renderer = renderer(entity.method_5864());
            // Types without a registered renderer factory, and entities outside the fixed 64 * 64
            // bound from the camera, are skipped, rather than culled by view as the game does.
            if (renderer != null && entity.method_19538().method_1025(cam) <= 64 * 64) {
                out.add("entity " + class_7923.field_41177.method_10221(entity.method_5864()) + " texture "
                        + draw(renderer, entity, tickDelta));
            }
        }
        if (playerRenderer == null) {
            playerRenderer = new class_1007(CONTEXT);
        }
        out.add("skin " + draw((class_897) playerRenderer, mc.field_1724, tickDelta));
        class_437 screen = mc.field_1755;
        if (screen != null) {
            screen.method_25394(context, 0, 0, tickDelta);
            out.add("screen \"" + screen.method_25440().getString() + "\"");
            for (class_4185 button : screen.method_25396()) {
                out.add("button \"" + button.method_25369().getString() + "\"");
            }
        }
        out.addAll(context.calls);
        return out;
    }

    @SuppressWarnings("unchecked")
    private static class_897<class_1297> renderer(class_1299<?> type) {
        class_5617<?> factory = EntityRendererRegistry.get(type);
        return factory == null ? null : RENDERERS.computeIfAbsent(type, t -> (class_897<class_1297>) factory.create(CONTEXT));
    }

    /** Renders one entity into a recorder: "texture vertices n height maxY-minY". */
    private static String draw(class_897<class_1297> renderer, class_1297 entity, float tickDelta) {
        float[] s = {0, Float.MAX_VALUE, -Float.MAX_VALUE};
        class_4588 recorder = new class_4588() {
            @Override
            public class_4588 method_22912(float x, float y, float z) {
                s[0]++;
                s[1] = Math.min(s[1], y);
                s[2] = Math.max(s[2], y);
                return this;
            }
        };
        // Every entity gets the same fixed light value, and every render layer maps to one
        // recorder.
        renderer.method_3936(entity, entity.method_36454(), tickDelta, new class_4587(), layer -> recorder, class_765.field_32767);
        return renderer.method_3931(entity) + " vertices " + (int) s[0]
                + String.format(" height %.2f", s[0] == 0 ? 0 : s[2] - s[1]);
    }

    // Stand-in: presses the open screen's button with this label.
    public static boolean click(class_310 mc, String label) {
        if (mc.field_1755 != null) {
            for (class_4185 button : mc.field_1755.method_25396()) {
                if (button.method_25369().getString().equals(label)) {
                    button.method_25306();
                    return true;
                }
            }
        }
        return false;
    }
}

// Stand-in for Minecraft 1.21.1 net.minecraft.client.world.ClientWorld (intermediary class_638); mirrors a server world.
package net.minecraft;

public class class_638 extends class_1937 {
    private class_1937 source;

    public class_638(class_1937 source) {
        super(source.method_27983());
        this.source = source;
    }

    // Stand-in: the host switches the mirrored server world.
    public void setSource(class_1937 source) {
        this.source = source;
    }

    @Override
    public boolean method_8608() {
        return true;
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        return source.method_8320(pos);
    }

    @Override
    public Iterable<class_1297> method_27909() {
        return source.method_27909();
    }
}

// Stand-in for Minecraft 1.21.1 net.minecraft.network.codec.PacketCodecs (intermediary class_9135).
package net.minecraft;

public final class class_9135 {
    public static final class_9139<class_2540, Boolean> field_48547 = class_9139.of(class_2540::readBoolean, class_2540::writeBoolean);
    public static final class_9139<class_2540, Byte> field_48548 = class_9139.of(class_2540::readByte, (buf, b) -> buf.method_52997(b));
    public static final class_9139<class_2540, Integer> field_48550 = class_9139.of(class_2540::method_10816, class_2540::method_10804);
    public static final class_9139<class_2540, Float> field_48552 = class_9139.of(class_2540::readFloat, class_2540::method_52941);
    public static final class_9139<class_2540, Double> field_48553 = class_9139.of(class_2540::readDouble, class_2540::method_52940);
}

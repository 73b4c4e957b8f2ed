// Stand-in for Minecraft 1.21.1 net.minecraft.network.PacketByteBuf (intermediary class_2540): a growable byte buffer.
package net.minecraft;

import java.util.Arrays;

public class class_2540 {
    private byte[] data = new byte[32];
    private int writeIndex, readIndex;

    public class_2540 method_52997(int b) {
        if (writeIndex == data.length) data = Arrays.copyOf(data, data.length * 2);
        data[writeIndex++] = (byte) b;
        return this;
    }

    public byte readByte() {
        if (readIndex >= writeIndex) throw new IndexOutOfBoundsException("read past end of buffer");
        return data[readIndex++];
    }

    private class_2540 put(long v, int bytes) {
        for (int s = bytes * 8 - 8; s >= 0; s -= 8) method_52997((int) (v >> s));
        return this;
    }

    private long get(int bytes) {
        long v = 0;
        while (bytes-- > 0) v = v << 8 | readByte() & 0xFF;
        return v;
    }

    public class_2540 writeBoolean(boolean b) {
        return method_52997(b ? 1 : 0);
    }

    public boolean readBoolean() {
        return readByte() != 0;
    }

    public class_2540 method_52941(float f) {
        return put(Float.floatToIntBits(f), 4);
    }

    public float readFloat() {
        return Float.intBitsToFloat((int) get(4));
    }

    public class_2540 method_52940(double d) {
        return put(Double.doubleToLongBits(d), 8);
    }

    public double readDouble() {
        return Double.longBitsToDouble(get(8));
    }

    public class_2540 method_10804(int v) {
        while ((v & ~0x7F) != 0) {
            method_52997(v & 0x7F | 0x80);
            v >>>= 7;
        }
        return method_52997(v);
    }

    /**
     * No length limit: Minecraft throws once a VarInt runs past five bytes, while this keeps
     * reading.
     */
    public int method_10816() {
        int v = 0, shift = 0;
        byte b;
        do {
            b = readByte();
            v |= (b & 0x7F) << shift;
            shift += 7;
        } while (b < 0);
        return v;
    }
}

// Stand-in for Minecraft's PacketByteBuf (class_2540): only the calls made, over a netty buffer; not the real game.
package net.minecraft;

import io.netty.buffer.ByteBuf;

public class class_2540 {
    private final ByteBuf parent;

    public class_2540(ByteBuf parent) {
        this.parent = parent;
    }

    public class_2540 writeLong(long value) {
        parent.writeLong(value);
        return this;
    }

    public long readLong() {
        return parent.readLong();
    }

    public class_2540 copy() {
        return new class_2540(parent.copy());
    }
}

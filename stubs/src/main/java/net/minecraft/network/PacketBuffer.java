// Stand-in for Minecraft's PacketBuffer: writes into a netty ByteBuf, the members the mod and the stand-ins call.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

public class PacketBuffer {

    private final ByteBuf buf;

    public PacketBuffer(ByteBuf buf) {
        this.buf = buf;
    }

    public void writeBoolean(boolean value) {
        this.buf.writeBoolean(value);
    }

    public void writeByte(int value) {
        this.buf.writeByte(value);
    }

    /** Writes a string as a VarInt byte length, then its UTF-8 bytes. */
    public void func_180714_a(String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        int length = bytes.length;
        while ((length & ~0x7F) != 0) {
            this.buf.writeByte(length & 0x7F | 0x80);
            length >>>= 7;
        }
        this.buf.writeByte(length);
        this.buf.writeBytes(bytes);
    }
}

// Plain stand-in for the game's FriendlyByteBuf, not the class itself: a growable byte array
// with a write and a read position; ints big-endian, strings as a VarInt byte length and UTF-8.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class FriendlyByteBuf {
    private byte[] bytes = new byte[64];
    private int writerIndex;
    private int readerIndex;

    public FriendlyByteBuf writeInt(int value) {
        for (int shift = 24; shift >= 0; shift -= 8) {
            put(value >>> shift);
        }
        return this;
    }

    public int readInt() {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            value = value << 8 | get();
        }
        return value;
    }

    public FriendlyByteBuf m_130070_(String value) { return m_130072_(value, 32767); }

    public FriendlyByteBuf m_130072_(String value, int maxLength) {
        byte[] utf = value.getBytes(StandardCharsets.UTF_8);
        if (value.length() > maxLength || utf.length > maxLength * 3) {
            // The game throws an EncoderException here, not IllegalArgumentException.
            throw new IllegalArgumentException("String too big (" + value.length() + " > " + maxLength + ")");
        }
        writeVarInt(utf.length);
        for (byte b : utf) {
            put(b);
        }
        return this;
    }

    public String m_130136_(int maxLength) {
        int length = readVarInt();
        if (length > maxLength * 3 || length < 0 || length > writerIndex - readerIndex) {
            // The game throws a DecoderException for a bad string length, not
            // IllegalStateException.
            throw new IllegalStateException("Received string byte length " + length + " is not allowed (max "
                    + maxLength + " chars)");
        }
        String value = new String(bytes, readerIndex, length, StandardCharsets.UTF_8);
        readerIndex += length;
        if (value.length() > maxLength) {
            throw new IllegalStateException("Received string longer than allowed (" + value.length() + " > "
                    + maxLength + ")");
        }
        return value;
    }

    private void writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            put(value & 0x7F | 0x80);
            value >>>= 7;
        }
        put(value);
    }

    private int readVarInt() {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            int b = get();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
        throw new IllegalStateException("VarInt too big");
    }

    private void put(int b) {
        if (writerIndex == bytes.length) {
            bytes = Arrays.copyOf(bytes, bytes.length * 2);
        }
        bytes[writerIndex++] = (byte) b;
    }

    private int get() {
        if (readerIndex >= writerIndex) {
            throw new IndexOutOfBoundsException("Read past the end of the buffer");
        }
        return bytes[readerIndex++] & 0xFF;
    }
}

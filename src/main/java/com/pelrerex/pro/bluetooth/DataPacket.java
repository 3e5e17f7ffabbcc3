/*
 * Declares the frame model for device messages: a head, a typed message body and a CRC32, with
 * abstract steps that check and parse an incoming buffer or fill and write an outgoing one. Every
 * part's parseBuffer and fillBuffer take the buffer and hand it back, so reads and writes can be
 * chained part after part from the buffer's current position. The concrete packets decide the byte
 * order and which parts appear.
 */
package com.pelrerex.pro.bluetooth;

import java.nio.ByteBuffer;

/**
 * A frame exchanged with a device: the buffer it is read from or written to, its head, its
 * message and the CRC32 carried with it. Each device's packet class sets the wire layout.
 */
public abstract class DataPacket {
    public ByteBuffer buffer;
    public PacketHead head;
    public PacketBody msg;
    public int crc32;

    public abstract boolean check(ByteBuffer buffer);

    public abstract boolean parse(ByteBuffer buffer);

    public abstract ByteBuffer parseBuffer(ByteBuffer buffer);

    public abstract boolean fill(byte btType, byte btSeq);

    public abstract ByteBuffer fillBuffer(ByteBuffer buffer);

    /** A part of a frame. Reading or writing leaves the buffer as it is unless a part overrides it. */
    public static class BasePacket {
        public ByteBuffer parseBuffer(ByteBuffer buffer) {
            return buffer;
        }

        public ByteBuffer fillBuffer(ByteBuffer buffer) {
            return buffer;
        }
    }

    public static class PacketHead extends BasePacket {
        public byte version;
        public byte type;
        public byte senquence;
    }

    /** The message: its type byte and the content that follows it. */
    public abstract static class PacketBody {
        public byte type;
        public BasePacket content;

        public PacketBody() {
        }

        public PacketBody(byte type, BasePacket content) {
            this.type = type;
            this.content = content;
        }

        /**
         * The head is passed in so that a body can choose its layout from the head's fields.
         */
        public abstract ByteBuffer parseBuffer(PacketHead head, ByteBuffer buffer);

        public abstract ByteBuffer fillBuffer(PacketHead head, ByteBuffer buffer);
    }

    /** The summary of a firmware update: its length and the CRC32s of its description and binary. */
    public static class UpdateSummary extends BasePacket {
        /**
         * It keeps BasePacket's pass-through methods, so parseBuffer and fillBuffer leave these
         * three ints neither read nor written.
         */
        public int length;
        public int desCrc32;
        public int binCrc32;

        public UpdateSummary() {
        }

        public UpdateSummary(int length, int desCrc32, int binCrc32) {
            this.length = length;
            this.desCrc32 = desCrc32;
            this.binCrc32 = binCrc32;
        }
    }

    /** A response that carries one result-code byte. */
    public static class MsgResultCodeResponse extends BasePacket {
        public byte btRspCode;

        @Override
        public ByteBuffer parseBuffer(ByteBuffer buffer) {
            // Reads the single byte at the buffer's position and moves the position on by one;
            // with no byte left it throws BufferUnderflowException.
            this.btRspCode = buffer.get();
            return buffer;
        }
    }
}

/*
 * Checks MilkyPacket in both directions against frames built by hand: frame assembles head,
 * content, CRC32 and trailer as the device sends them, filled serialises a request through fill,
 * and parsed feeds a frame to parseBuffer, giving null where parsing refuses it.
 */
package com.pelrerex.pro.bluetooth.milky;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelrerex.pro.bluetooth.DataPacket;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.zip.CRC32;

public class MilkyPacketTest {
    private static final byte[] TRAILER = { '$', '_', '@', '-' };

    /** head and body as the device sends them, then their CRC32 and the trailer. */
    private static byte[] frame(int headType, int msgType, int... content) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The eight head bytes; only headType, the second, and msgType, the last, vary.
        for (int b : new int[] { 0, headType, 1, 0, 5, 0, 10, msgType }) {
            out.write(b);
        }
        for (int b : content) {
            out.write(b);
        }
        CRC32 crc = new CRC32();
        crc.update(out.toByteArray());
        // CRC32 of head and content, written big-endian as ByteBuffer does by default; the int
        // cast keeps all 32 bits.
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
        out.writeBytes(TRAILER);
        return out.toByteArray();
    }

    private static byte[] filled(byte msgType, DataPacket.BasePacket content, byte headType, byte seq) {
        MilkyPacket packet = new MilkyPacket();
        packet.msg = new MilkyPacket.MilkyPacketBody(msgType, content);
        packet.fill(headType, seq);
        // Only up to the limit, the bytes that fill wrote.
        return Arrays.copyOf(packet.buffer.array(), packet.buffer.limit());
    }

    private static MilkyPacket parsed(byte[] frame) {
        MilkyPacket packet = new MilkyPacket();
        packet.buffer = ByteBuffer.wrap(frame);
        return packet.parseBuffer(packet.buffer) == null ? null : packet;
    }

    @Test
    public void fillWritesHeadTypeContentCrcAndTrailer() {
        byte[] history = filled(MilkyPacket.PacketMsgType.MAT_SDCCP_MSG_HISTORY_SUMM_DATA,
                new MilkyPacket.MilkyHistoryQueryReq(0x01020304, 0x05060708), (byte) 1, (byte) 5);
        // 8 head bytes, two 4-byte ints of content, 4 CRC bytes and 4 trailer bytes make 24.
        assertEquals(24, history.length);
        assertArrayEquals(frame(1, 0x50, 1, 2, 3, 4, 5, 6, 7, 8), history);

        MilkyPacket.WeekBase week = new MilkyPacket.WeekBase();
        week.bMON = true;
        week.bFRI = true;
        week.bSUN = true;
        byte[] sleep = filled(MilkyPacket.PacketMsgType.MAT_SDCCP_MSG_SLEEP_CFG,
                new MilkyPacket.MilkySetSleepCfgReq(new MilkyPacket.SleepCfg((byte) 22, (byte) 30, (short) 480, week)),
                (byte) 1, (byte) 5);
        // 480 is written big-endian as 0x01, 0xE0, and 0x51 sets bits 0, 4 and 6 for bMON, bFRI
        // and bSUN, matching the toString checked below.
        assertArrayEquals(frame(1, 0x21, 1, 22, 30, 0x01, 0xE0, 0x51), sleep);
    }

    @Test
    public void checkVerifiesTheCrc() {
        byte[] frame = frame(3, 0x40, 0, 1);
        MilkyPacket packet = new MilkyPacket();
        assertTrue(packet.check(ByteBuffer.wrap(frame)));
        // Index 9 is the second content byte; changing it from 1 to 2 leaves the CRC stale.
        frame[9] = 2;
        assertFalse(packet.check(ByteBuffer.wrap(frame)));
    }

    @Test
    public void receivedFramesAreReadIntoTheirResponses() {
        // Content byte 0 stays 0, since the last test shows a non-zero one stops parsing; the name
        // starts at 1, the id at 15, and model and version are big-endian shorts at 29 and 31.
        int[] device = new int[43];
        device[1] = 'M';
        device[15] = 'K';
        device[29] = 0;
        device[30] = 10; // model
        device[32] = 3; // version
        byte[] frame = frame(3, 0x11, device);
        MilkyPacket packet = parsed(frame);
        MilkyPacket.DeviceInfo info = ((MilkyPacket.MilkyDeviceInfoRsp) packet.msg.content).xDeviceInfo;
        assertEquals('M', info.xDeviceName[0]);
        assertEquals('K', info.xDeviceId[0]);
        assertEquals(10, info.usModel);
        assertEquals(3, info.usVerCode);
        // crc32 holds the four bytes just before the four-byte trailer.
        assertEquals(ByteBuffer.wrap(frame).getInt(frame.length - 8), packet.crc32);

        MilkyPacket.MilkySleepCfgRsp sleep = (MilkyPacket.MilkySleepCfgRsp) parsed(
                frame(3, 0x21, 0, 0, 22, 30, 0x01, 0xE0, 0x51)).msg.content;
        assertEquals(22, sleep.xCfg.btHour);
        assertEquals(480, sleep.xCfg.usCount);
        assertEquals("1,0,0,0,1,0,1", sleep.xCfg.xWeek.toString());

        // After a 0 and the count 2, each summary takes eight bytes; the second's 0,0,2,0 reads as
        // 512, its step as 30 and its 0,4 as 4.
        MilkyPacket.MilkyHistoryQueryRsp history = (MilkyPacket.MilkyHistoryQueryRsp) parsed(
                frame(1, 0x50, 0, 2, 0, 0, 1, 0, 60, 0, 8, 1, 0, 0, 2, 0, 30, 0, 4, 0)).msg.content;
        assertEquals(2, history.count);
        MilkyPacket.MilkyHistorySummary second = (MilkyPacket.MilkyHistorySummary) history.responseMsg[1];
        assertEquals(512, second.startTime);
        assertEquals(30, second.timeStep);
        assertEquals(4, second.recordCount);

        MilkyPacket.MilkyCollectStatusRsp collect = (MilkyPacket.MilkyCollectStatusRsp) parsed(
                frame(3, 0x42, 0, 1, 0, 0, 0, 9, 0xFF, 0xFF)).msg.content;
        // 0,0,0,9 reads as 9 and 0xFF,0xFF as 65535, so the count is unsigned.
        assertEquals(9, collect.startTime);
        assertEquals(65535, collect.countTime);

        MilkyPacket result = parsed(frame(0, 0x20, 4));
        assertEquals(4, ((DataPacket.MsgResultCodeResponse) result.msg.content).btRspCode);
    }

    @Test
    public void nonOkCodeStopsAndBadFramesGiveNull() {
        MilkyPacket packet = parsed(frame(3, 0x11, 4, 1, 2, 3));
        assertNull(((MilkyPacket.MilkyDeviceInfoRsp) packet.msg.content).xDeviceInfo);
        // Position 9: the 8 head bytes and the code byte, with nothing after them read.
        assertEquals(9, packet.buffer.position());

        // Code 0 but only three content bytes, too few for the device info.
        assertNull(parsed(frame(3, 0x11, 0, 1, 2, 3)));
        assertNull(parsed(frame(2, 0x11, 0)));
    }
}

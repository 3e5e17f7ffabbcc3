/*
 * Builds and reads framed messages for a device protocol on top of DataPacket. A frame is a 7-byte
 * head, a one-byte message type, a type-specific payload, a CRC32 of everything before it, and
 * four fixed trailer bytes. fill writes head and body through fillBuffer, then appends the CRC and
 * trailer and trims the limit. parseBuffer reads the head from offset 0, lets MilkyPacketBody pick
 * a payload class from the head type and message type, and reads the stored CRC without checking
 * it; check recomputes the CRC on its own. Payload classes read or write their fields in order on
 * the shared buffer, so each class's field order is its wire layout.
 */
package com.pelrerex.pro.bluetooth.milky;

import com.pelrerex.pro.bluetooth.DataPacket;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.zip.CRC32;

public class MilkyPacket extends DataPacket {

    /**
     * The default capacity of 1024 bytes must hold the whole frame, including CRC and trailer; a
     * larger payload makes the puts in fill throw BufferOverflowException.
     */
    public MilkyPacket() {
        this.buffer = ByteBuffer.allocate(1024);
        // Every short and int written into the frame, including the CRC, goes out high byte first.
        this.buffer.order(ByteOrder.BIG_ENDIAN);
    }

    public MilkyPacket(int capacity) {
        this.buffer = ByteBuffer.allocate(capacity);
        this.buffer.order(ByteOrder.BIG_ENDIAN);
    }

    /**
     * Meant for a buffer already closed by fill, whose limit then marks the end of the frame.
     */
    public boolean check() {
        return check(this.buffer);
    }

    /**
     * Needs a buffer with an accessible backing array whose data starts at array offset 0, and a
     * limit of at least 8. The CRC covers bytes 0 to limit-9 and is compared with the int at
     * limit-8; the last 4 bytes are neither covered nor compared. Example: a 21-byte frame is
     * hashed over bytes 0-12 and checked against bytes 13-16. A null buffer gives false.
     */
    @Override
    public boolean check(ByteBuffer buffer) {
        if (buffer != null) {
            CRC32 crc32Val = new CRC32();
            crc32Val.update(buffer.array(), 0, buffer.limit() - 8);
            // The int cast keeps the low 32 bits, so two signed ints are compared. For a CRC of
            // 0xCBF43926, getValue() gives 3421780262 and the cast gives -873187034, which is what
            // getInt returns for the bytes CB F4 39 26.
            return (int) crc32Val.getValue() == buffer.getInt(buffer.limit() - 8);
        }
        return false;
    }

    /**
     * Returns true for any non-null buffer, whatever parseBuffer returns, so a frame with an
     * unknown head type still reports true here.
     */
    @Override
    public boolean parse(ByteBuffer buffer) {
        if (buffer != null) {
            parseBuffer(buffer);
            return true;
        }
        return false;
    }

    /**
     * Replaces head and msg with fresh objects on every call, so nothing from an earlier parse
     * survives.
     */
    @Override
    public ByteBuffer parseBuffer(ByteBuffer buffer) {
        this.head = new MilkyPacketHead();
        this.msg = new MilkyPacketBody();

        // The head parse moves to position 0 and leaves the position at 7, which is exactly where
        // the body reads its type byte.
        this.head.parseBuffer(buffer);

        // Null comes back when the head type is not 0, 1 or 3, or when the payload runs past the
        // limit; crc32 then keeps its earlier value.
        if (this.msg.parseBuffer(head, buffer) == null) {
            return null;
        }

        // An absolute read, so the position is not moved; it assumes the same 8-byte tail (CRC
        // then trailer) that check uses.
        this.crc32 = buffer.getInt(buffer.limit() - 8);

        return buffer;
    }

    /**
     * msg must already hold a body with non-null content, because only the head is rebuilt here.
     * Example with a MilkySetUserCfgReq body: 7 head bytes plus 1 type byte plus 5 payload bytes
     * give position 13, the CRC fills 13-16, the trailer fills 17-20, and the limit ends at 21.
     */
    @Override
    public boolean fill(byte btType, byte btSeq) {
        this.head = new MilkyPacketHead(btType, btSeq);
        this.buffer.position(0);
        this.fillBuffer(this.buffer);

        // Hashes head and body only, from offset 0 up to the current position, the same range
        // check later recomputes as limit minus 8.
        CRC32 crc32Val = new CRC32();
        crc32Val.update(this.buffer.array(), 0, this.buffer.position());
        this.crc32 = (int) crc32Val.getValue();
        this.buffer.putInt(this.crc32);
        // The trailer comes after the CRC and is not part of it.
        this.buffer.put(new byte[] { '$', '_', '@', '-' });
        // Trimming the limit makes the buffer end exactly at the frame's last byte, which check
        // relies on.
        this.buffer.limit(this.buffer.position());
        return true;
    }

    /**
     * Writes head and body only; the CRC and trailer are added by fill.
     */
    @Override
    public ByteBuffer fillBuffer(ByteBuffer buffer) {
        buffer.position(0);
        this.head.fillBuffer(buffer);
        this.msg.fillBuffer(this.head, buffer);
        return buffer;
    }

    /** 命令 **/
    protected static class PacketMsgType {
        /** 心跳 */
        public static final byte MAT_SDCCP_MSG_HEARTBEAT = 0x00;

        /** 校时 */
        public static final byte MAT_SDCCP_MSG_TIME_SYNC = 0x10;
        /** 获取设备信息 */
        public static final byte MAT_SDCCP_MSG_DEVICE_INFO = 0x11;
        /** 获取设备版本信息 */
        public static final byte MAT_SDCCP_MSG_DEVICE_VER = 0x12;

        /** 用户配置 */
        public static final byte MAT_SDCCP_MSG_USER_CFG = 0x20;
        /** 监测配置 */
        public static final byte MAT_SDCCP_MSG_SLEEP_CFG = 0x21;
        /** 闹钟配置 */
        public static final byte MAT_SDCCP_MSG_SET_ALARM_CFG = 0x22;

        /**
         * Of these, 0x40, 0x41 and 0x42 get their own response classes in MilkyPacketBody, while
         * 0x30 falls to the default MsgResultCodeResponse.
         */
        public static final byte MAT_SDCCP_MSG_COLLECT_STATUS_CHANGE = 0x30;
        public static final byte MAT_SDCCP_MSG_BATTARY_QUERY = 0x40;
        public static final byte MAT_SDCCP_MSG_SLEEPSTATE_QUERY = 0x41;
        public static final byte MAT_SDCCP_MSG_COLLECTSTATE_QUERY = 0x42;

        /** 历史摘要 */
        public static final byte MAT_SDCCP_MSG_HISTORY_SUMM_DATA = 0x50;
        /** 历史详细 */
        public static final byte MAT_SDCCP_MSG_HISTORY_DETAIL_DATA = 0x51;

        /**
         * Neither code has a case in MilkyPacketBody's switch, so a reply of either type is read
         * as MsgResultCodeResponse.
         */
        public static final byte MAT_SDCCP_MSG_UPDATE_SUMM_DATA = 0x52;
        public static final byte MAT_SDCCP_MSG_UPDATE_DETAIL_DATA = 0x53;
    }

    protected static class ParamType {
        public static final byte MAT_SDCCP_PARAM_COLLECT_STOP = 0;
        public static final byte MAT_SDCCP_PARAM_COLLECT_START = 1;
    }

    /** 错误码 */
    protected static class ErrType {
        /**
         * The response classes compare their first byte with MAT_SDCCP_ERR_CODE_OK and read the
         * remaining fields only on a match; any other code leaves those fields at their defaults
         * or null.
         */
        public static final byte MAT_SDCCP_ERR_UNKNOWN = -1;
        public static final byte MAT_SDCCP_ERR_CODE_OK = 0;
        public static final byte MAT_SDCCP_ERR_TYPE = 1;
        public static final byte MAT_SDCCP_ERR_PARAM = 2;
        public static final byte MAT_SDCCP_ERR_NOTLOGIN = 3;
        public static final byte MAT_SDCCP_ERR_NODATA = 4;

        public static final byte MAT_SDCCP_ERR_MODEL = 5;
        public static final byte MAT_SDCCP_ERR_UPDATE_CHECK = 6;
        public static final byte MAT_SDCCP_ERR_DEV_INFO = 7;
    }

    /** 设备型号 */
    public static class ModelType {
        /**
         * Carried as a big-endian short in the head; init puts MD_MODEL_BLE_B100 into every
         * outgoing head.
         */
        public static final short MD_MODEL_BLE_RESTON = 1;
        public static final short MD_MODEL_NOX = 2;
        public static final short MD_MODEL_BLE_SP = 3;
        public static final short MD_MODEL_WIFI_RESTON = 4;
        public static final short MD_MODEL_BLE_MAT_ONE = 5;
        public static final short MD_MODEL_WIFI_MAT_ONE = 6;
        public static final short MD_MODEL_BLE_MAT_TWO = 7;
        public static final short MD_MODEL_WIFI_MAT_TWO = 8;
        public static final short MD_MODEL_BLE_RESTON2 = 9;
        public static final short MD_MODEL_BLE_B100 = 10;
    }

    /**
     * Head layout: version, type, count, index and sequence as single bytes, then the model as a
     * short.
     */
    protected static class MilkyPacketHead extends DataPacket.PacketHead {
        /**
         * Five single bytes plus one two-byte short give 7.
         */
        public static final int SIZE = 7;
        public byte btCount;
        public byte btIndex;
        public short usModel;

        public MilkyPacketHead() {
        }

        public MilkyPacketHead(byte type, byte senquence) {
            this.init(type, senquence);
        }

        /**
         * Every head built this way has version 0, count 1 and index 0; only the type and sequence
         * come from the caller.
         */
        public void init(byte type, byte senquence) {
            this.version = 0x00;
            this.type = type;
            this.btCount = 1;
            this.btIndex = 0;
            this.senquence = senquence;
            this.usModel = ModelType.MD_MODEL_BLE_B100;
        }

        @Override
        public ByteBuffer parseBuffer(ByteBuffer buffer) {
            // Always reads from offset 0, whatever the caller's position, and leaves the position
            // at 7.
            buffer.position(0);
            this.version = buffer.get();
            this.type = buffer.get();
            this.btCount = buffer.get();
            this.btIndex = buffer.get();
            this.senquence = buffer.get();
            this.usModel = buffer.getShort();

            return buffer;
        }

        @Override
        public ByteBuffer fillBuffer(ByteBuffer buffer) {
            buffer.position(0);
            // The version slot is written as a literal zero rather than from the version field;
            // heads made by init hold 0 there anyway.
            buffer.put((byte) 0);
            buffer.put(this.type);
            buffer.put(this.btCount);
            buffer.put(this.btIndex);
            buffer.put(this.senquence);
            buffer.putShort(this.usModel);
            return buffer;
        }
    }

    /**
     * Five bytes on the wire: hour, minute, a short count and the weekday bitmask from WeekBase.
     */
    protected static class SleepCfg extends BasePacket {
        public byte btHour;
        public byte btMin;
        public short usCount;
        public WeekBase xWeek;

        public SleepCfg() {
        }

        public SleepCfg(byte btHour, byte btMin, short usCount, WeekBase xWeek) {
            this.btHour = btHour;
            this.btMin = btMin;
            this.usCount = usCount;
            this.xWeek = xWeek;
        }

        @Override
        public ByteBuffer parseBuffer(ByteBuffer buffer) {
            this.btHour = buffer.get();
            this.btMin = buffer.get();
            this.usCount = buffer.getShort();
            // A new WeekBase is made on each parse rather than reusing the old one.
            this.xWeek = new WeekBase();
            this.xWeek.parse(buffer.get());
            return buffer;
        }

        @Override
        public ByteBuffer fillBuffer(ByteBuffer buffer) {
            buffer.put(this.btHour);
            buffer.put(this.btMin);
            buffer.putShort(this.usCount);
            // xWeek must be set before filling, otherwise getByte is called on null.
            buffer.put(this.xWeek.getByte());
            return buffer;
        }
    }

    /**
     * Maps a weekday bitmask to seven flags, bit 0 for Monday through bit 6 for Sunday; bit 7 is
     * ignored when parsing and never set by getByte.
     */
    protected static class WeekBase {
        public boolean bMON;
        public boolean bTUE;
        public boolean bWED;
        public boolean bTHU;
        public boolean bFRI;
        public boolean bSAT;
        public boolean bSUN;

        public WeekBase() {

        }

        /**
         * Example: 0x15 has bits 0, 2 and 4 set, so Monday, Wednesday and Friday become true and
         * the rest false.
         */
        public WeekBase parse(byte btWeek) {
            this.bMON = (btWeek & 0x01) != 0;
            this.bTUE = (btWeek & 0x02) != 0;
            this.bWED = (btWeek & 0x04) != 0;
            this.bTHU = (btWeek & 0x08) != 0;
            this.bFRI = (btWeek & 0x10) != 0;
            this.bSAT = (btWeek & 0x20) != 0;
            this.bSUN = (btWeek & 0x40) != 0;

            return this;
        }

        /**
         * The inverse of parse: Monday, Wednesday and Friday set give 0x01 | 0x04 | 0x10 = 0x15.
         */
        public byte getByte() {
            byte btVal = 0;
            btVal |= this.bMON ? 0x01 : 0x00;
            btVal |= this.bTUE ? 0x02 : 0x00;
            btVal |= this.bWED ? 0x04 : 0x00;
            btVal |= this.bTHU ? 0x08 : 0x00;
            btVal |= this.bFRI ? 0x10 : 0x00;
            btVal |= this.bSAT ? 0x20 : 0x00;
            btVal |= this.bSUN ? 0x40 : 0x00;

            return btVal;
        }

        /**
         * Flags in Monday-to-Sunday order; 0x15 prints as 1,0,1,0,1,0,0.
         */
        public String toString() {
            return (new StringBuilder()).append(bMON ? "1" : "0").append(",").append(bTUE ? "1" : "0").append(",")
                    .append(bWED ? "1" : "0").append(",").append(bTHU ? "1" : "0").append(",").append(bFRI ? "1" : "0")
                    .append(",").append(bSAT ? "1" : "0").append(",").append(bSUN ? "1" : "0").toString();
        }
    }

    /**
     * Fourteen bytes on the wire: a short version code, then the length and two CRC ints held in
     * UpdateSummary.
     */
    public static class MilkyUpdateSummary extends UpdateSummary {
        public short usVerCode; // 版本号

        public MilkyUpdateSummary() {
        }

        public MilkyUpdateSummary(short usVerCode, int length, int desCrc32, int binCrc32) {
            super(length, desCrc32, binCrc32);
            this.usVerCode = usVerCode;
        }

        @Override
        public ByteBuffer parseBuffer(ByteBuffer buffer) {
            this.usVerCode = buffer.getShort();
            this.length = buffer.getInt();
            this.desCrc32 = buffer.getInt();
            this.binCrc32 = buffer.getInt();
            return buffer;
        }

        @Override
        public ByteBuffer fillBuffer(ByteBuffer buffer) {
            buffer.putShort(usVerCode);
            buffer.putInt(length);
            buffer.putInt(desCrc32);
            buffer.putInt(binCrc32);
            return buffer;
        }
    }

    /**
     * The body is one message-type byte followed by the payload, and the head type decides how the
     * payload is read.
     */
    protected static class MilkyPacketBody extends PacketBody {
        public MilkyPacketBody() {
        }

        public MilkyPacketBody(byte type, BasePacket content) {
            super(type, content);
        }

        /** 解析消息体 */
        @Override
        public ByteBuffer parseBuffer(PacketHead head, ByteBuffer buffer) {
            // Read at the position left by the head parse, offset 7 in a full frame.
            this.type = buffer.get();

            // Head type 0 always gets the generic result response, whatever the message type;
            // types 1 and 3 go through the switch; any other head type stops parsing with null.
            if (head.type == 0) {
                /* 响应类型的消息 */
                this.content = new MsgResultCodeResponse();
            } else if (head.type == 3 || head.type == 1) {
                switch (this.type) {
                case PacketMsgType.MAT_SDCCP_MSG_DEVICE_INFO:
                    this.content = new MilkyDeviceInfoRsp();
                    break;
                case PacketMsgType.MAT_SDCCP_MSG_DEVICE_VER:
                    this.content = new MilkyGetDevVerInfoRsp();
                    break;

                case PacketMsgType.MAT_SDCCP_MSG_USER_CFG:
                    this.content = new MilkyUserCfgRsp();
                    break;
                case PacketMsgType.MAT_SDCCP_MSG_SLEEP_CFG:
                    this.content = new MilkySleepCfgRsp();
                    break;

                case PacketMsgType.MAT_SDCCP_MSG_BATTARY_QUERY:
                    this.content = new MilkyStatusRsp();
                    break;
                case PacketMsgType.MAT_SDCCP_MSG_SLEEPSTATE_QUERY:
                    this.content = new MilkySleepStatusRsp();
                    break;
                case PacketMsgType.MAT_SDCCP_MSG_COLLECTSTATE_QUERY:
                    this.content = new MilkyCollectStatusRsp();
                    break;
                case PacketMsgType.MAT_SDCCP_MSG_HISTORY_SUMM_DATA:
                    this.content = new MilkyHistoryQueryRsp();
                    break;
                case PacketMsgType.MAT_SDCCP_MSG_HISTORY_DETAIL_DATA:
                    this.content = new MilkyHistoryDetailQueryRsp();
                    break;

                // A reply to an alarm setting is read the same way as any unlisted type.
                case PacketMsgType.MAT_SDCCP_MSG_SET_ALARM_CFG:
                default:
                    this.content = new MsgResultCodeResponse();
                    break;
                }
            } else {
                return null;
            }

            // A short or malformed payload, for example a BufferUnderflowException from a read
            // past the limit, is turned into a null result rather than thrown to the caller.
            try {
                this.content.parseBuffer(buffer);
            } catch (Exception e) {
                return null;
            }

            return buffer;
        }

        @Override
        public ByteBuffer fillBuffer(PacketHead head, ByteBuffer buffer) {
            // The head is not used when writing; content must be non-null.
            buffer.put(this.type);
            this.content.fillBuffer(buffer);
            return buffer;
        }
    }

    /* 时间同步请求 */
    public static class MiklySetTimeSyncReq extends BasePacket {
        public int ulTimestamp; /**< 时间戳 */
        public int nTimezone; /**< 时区 */
        public byte btSpecial;
        public int nSpecialOfs;

        public MiklySetTimeSyncReq() {
        }

        public MiklySetTimeSyncReq(int ulTimestamp, int nTimezone, byte btSpecial, int nSpecialOfs) {
            this.ulTimestamp = ulTimestamp;
            this.nTimezone = nTimezone;

            this.btSpecial = btSpecial;
            this.nSpecialOfs = nSpecialOfs;
        }

        @Override
        public ByteBuffer fillBuffer(ByteBuffer buffer) {
            // Thirteen bytes: timestamp int, timezone int, one special byte, then the offset int.
            buffer.putInt(ulTimestamp);
            buffer.putInt(nTimezone);
            buffer.put(btSpecial);
            buffer.putInt(nSpecialOfs);
            return buffer;
        }
    }

    /* 获取设备信息 */
    protected static class DeviceInfo extends BasePacket {
        /**
         * Each array's length fixes how many bytes parseBuffer reads and fillBuffer writes; with
         * the default 14-byte arrays the block is 14+14+2+2+2+4+2+2 = 42 bytes.
         */
        public byte[] xDeviceName = new byte[14];
        public byte[] xDeviceId = new byte[14];
        public short usModel;
        public short usVerCode;
        public short usFactoryVerCode;
        public int ulFactoryTime;
        public short usFactoryID;
        public short usCoopId;

        public DeviceInfo() {

        }

        public DeviceInfo(byte[] xDeviceName, byte[] xDeviceId, short usModel, short usVerCode,
                short usFactoryVerCode, int ulFactoryTime, short usFactoryID, short usCoopId) {
            this.xDeviceName = xDeviceName;
            this.xDeviceId = xDeviceId;
            this.usModel = usModel;
            this.usVerCode = usVerCode;
            this.usFactoryVerCode = usFactoryVerCode;
            this.ulFactoryTime = ulFactoryTime;
            this.usFactoryID = usFactoryID;
            this.usCoopId = usCoopId;
        }

        @Override
        public ByteBuffer parseBuffer(ByteBuffer buffer) {
            // Reads into the existing arrays, so after the array constructor the read length
            // follows whatever arrays were passed in.
            buffer.get(xDeviceName);
            buffer.get(xDeviceId);
            this.usModel = buffer.getShort();
            this.usVerCode = buffer.getShort();
            this.usFactoryVerCode = buffer.getShort();
            this.ulFactoryTime = buffer.getInt();
            this.usFactoryID = buffer.getShort();
            this.usCoopId = buffer.getShort();
            return buffer;
        }

        @Override
        public ByteBuffer fillBuffer(ByteBuffer buffer) {
            buffer.put(xDeviceName);
            buffer.put(xDeviceId);
            buffer.putShort(this.usModel);
            buffer.putShort(this.usVerCode);
            buffer.putShort(this.usFactoryVerCode);
            buffer.putInt(this.ulFactoryTime);
            buffer.putShort(this.usFactoryID);
            buffer.putShort(this.usCoopId);
            return buffer;
        }
    }

    /**
     * xDeviceInfo stays null unless the response code is OK.
     */
    protected static class MilkyDeviceInfoRsp extends BasePacket {
        public byte btRspCode;
        public DeviceInfo xDeviceInfo;

        public MilkyDeviceInfoRsp() {

        }

        @Override
        public ByteBuffer parseBuffer(ByteBuffer buffer) {
            this.btRspCode = buffer.get();
            // On any other code only the code byte is consumed.
            if (this.btRspCode == ErrType.MAT_SDCCP_ERR_CODE_OK) {
                this.xDeviceInfo = new DeviceInfo();
                this.xDeviceInfo.parseBuffer(buffer);
            }

            return buffer;
        }
    }

    /**
     * usVerCode is read only on an OK code, so a failed reply leaves it at 0.
     */
    protected static class MilkyGetDevVerInfoRsp extends BasePacket {
        public byte btRspCode;
        public short usVerCode;

        public MilkyGetDevVerInfoRsp() {

        }

        @Override
        public ByteBuffer parseBuffer(ByteBuffer buffer) {
            this.btRspCode = buffer.get();
            if (this.btRspCode == ErrType.MAT_SDCCP_ERR_CODE_OK) {
                this.usVerCode = buffer.getShort();
            }

            return buffer;
        }
    }

    /* 用户配置 */
    protected static class MilkySetUserCfgReq extends BasePacket {
        /**
         * Five bytes on the wire: mode byte, then the user ID int; the mode defaults to 1.
         */
        public byte btCfgMode = 1;
        public int ulUserId; /**< 用户ID */

        public MilkySetUserCfgReq() {

        }

        public MilkySetUserCfgReq(int ulUserId) {
            this.ulUserId = ulUserId;
        }

        @Override
        public ByteBuffer fillBuffer(ByteBuffer buffer) {
            buffer.put(this.btCfgMode);
            buffer.putInt(this.ulUserId);

            return buffer;
        }
    }

    /**
     * After an OK code comes the mode byte; the user ID follows only when the mode is 0.
     */
    protected static class MilkyUserCfgRsp extends BasePacket {
        public byte btRspCode;
        public byte btCfgMode;
        public int ulUserId;

        public MilkyUserCfgRsp() {

        }

        @Override
        public ByteBuffer parseBuffer(ByteBuffer buffer) {
            this.btRspCode = buffer.get();
            if (this.btRspCode == ErrType.MAT_SDCCP_ERR_CODE_OK) {
                this.btCfgMode = buffer.get();
                // With any mode other than 0 the reply ends after the mode byte and ulUserId stays
                // 0.
                if (this.btCfgMode == 0) {
                    this.ulUserId = buffer.getInt();
                }
            }

            return buffer;
        }
    }

    /* 监测配置 */
    protected static class MilkySetSleepCfgReq extends BasePacket {
        /**
         * The mode defaults to 1, and xCfg must be set before filling; the payload is 1 + 5 = 6
         * bytes.
         */
        public byte btCfgMode = 1;
        public SleepCfg xCfg;

        public MilkySetSleepCfgReq() {

        }

        public MilkySetSleepCfgReq(SleepCfg cfg) {
            this.xCfg = cfg;
        }

        @Override
        public ByteBuffer fillBuffer(ByteBuffer buffer) {
            buffer.put(btCfgMode);
            this.xCfg.fillBuffer(buffer);
            return buffer;
        }
    }

    /**
     * The SleepCfg is read only for an OK code with mode 0; otherwise xCfg stays null.
     */
    protected static class MilkySleepCfgRsp extends BasePacket {
        public byte btRspCode;
        public byte btCfgMode;
        public SleepCfg xCfg;

        public MilkySleepCfgRsp() {
        }

        @Override
        public ByteBuffer parseBuffer(ByteBuffer buffer) {
            this.btRspCode = buffer.get();
            if (this.btRspCode == ErrType.MAT_SDCCP_ERR_CODE_OK) {
                this.btCfgMode = buffer.get();
                if (this.btCfgMode == 0) {
                    this.xCfg = new SleepCfg();
                    this.xCfg.parseBuffer(buffer);
                }
            }

            return buffer;
        }
    }

    /**
     * SIZE is the one status byte that parseBuffer and fillBuffer handle.
     */
    public static class MilkyCollectStatusChangeReq extends BasePacket {
        public static final int SIZE = 1;
        /**
         * This field has package access and no setter, so callers in this package assign it
         * directly before filling.
         */
        byte status;

        @Override
        public ByteBuffer parseBuffer(ByteBuffer buffer) {
            status = buffer.get();
            return buffer;
        }

        @Override
        public ByteBuffer fillBuffer(ByteBuffer buffer) {
            buffer.put(status);
            return buffer;
        }

    }

    /**
     * One status byte follows an OK code; on any other code status stays 0.
     */
    protected static class MilkyStatusRsp extends DataPacket.BasePacket {
        public byte retCode;
        public byte status;

        public MilkyStatusRsp() {
        }

        @Override
        public ByteBuffer parseBuffer(ByteBuffer buffer) {
            this.retCode = buffer.get();
            if (this.retCode == ErrType.MAT_SDCCP_ERR_CODE_OK) {
                status = buffer.get();
            }
            return buffer;
        }

    }

    /**
     * After an OK code: status byte, start time int, then a two-byte count read as unsigned.
     */
    protected static class MilkyCollectStatusRsp extends DataPacket.BasePacket {
        public byte retCode;
        public byte status;
        public int startTime;
        public int countTime;

        public MilkyCollectStatusRsp() {
        }

        @Override
        public ByteBuffer parseBuffer(ByteBuffer buffer) {
            this.retCode = buffer.get();
            if (this.retCode == ErrType.MAT_SDCCP_ERR_CODE_OK) {
                status = buffer.get();
                startTime = buffer.getInt();
                // Masking widens the short without its sign: bytes FF FE give getShort -2, and the
                // mask turns that into 65534.
                countTime = buffer.getShort() & 0x0000FFFF;
            }
            return buffer;
        }

    }

    /**
     * After an OK code come two single bytes; otherwise both stay 0.
     */
    protected static class MilkySleepStatusRsp extends DataPacket.BasePacket {
        public byte retCode;
        public byte sleepStatus;
        public byte wakeupStatus;

        public MilkySleepStatusRsp() {
        }

        @Override
        public ByteBuffer parseBuffer(ByteBuffer buffer) {
            this.retCode = buffer.get();
            if (this.retCode == ErrType.MAT_SDCCP_ERR_CODE_OK) {
                sleepStatus = buffer.get();
                wakeupStatus = buffer.get();
            }
            return buffer;
        }

    }

    /**
     * Eight bytes per record: start time int, step byte, record count short and stop-mode byte.
     * The record count is kept as a signed short.
     */
    public static class MilkyHistorySummary extends BasePacket {
        public int startTime;
        public byte timeStep;
        public short recordCount;
        public byte stopMode;

        public MilkyHistorySummary() {
        }

        @Override
        public ByteBuffer parseBuffer(ByteBuffer buffer) {
            startTime = buffer.getInt();
            timeStep = buffer.get();
            recordCount = buffer.getShort();
            stopMode = buffer.get();
            return buffer;
        }

        @Override
        public ByteBuffer fillBuffer(ByteBuffer buffer) {
            buffer.putInt(startTime);
            buffer.put(timeStep);
            buffer.putShort(recordCount);
            buffer.put(stopMode);
            return buffer;
        }

        @Override
        public String toString() {
            return "MilkyHistorySummary [startTime=" + startTime + ", timeStep=" + timeStep + ", recordCount="
                    + recordCount + ", stopMode=" + stopMode + "]";
        }

    }

    /**
     * After an OK code, one count byte is followed by that many 8-byte MilkyHistorySummary
     * records.
     */
    public static class MilkyHistoryQueryRsp extends BasePacket {
        public byte retCode;
        public short count;
        public BasePacket[] responseMsg;

        public MilkyHistoryQueryRsp() {
        }

        @Override
        public ByteBuffer parseBuffer(ByteBuffer buffer) {
            retCode = buffer.get();
            if (retCode == ErrType.MAT_SDCCP_ERR_CODE_OK) {
                // The mask reads the byte as unsigned, so 0x80 gives 128 rather than -128; count
                // therefore ranges from 0 to 255, and the zero check only matches 0.
                count = (short) (buffer.get() & 0xff);
                if (count <= 0) {
                    responseMsg = null;
                } else {
                    // On a reused instance the earlier array is refilled in place, and its length,
                    // not the new count, sets how many records are read.
                    if (responseMsg == null) {
                        // count is already between 1 and 255 here, so the mask leaves it unchanged
                        // as the array length.
                        responseMsg = new MilkyHistorySummary[count & 0xffff];
                        for (int i = 0; i < responseMsg.length; i++) {
                            responseMsg[i] = new MilkyHistorySummary();
                            responseMsg[i].parseBuffer(buffer);
                        }
                    } else {
                        for (int i = 0; i < responseMsg.length; i++) {
                            if (responseMsg[i] != null) {
                                responseMsg[i].parseBuffer(buffer);
                            }
                        }
                    }
                }
            }
            return buffer;
        }

        @Override
        public String toString() {
            return "MilkyHistoryQueryRsp [retCode=" + retCode + ", count=" + count + ", responseMsg="
                    + Arrays.toString(responseMsg) + "]";
        }

    }

    /**
     * Two big-endian ints, 4 + 4 = 8 bytes.
     */
    public static class MilkyHistoryQueryReq extends BasePacket {
        public static final int SIZE = 8;
        public int startTime;
        public int endTime;

        public MilkyHistoryQueryReq() {

        }

        public MilkyHistoryQueryReq(int startTime, int endTime) {
            this.startTime = startTime;
            this.endTime = endTime;
        }

        @Override
        public ByteBuffer parseBuffer(ByteBuffer buffer) {
            startTime = buffer.getInt();
            endTime = buffer.getInt();
            return buffer;
        }

        @Override
        public ByteBuffer fillBuffer(ByteBuffer buffer) {
            buffer.putInt(startTime);
            buffer.putInt(endTime);
            return buffer;
        }
    }

    /**
     * Start time int, offset short and count byte: 4 + 2 + 1 = 7 bytes.
     */
    public static class MilkyHistoryDetailQueryReq extends BasePacket {
        public static final int SIZE = 7;
        public int startTime;
        public short offset;
        public byte count;

        public MilkyHistoryDetailQueryReq() {
        }

        public MilkyHistoryDetailQueryReq(int startTime, short offset, byte count) {
            this.startTime = startTime;
            this.offset = offset;
            this.count = count;
        }

        @Override
        public ByteBuffer parseBuffer(ByteBuffer buffer) {
            startTime = buffer.getInt();
            offset = buffer.getShort();
            count = buffer.get();
            return buffer;
        }

        @Override
        public ByteBuffer fillBuffer(ByteBuffer buffer) {
            buffer.putInt(startTime);
            buffer.putShort(offset);
            buffer.put(count);
            return buffer;
        }

    }

    /**
     * After an OK code, one count byte (0 to 255, read as unsigned) is followed by that many
     * MilkyHistoryDetail records, and a reused array is refilled in place as in
     * MilkyHistoryQueryRsp.
     */
    public static class MilkyHistoryDetailQueryRsp extends BasePacket {
        public byte retCode;
        public short count;
        public BasePacket[] responseMsg;
        public ByteBuffer buffer;

        public MilkyHistoryDetailQueryRsp() {
        }

        @Override
        public ByteBuffer parseBuffer(ByteBuffer buffer) {
            // Keeps a reference to the caller's buffer, not a copy, so its position later shows
            // where parsing stopped.
            this.buffer = buffer;
            retCode = buffer.get();
            if (retCode == ErrType.MAT_SDCCP_ERR_CODE_OK) {
                count = (short) (buffer.get() & 0xff);
                if (count <= 0) {
                    responseMsg = null;
                } else {
                    if (responseMsg == null) {
                        // The detail reply uses the same masked count as the summary reply; each
                        // element reads its own fields from the shared buffer in turn.
                        responseMsg = new MilkyHistoryDetail[count & 0xffff];
                        for (int i = 0; i < responseMsg.length; i++) {
                            responseMsg[i] = new MilkyHistoryDetail();
                            responseMsg[i].parseBuffer(buffer);
                        }
                    } else {
                        for (int i = 0; i < responseMsg.length; i++) {
                            if (responseMsg[i] != null) {
                                responseMsg[i].parseBuffer(buffer);
                            }
                        }
                    }
                }
            }
            return buffer;
        }

        @Override
        public String toString() {
            return "MilkyHistoryDetailQueryRsp [retCode=" + retCode + ", count=" + count + ", responseMsg="
                    + Arrays.toString(responseMsg) + "]";
        }

    }

    /**
     * Each detail starts with two 2-byte features and one status byte.
     */
    public static class MilkyHistoryDetail extends BasePacket {
        public char feature1;
        public char feature2;
        public byte statusFlag;

        @Override
        public ByteBuffer parseBuffer(ByteBuffer buffer) {
            // getChar reads two bytes as an unsigned 16-bit value, so bytes FF FF give 65535
            // rather than -1.
            feature1 = buffer.getChar();
            feature2 = buffer.getChar();
            statusFlag = buffer.get();
            // After its own five bytes it passes the buffer on to BasePacket.parseBuffer and
            // returns that result.
            return super.parseBuffer(buffer);
        }

    }
}

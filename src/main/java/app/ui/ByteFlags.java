package app.ui;

public final class ByteFlags {

    private final boolean bit0;
    private final boolean bit1;
    private final boolean bit2;
    private final boolean bit3;

    static {
        Static.regClass(28);
        initStatics();
    }

    /**
     * Either of bits 3 and 4 sets bit3. Masking after promotion to int makes the sign of the byte
     * irrelevant.
     */
    public static ByteFlags fromByte(byte flags) {
        return new ByteFlags(
            (flags & 0x01) > 0,
            (flags & 0x02) > 0,
            (flags & 0x04) > 0,
            (flags & 0x18) > 0
        );
    }

    public ByteFlags(boolean bit0, boolean bit1, boolean bit2, boolean bit3) {
        this.bit0 = bit0;
        this.bit1 = bit1;
        this.bit2 = bit2;
        this.bit3 = bit3;
    }

    public final byte toByte() {
        int result = 0;
        if (this.bit0) {
            result |= 0x01;
        }
        if (this.bit1) {
            result |= 0x02;
        }
        if (this.bit2) {
            result |= 0x04;
        }
        // Sets both bits 3 and 4, so fromByte(toByte()) returns the same flags.
        if (this.bit3) {
            result |= 0x10 | 0x08;
        }
        return (byte) result;
    }

    public final boolean getBit0() {
        return this.bit0;
    }

    public final boolean getBit1() {
        return this.bit1;
    }

    public final boolean getBit2() {
        return this.bit2;
    }

    public final boolean getBit3() {
        return this.bit3;
    }

    public static void initStatics() {
        ByteFlags.ALL = new ByteFlags(true, true, true, true);
    }

    public static ByteFlags ALL;
}

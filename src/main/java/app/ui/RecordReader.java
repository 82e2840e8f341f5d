/*
 * Parses a byte stream of tagged records one at a time. readNext reads a tag and decides whether
 * an attribute block follows, the typed read methods pull payload fields from the same stream, and
 * getValue reads a pending attribute block lazily on first use. Read errors become status 2 or a
 * null or -1 return instead of an exception.
 */
package app.ui;

import java.io.DataInputStream;
import java.io.EOFException;
import java.util.Hashtable;

/**
 * Reads tagged records from a stream. status is 1 before the first read, 2 at end of stream or on
 * a read error, 3 for a tag with an attribute block, and 4 for a tag without one. attributeState is
 * 0 when there is no block, 1 when a block is pending, and 2 when the block has been read.
 */
public final class RecordReader {
    private DataInputStream in;
    private byte attributeState;
    byte status;
    byte tag;
    private Hashtable strings = new Hashtable();
    private Hashtable values = new Hashtable();

    public RecordReader(DataInputStream in) {
        this.in = in;
        this.status = 1;
        this.attributeState = 0;
    }

    public final byte readNext() {
        try {
            // A block the caller never asked for is read here, so the stream is positioned at the
            // next tag.
            if (this.attributeState == 1) {
                readAttributes();
            }
            this.strings.clear();
            this.values.clear();
            this.tag = this.in.readByte();
            // a tag without bit 0x40 is followed by an attribute block
            if ((this.tag & 0x40) == 0) {
                this.status = 3;
                this.attributeState = 1;
            } else {
                // Clears bit 0x40 so getTag returns the bare tag: 0x45 becomes 0x05.
                this.tag = (byte)(this.tag & 0xBF);
                this.status = 4;
                this.attributeState = 0;
            }
        }
        catch (EOFException e) {
            this.status = 2;
        }
        catch (Throwable t) {
            this.status = 2;
        }
        return this.status;
    }

    public final byte getTag() {
        return this.tag;
    }

    public final String readString() {
        try {
            return this.in.readUTF();
        }
        catch (Exception e) {
            return null;
        }
    }

    public final short readShort() {
        try {
            return this.in.readShort();
        }
        catch (Exception e) {
            // -1 is also a value the stream can hold, so on its own it does not mark an error.
            return -1;
        }
    }

    public final byte readByte() {
        try {
            return this.in.readByte();
        }
        catch (Exception e) {
            return -1;
        }
    }

    public final Rect readPoint() {
        try {
            return new Rect(this.in.readShort(), this.in.readShort(), this.in.readShort(), this.in.readShort());
        }
        catch (Exception e) {
            return null;
        }
    }

    private void readAttributes() {
        try {
            this.values.clear();
            this.strings.clear();
            // count is a signed byte, so a count above 127 reads as negative and no keyed values
            // are read.
            final byte count = this.in.readByte();
            for (byte i = 0; i < count; ++i) {
                final byte key = this.in.readByte();
                // Keys 20 to 23 carry a short stored as decimal text, so 300 becomes "300"; other
                // keys carry a UTF string.
                if (key >= 20 && key <= 23) {
                    this.values.put(new Byte(key), "" + this.in.readShort());
                }
                else {
                    this.values.put(new Byte(key), this.in.readUTF());
                }
            }
        }
        catch (Exception ex) {}
        try {
            // A second section of name/value string pairs follows, counted by a short.
            // attributeState becomes 2 only when this section is fully read, so a failure leaves
            // the block pending.
            for (short count = this.in.readShort(), n = 0; n < count; ++n) {
                this.strings.put(this.in.readUTF(), this.in.readUTF());
            }
            this.attributeState = 2;
        }
        catch (Exception ex) {}
    }

    public final String getValue(final byte b) {
        switch (this.attributeState) {
            case 0: {
                return null;
            }
            case 1: {
                this.readAttributes();
                break;
            }
        }
        // A missing key from 20 to 23 answers "-1", matching the numeric default, and any other
        // missing key answers null.
        if (b >= 20 && b <= 23) {
            final String s = (String) this.values.get(new Byte(b));
            if (s == null) {
                return "-1";
            }
            return s;
        }
        else {
            return (String) this.values.get(new Byte(b));
        }
    }

    public final void close() {
        try {
            this.values.clear();
            this.strings.clear();
            this.in.close();
        }
        catch (Throwable t) {}
    }
}

package app.ui;

public final class KeyTuple {
    KeyPart first;
    KeyPart second;
    KeyPart third;

    public KeyTuple(KeyPart first, KeyPart second, KeyPart third) {
        this.third = third;
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof KeyTuple)) {
            return false;
        } else {
            KeyTuple target = (KeyTuple) obj;

            return target.first.equals(this.first) && target.second.equals(this.second)
                && target.third.equals(this.third);
        }
    }

    @Override
    public final int hashCode() {
        // XOR means the same parts in any order hash alike. Only equals separates them.
        return this.first.hashCode() ^ this.second.hashCode() ^ this.third.hashCode();
    }
}

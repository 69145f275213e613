/*
 * Growable bit list stored as 64-bit words chained through next. Index i < 64 lives in this word,
 * and higher indexes recurse into the next link as i - 64. insert and remove shift later bits
 * across links, carrying bit 63 into or out of the next link's bit 0. Instances built from a
 * Context instead keep the Context in next and use bits as a shot id.
 */
package ui.showcase;

import android.content.Context;
import android.content.SharedPreferences;

public final class NestedBitSet {
    public final int kind;
    public long bits;
    public Object next;

    /**
     * bits starts at -1, which hasShotRecorded treats as no shot id assigned.
     */
    public NestedBitSet(Context context) {
        kind = 0;
        bits = -1L;
        next = context;
    }

    @Override
    public String toString() {
        switch (kind) {
            case 1:
                if (next == null) {
                    return Long.toBinaryString(bits);
                }
                return next.toString() + "xx" + Long.toBinaryString(bits);
            default:
                return super.toString();
        }
    }

    public final void clear(int i) {
        if (i >= 64) {
            NestedBitSet nestedBitSet = (NestedBitSet) next;
            if (nestedBitSet != null) {
                nestedBitSet.clear(i - 64);
            }
        } else {
            this.bits &= (1L << i) ^ -1L;
        }
    }

    /**
     * Counts the set bits at indexes below i across the chain; for example, bits = 0b1011 and i =
     * 2 gives bitCount(0b11) = 2.
     */
    public final int countBitsBefore(int i) {
        NestedBitSet nestedBitSet = (NestedBitSet) next;
        if (nestedBitSet == null) {
            if (i >= 64) {
                return Long.bitCount(this.bits);
            }
            return Long.bitCount(this.bits & ((1L << i) - 1));
        }
        if (i < 64) {
            return Long.bitCount(this.bits & ((1L << i) - 1));
        }
        int nestedCount = nestedBitSet.countBitsBefore(i - 64);
        return Long.bitCount(this.bits) + nestedCount;
    }

    public final void allocateNext() {
        if (((NestedBitSet) next) == null) {
            // Links are created lazily: get, set, insert and remove at indexes of 64 or more
            // allocate them, while clear does not.
            next = new NestedBitSet();
        }
    }

    public final boolean get(int i) {
        if (i >= 64) {
            allocateNext();
            return ((NestedBitSet) next).get(i - 64);
        }
        return (this.bits & (1L << i)) != 0;
    }

    /**
     * Returns false while bits is -1. Otherwise next must be the Context, and the answer is the
     * "hasShot" + id boolean in the "showcase_internal" preferences, defaulting to false.
     */
    public final boolean hasShotRecorded() {
        boolean z;
        long j = this.bits;
        if (j != -1) {
            z = true;
        } else {
            z = false;
        }

        if (!z) {
            return false;
        }

        Context context = (Context) next;
        SharedPreferences prefs = context.getSharedPreferences("showcase_internal", 0);
        return prefs.getBoolean("hasShot" + bits, false);
    }

    public final void insert(int i, boolean z) {
        if (i >= 64) {
            allocateNext();
            ((NestedBitSet) next).insert(i - 64, z);
        } else {
            long j = this.bits;
            boolean z2 = (Long.MIN_VALUE & j) != 0;
            long j2 = (1L << i) - 1;
            // Bits at i and above move up one place while lower bits stay put; for example, bits =
            // 0b101 with insert(1, true) gives 0b1001, and set(1) then makes it 0b1011.
            this.bits = ((j & (j2 ^ -1)) << 1) | (j & j2);
            if (z) {
                set(i);
            } else {
                clear(i);
            }
            // The old bit 63 was shifted out, so it goes to index 0 of the next link; an existing
            // link is shifted even when the carried bit is 0.
            if (z2 || ((NestedBitSet) next) != null) {
                allocateNext();
                ((NestedBitSet) next).insert(0, z2);
            }
        }
    }

    public final boolean remove(int i) {
        if (i >= 64) {
            allocateNext();
            return ((NestedBitSet) next).remove(i - 64);
        }
        long j = 1L << i;
        long j2 = this.bits;
        boolean z = (j2 & j) != 0;
        long j3 = j2 & (j ^ -1);
        this.bits = j3;
        long j4 = j - 1;
        // After bit i is cleared, the bits above it move down one place via rotateRight; bit i is
        // already clear, so nothing wraps into bit 63. For example, bits = 0b1011 with remove(1)
        // returns true and leaves 0b101.
        this.bits = (j3 & j4) | Long.rotateRight(j3 & (j4 ^ -1), 1);
        NestedBitSet nestedBitSet = (NestedBitSet) next;
        if (nestedBitSet != null) {
            // Pulls the next link's bit 0 into the vacated bit 63.
            boolean z2 = nestedBitSet.get(0);
            if (z2) {
                set(63);
            }
            ((NestedBitSet) next).remove(0);
        }
        return z;
    }

    public final void clearAll() {
        bits = 0L;
        NestedBitSet nestedBitSet = (NestedBitSet) next;
        if (nestedBitSet != null) {
            nestedBitSet.clearAll();
        }
    }

    public final void set(int i) {
        if (i >= 64) {
            allocateNext();
            ((NestedBitSet) next).set(i - 64);
        } else {
            this.bits |= 1L << i;
        }
    }

    public NestedBitSet() {
        kind = 1;
        bits = 0L;
    }
}

/*
 * Provides two fixed-size field arithmetics and a few unrelated checks. The int[] methods keep
 * 7-word little-endian values: IntArithmetic produces 14-word products, and reduceInts folds them
 * back and ends with a comparison against MODULUS. The long[] methods are carry-free, with XOR
 * serving as addition: multiply or expandSquare produce 8 unreduced longs, which reduceLongs folds
 * into 4 with a 47-bit top word. Each multiply and square routine pairs a producer with its
 * reducer through a fresh scratch array.
 */
package unnamed;

import android.os.Looper;

public class Gf2mMath {
    public static final int[] MODULUS = {-6803, -2, -1, -1, -1, -1, -1};
    public static final int[] MODULUS_WIDE = {46280809, 13606, 1, 0, 0, 0, 0, -13606, -3, -1, -1, -1, -1, -1};
    public static final int[] MODULUS_WIDE_NEGATED = {-46280809, -13607, -2, -1, -1, -1, -1, 13605, 2};

    /**
     * Leaves the XORed sum unreduced, so z must hold 8 longs; a later reduceLongs finishes the
     * reduction.
     */
    public static void multiplyAccumulate(long[] x, long[] y, long[] z) {
        long[] tt = new long[8];
        multiply(x, y, tt);
        add(z, tt, z);
    }

    /**
     * Adds word times 6803 at z[0] and the word itself at z[1], ripples the carry upward, and
     * folds any overflow of all 7 words once more with 6803.
     */
    public static void addWord(int word, int[] z) {
        if (word != 0) {
            long w = word & 4294967295L;
            long t = (6803 & 4294967295L) * w + (z[0] & 4294967295L) + 0L;
            z[0] = (int) t;
            t = w + (z[1] & 4294967295L) + (t >>> 32);
            z[1] = (int) t;
            t = (t >>> 32) + (z[2] & 4294967295L);
            z[2] = (int) t;
            if (((t >>> 32) != 0L ? FieldHelper.incrementFrom(7, z, 3) : 0) != 0) {
                FieldHelper.addWordTo(7, 6803, z);
                return;
            }
        }
        // A top word other than all ones already puts z below MODULUS, so the full comparison runs
        // only in that case.
        if (z[6] == -1 && IntArithmetic.isAtLeast(z, MODULUS)) {
            FieldHelper.addWordTo(7, 6803, z);
        }
    }

    /**
     * Squares once before testing n, so n of 0 or 1 gives one squaring, and n of 3 gives three,
     * raising x to the eighth power.
     */
    public static void squareIntsN(int[] x, int n, int[] z) {
        int[] tt = new int[14];
        IntArithmetic.square(x, tt);
        reduceInts(tt, z);
        while (true) {
            n--;
            if (n <= 0) {
                return;
            }
            IntArithmetic.square(z, tt);
            reduceInts(tt, z);
        }
    }

    /**
     * Same count rule as squareIntsN, in the carry-free long form.
     */
    public static void squareLongsN(long[] x, int n, long[] z) {
        long[] tt = new long[8];
        expandSquare(x, tt);
        reduceLongs(tt, z);
        while (true) {
            n--;
            if (n <= 0) {
                return;
            }
            expandSquare(z, tt);
            reduceLongs(tt, z);
        }
    }

    /**
     * Puts x minus y into z; a nonzero return from IntArithmetic.subtract makes
     * FieldHelper.subtractWordFrom apply 6803 across all 7 words.
     */
    public static void multiplyIntsChecked(int[] x, int[] y, int[] z) {
        if (IntArithmetic.subtract(x, y, z) != 0) {
            FieldHelper.subtractWordFrom(7, 6803, z);
        }
    }

    /**
     * Carry-free addition; z may be the same array as x or y, because each word is read before it
     * is written.
     */
    public static void add(long[] x, long[] y, long[] z) {
        z[0] = x[0] ^ y[0];
        z[1] = x[1] ^ y[1];
        z[2] = x[2] ^ y[2];
        z[3] = x[3] ^ y[3];
        z[4] = x[4] ^ y[4];
        z[5] = x[5] ^ y[5];
        z[6] = x[6] ^ y[6];
        z[7] = x[7] ^ y[7];
    }

    /**
     * Carry-free product of two limbs: u holds y times each 3-bit value, and x is read 6 bits per
     * window from the top, with each window split into two 3-bit lookups.
     */
    public static void multiplyWord(long x, long y, long[] z, int zOff) {
        long[] u = new long[8];
        u[1] = y;
        u[2] = u[1] << 1;
        u[3] = u[2] ^ y;
        u[4] = u[2] << 1;
        u[5] = u[4] ^ y;
        u[6] = u[3] << 1;
        u[7] = u[6] ^ y;
        int bits = (int) x;
        long low = u[bits & 7] ^ (u[(bits >>> 3) & 7] << 3);
        long high = 0;
        int shift = 54;
        do {
            int window = (int) (x >>> shift);
            long product = u[window & 7] ^ (u[(window >>> 3) & 7] << 3);
            low ^= product << shift;
            high ^= product >>> (-shift);
            shift -= 6;
        } while (shift > 0);
        // Keeps 60 bits here; the remaining bits go to z[zOff+1], together with a correction that
        // applies only when bit 59 of y is set.
        z[zOff] ^= low & 1152921504606846975L;
        int next = zOff + 1;
        z[next] = (((((x & 0x820820820820820L) & ((y << 4) >> 63)) >>> 5) ^ high) << 4) ^ (low >>> 60) ^ z[next];
    }

    public static void expandSquare(long[] x, long[] zz) {
        Bits.expand64(x[0], zz, 0);
        Bits.expand64(x[1], zz, 2);
        Bits.expand64(x[2], zz, 4);
        long x3 = x[3];
        zz[6] = Bits.expand32((int) x3);
        zz[7] = 4294967295L & Bits.expand16((int) (x3 >>> 32));
    }

    /**
     * Each high word xx[7+i] is added as 6803 times itself at word i and as itself at word i+1;
     * for example, xx[7] = 1 alone gives z[0] = 6803 and z[1] = 1.
     */
    public static void reduceInts(int[] xx, int[] z) {
        long m = 6803 & 4294967295L;
        long x7 = 4294967295L & xx[7];
        long t = m * x7 + (xx[0] & 4294967295L) + 0L;
        z[0] = (int) t;
        long x8 = 4294967295L & xx[8];
        t = m * x8 + x7 + (xx[1] & 4294967295L) + (t >>> 32);
        z[1] = (int) t;
        long x9 = 4294967295L & xx[9];
        t = m * x9 + x8 + (xx[2] & 4294967295L) + (t >>> 32);
        z[2] = (int) t;
        long x10 = 4294967295L & xx[10];
        t = m * x10 + x9 + (xx[3] & 4294967295L) + (t >>> 32);
        z[3] = (int) t;
        long x11 = 4294967295L & xx[11];
        t = m * x11 + x10 + (xx[4] & 4294967295L) + (t >>> 32);
        z[4] = (int) t;
        long x12 = 4294967295L & xx[12];
        t = m * x12 + x11 + (xx[5] & 4294967295L) + (t >>> 32);
        z[5] = (int) t;
        long x13 = 4294967295L & xx[13];
        t = m * x13 + x12 + (xx[6] & 4294967295L) + (t >>> 32);
        z[6] = (int) t;
        // The carry plus xx[13] may exceed 32 bits, so it is folded again in two halves.
        long overflow = (t >>> 32) + x13;
        long overflowLow = overflow & 4294967295L;
        t = m * overflowLow + (z[0] & 4294967295L) + 0L;
        z[0] = (int) t;
        long overflowHigh = overflow >>> 32;
        t = m * overflowHigh + overflowLow + (z[1] & 4294967295L) + (t >>> 32);
        z[1] = (int) t;
        t = overflowHigh + (z[2] & 4294967295L) + (t >>> 32);
        z[2] = (int) t;
        t = (t >>> 32) + (4294967295L & z[3]);
        z[3] = (int) t;
        if ((((t >>> 32) == 0L ? 0 : FieldHelper.incrementFrom(7, z, 4)) != 0) || (z[6] == -1 && IntArithmetic.isAtLeast(z, MODULUS))) {
            FieldHelper.addWordTo(7, 6803, z);
        }
    }

    /**
     * Folds from the top word down using shifts of 17 and 47, so bits that land in t6, t5 and t4
     * are folded again.
     */
    public static void reduceLongs(long[] zz, long[] z) {
        long x0 = zz[0];
        long x1 = zz[1];
        long x2 = zz[2];
        long x3 = zz[3];
        long x4 = zz[4];
        long x5 = zz[5];
        long x6 = zz[6];
        long x7 = zz[7];
        long t6 = x6 ^ (x7 >>> 17);
        long t5 = x5 ^ (x7 << 47) ^ (t6 >>> 17);
        long t4 = x4 ^ (x7 >>> 47) ^ (t6 << 47) ^ (t5 >>> 17);
        long t3 = x3 ^ (x7 << 17) ^ (t6 >>> 47) ^ (t5 << 47) ^ (t4 >>> 17);
        // A bit at t3 position 47 reappears as z[0] bit 0 and z[2] bit 30; z[3] keeps only 47
        // bits.
        long top = t3 >>> 47;
        z[0] = x0 ^ (t4 << 17) ^ top;
        z[1] = x1 ^ (t5 << 17) ^ (t4 >>> 47);
        z[2] = (top << 30) ^ (x2 ^ (t6 << 17) ^ (t5 >>> 47) ^ (t4 << 47));
        z[3] = 140737488355327L & t3;
    }

    /**
     * Karatsuba-style over 60-bit limbs, using nine multiplyWord calls instead of sixteen. zz must
     * start zeroed, since every step XORs into it.
     */
    public static void multiply(long[] x, long[] y, long[] zz) {
        long[] u = new long[4];
        long[] v = new long[4];
        splitLimbs(x, u);
        splitLimbs(y, v);
        multiplyWord(u[0], v[0], zz, 0);
        multiplyWord(u[1], v[1], zz, 1);
        multiplyWord(u[2], v[2], zz, 2);
        multiplyWord(u[3], v[3], zz, 3);
        for (int i = 5; i > 0; i--) {
            zz[i] = zz[i - 1] ^ zz[i];
        }
        multiplyWord(u[0] ^ u[1], v[0] ^ v[1], zz, 1);
        multiplyWord(u[2] ^ u[3], v[2] ^ v[3], zz, 3);
        for (int i = 7; i > 1; i--) {
            zz[i] = zz[i] ^ zz[i - 2];
        }
        long u02 = u[0] ^ u[2];
        long u13 = u[1] ^ u[3];
        long v02 = v[0] ^ v[2];
        long v13 = v[1] ^ v[3];
        multiplyWord(u02 ^ u13, v02 ^ v13, zz, 3);
        long[] partial = new long[3];
        multiplyWord(u02, v02, partial, 0);
        multiplyWord(u13, v13, partial, 1);
        long p0 = partial[0];
        long p1 = partial[1];
        long p2 = partial[2];
        zz[2] = zz[2] ^ p0;
        zz[3] = zz[3] ^ (p1 ^ p0);
        zz[4] = p2 ^ (p1 ^ zz[4]);
        zz[5] = zz[5] ^ p2;
        long z0 = zz[0];
        long z1 = zz[1];
        long z2 = zz[2];
        long z3 = zz[3];
        long z4 = zz[4];
        long z5 = zz[5];
        long z6 = zz[6];
        long z7 = zz[7];
        // Limb i sits at bit 60i, so word k joins limb k shifted down 4k bits with limb k+1
        // shifted up 60 minus 4k bits.
        zz[0] = z0 ^ (z1 << 60);
        zz[1] = (z1 >>> 4) ^ (z2 << 56);
        zz[2] = (z2 >>> 8) ^ (z3 << 52);
        zz[3] = (z3 >>> 12) ^ (z4 << 48);
        zz[4] = (z4 >>> 16) ^ (z5 << 44);
        zz[5] = (z5 >>> 20) ^ (z6 << 40);
        zz[6] = (z6 >>> 24) ^ (z7 << 36);
        zz[7] = z7 >>> 28;
    }

    /**
     * The top limb is not masked, so x[3] must stay under 52 bits; the 47-bit top word left by
     * reduceLongs meets this.
     */
    public static void splitLimbs(long[] x, long[] z) {
        long x0 = x[0];
        long x1 = x[1];
        long x2 = x[2];
        long x3 = x[3];
        z[0] = 1152921504606846975L & x0;
        z[1] = ((x0 >>> 60) ^ (x1 << 4)) & 1152921504606846975L;
        z[2] = ((x1 >>> 56) ^ (x2 << 8)) & 1152921504606846975L;
        z[3] = (x2 >>> 52) ^ (x3 << 12);
    }

    /**
     * here must be the same length as to or exactly one longer; "ace" and "bd" give "abcde".
     */
    public static String interleave(String here, String to) {
        if (here.length() - to.length() < 0 || here.length() - to.length() > 1) {
            throw new IllegalArgumentException("Invalid input received");
        }
        StringBuilder sb = new StringBuilder(here.length() + to.length());
        for (int i = 0; i < here.length(); i++) {
            sb.append(here.charAt(i));
            if (to.length() > i) {
                sb.append(to.charAt(i));
            }
        }
        return sb.toString();
    }

    public static void multiplyInts(int[] x, int[] y, int[] z) {
        int[] tt = new int[14];
        IntArithmetic.multiply(x, y, tt);
        reduceInts(tt, z);
    }

    public static void multiplyLongs(long[] x, long[] y, long[] z) {
        long[] tt = new long[8];
        multiply(x, y, tt);
        reduceLongs(tt, z);
    }

    public static void squareInts(int[] x, int[] z) {
        int[] tt = new int[14];
        IntArithmetic.square(x, tt);
        reduceInts(tt, z);
    }

    public static void squareLongs(long[] x, long[] z) {
        long[] tt = new long[8];
        expandSquare(x, tt);
        reduceLongs(tt, z);
    }

    /**
     * A thread without a Looper also fails, because myLooper then returns null.
     */
    public static void checkMainThread() {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException("Must be called from the main thread.");
        }
    }

    /**
     * A toIndex equal to size passes.
     */
    public static final void checkToIndex(int toIndex, int size) {
        if (toIndex > size) {
            throw new IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + size + ").");
        }
    }
}

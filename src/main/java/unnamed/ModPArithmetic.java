/*
 * Arithmetic modulo the 160-bit prime in pLimbs, on values held as five int words read unsigned,
 * least significant first. Add, subtract, negate and small multiples work word by word and end
 * with one conditional correction. Multiply and square build a ten-word product through ModPCore,
 * and reduceWide then folds it back to five words. Results go into the caller's z array. Two
 * separate helpers look up curve parameters by OID and write a value with the default writer.
 */
package unnamed;

import java.io.IOException;

public final class ModPArithmetic {
    public static final int[] pLimbs = {-21389, -2, -1, -1, -1}; // 2^160 - 2^32 - 21389
    /**
     * Ten-word bound used only by mulAddModP on its double-width accumulator.
     */
    public static final int[] orderLimbs = {457489321, 42778, 1, 0, 0, -42778, -3, -1, -1, -1}; // p^2
    /**
     * Seven words added to the low part of a ten-word value in mulAddModP when it overflows or
     * reaches orderLimbs.
     */
    public static final int[] negOrderLimbs = {-457489321, -42779, -2, -1, -1, 42777, 2};

    public static void addModP(int[] a, int[] b, int[] z) {
        // The top word of p is all ones, so a five-word value can reach p only when z[4] is -1;
        // that cheap test guards the full comparison. A carry out of the add also triggers the
        // correction.
        if (ModPCore.add(a, b, z) != 0 || z[4] == -1 && ModPCore.gte(z, pLimbs)) {
            FieldHelper.addConstantTo(5, 21389, z);
        }
    }

    /**
     * Tries five registries in a fixed order and returns the first non-null parameters. Returns
     * null when no registry knows the OID.
     */
    public static CurveParameters lookupProvider(OidKey oid) {
        CurveParameters parameters = null;
        CurveEntry curveEntry = (CurveEntry) CurveOidRegistryA.curvesByOid.get(oid);
        if (curveEntry != null) {
            parameters = curveEntry.getParameters();
        }
        if (parameters == null) {
            parameters = CurveAliasRegistry.getByOid(oid);
        }
        if (parameters == null) {
            curveEntry = (CurveEntry) CurveOidTableB.curvesByOid.get(oid);
            if (curveEntry != null) {
                parameters = curveEntry.getParameters();
            }
        }
        if (parameters == null) {
            curveEntry = (CurveEntry) CurveRegistryC.curvesByOid.get(oid);
            if (curveEntry != null) {
                parameters = curveEntry.getParameters();
            }
        }
        if (parameters == null) {
            curveEntry = (CurveEntry) CurveOidRegistryD.curvesByOid.get(oid);
            if (curveEntry != null) {
                parameters = curveEntry.getParameters();
            }
        }
        return parameters;
    }

    public static void negateModP(int[] a, int[] z) {
        // Zero maps to zero rather than to p, keeping results below p.
        if (ModPCore.isZero(a)) {
            z[0] = 0;
            z[1] = 0;
            z[2] = 0;
            z[3] = 0;
            z[4] = 0;
        } else {
            ModPCore.subtract(pLimbs, a, z);
        }
    }

    public static void mulModP(int[] a, int[] b, int[] z) {
        // Products are ten words before reduction; a new scratch array is allocated on each call.
        int[] result = new int[10];
        ModPCore.multiply(a, b, result);
        reduceWide(result, z);
    }

    // Folds the upper five words back in, using 2^160 = 2^32 + 21389 (mod p).
    public static void reduceWide(int[] a, int[] z) {
        long cc = 21389 & 0xFFFFFFFFL;

        long c = 0;
        int wp = 5;
        int vp = 0;

        // Word i becomes a[i] + 21389·a[5+i] + a[4+i] + carry, which multiplies the upper half by
        // 2^32 + 21389 one word at a time.
        c += (a[wp] & 0xFFFFFFFFL) * cc;
        c += a[vp] & 0xFFFFFFFFL;
        z[vp++] = (int) c;
        c >>>= 32;
        ++wp;
        c += (a[wp] & 0xFFFFFFFFL) * cc;
        c += a[wp - 1] & 0xFFFFFFFFL;
        c += a[vp] & 0xFFFFFFFFL;
        z[vp++] = (int)c;
        c >>>= 32;
        ++wp;
        c += (a[wp] & 0xFFFFFFFFL) * cc;
        c += a[wp - 1] & 0xFFFFFFFFL;
        c += a[vp] & 0xFFFFFFFFL;
        z[vp++] = (int)c;
        c >>>= 32;
        ++wp;
        c += (a[wp] & 0xFFFFFFFFL) * cc;
        c += a[wp - 1] & 0xFFFFFFFFL;
        c += a[vp] & 0xFFFFFFFFL;
        z[vp++] = (int)c;
        c >>>= 32;
        ++wp;
        c += (a[wp] & 0xFFFFFFFFL) * cc;
        c += a[wp - 1] & 0xFFFFFFFFL;
        c += a[vp] & 0xFFFFFFFFL;
        z[vp++] = (int)c;
        c >>>= 32;
        // The 2^32 share of a[9] lands above word 4, so it joins the leftover carry.
        c += a[wp] & 0xFFFFFFFFL;

        // The leftover is split into low and high words and folded once more the same way into
        // words 0 to 3.
        long d = c & 0xFFFFFFFFL;
        long dHigh = c >>> 32;
        c = 0;
        c += d * cc;
        c += z[0] & 0xFFFFFFFFL;
        z[0] = (int)c;
        c >>>= 32;
        c += dHigh * cc;
        c += d;
        c += z[1] & 0xFFFFFFFFL;
        z[1] = (int)c;
        c >>>= 32;
        c += dHigh;
        c += (z[2] & 0xFFFFFFFFL);
        z[2] = (int)c;
        c >>>= 32;
        c += (z[3] & 0xFFFFFFFFL);
        z[3] = (int)c;
        c >>>= 32;

        // A final carry is pushed into word 4. A carry past word 4, or a value not below p, gets
        // the same correction as addModP.
        if ((c != 0 && FieldHelper.incrementAt(5, z, 4) != 0) || z[4] == -1 && ModPCore.gte(z, pLimbs)) {
            FieldHelper.addConstantTo(5, 21389, z);
        }
    }

    /**
     * Delegates to the default writer, which takes the sink first and the value second.
     */
    public static void writeValue(Writable writable, OutputSink sink) throws IOException {
        ((ValueWriter) ValueWriters.DEFAULT).write(sink, writable);
    }

    public static void mulAddModP(int[] a, int[] b, int[] z) {
        // mulAddTo accumulates a·b into the ten-word z. A carry out of ten words, or a value not
        // below orderLimbs, adds negOrderLimbs to words 0 to 6 and carries from word 7 upward.
        if (ModPCore.mulAddTo(a, b, z) != 0 || z[9] == -1 && FieldHelper.isGreaterOrEqual(10, z, orderLimbs)) {
            int c = FieldHelper.addTo(7, negOrderLimbs, z);
            if (c != 0) {
                FieldHelper.propagateCarry(10, z, 7);
            }
        }
    }

    public static void reduceSmall(int[] x, int[] z) {
        // FieldHelper.increment writes into z from x. A carry, or a result not below p, triggers
        // the same correction as addModP.
        int c = FieldHelper.increment(5, x, 0, z);
        if (c != 0 || z[4] == -1 && ModPCore.gte(z, pLimbs)) {
            FieldHelper.addConstantTo(5, 21389, z);
        }
    }

    public static void squareModP(int[] a, int[] z) {
        int[] r = new int[10];
        ModPCore.square(a,r);
        reduceWide(r, z);
    }

    public static void subModP(int[] a, int[] b, int[] z) {
        // A borrow out of the subtraction (a below b) triggers the 21389 correction.
        if (ModPCore.subtract(a, b, z) != 0) {
            FieldHelper.subtractConstantFrom(5, 21389, z);
        }
    }

    public static void mulSmallModP(int x, int[] z) {
        // Adds x·(2^32 + 21389), the value of x·2^160 mod p, into z. For example, x = 2 adds 42778
        // to word 0 and 2 to word 1 before carries. When x is 0, only the final range check runs.
        if (x != 0) {
            long xx = x & 0xFFFFFFFFL;

            long c = 0;
            c += (21389 & 0xFFFFFFFFL) * xx;
            c += z[0] & 0xFFFFFFFFL;
            z[0] = (int) c;
            c >>>= 32;
            c += xx;
            c += (z[1] & 0xFFFFFFFFL);
            z[1] = (int) c;
            c >>>= 32;
            c += (z[2] & 0xFFFFFFFFL);
            z[2] = (int)c;
            c >>>= 32;
            // A carry out of word 2 is pushed upward from word 3. If it also carries out of word
            // 4, the correction is applied and the check below is skipped.
            if (c != 0 && FieldHelper.incrementAt(5, z, 3) != 0) {
                FieldHelper.addConstantTo(5, 21389, z);
                return;
            }
        }

        if (z[4] == -1 && ModPCore.gte(z, pLimbs)) {
            FieldHelper.addConstantTo(5, 21389, z);
        }
    }

    public static void powSquareModP(int[] a, int i, int[] z) {
        // Squares i times in total, giving a^(2^i) mod p. For example, i = 3 gives a^8, while i of
        // 1 or less still squares once. a is read only by the first square, so z may be the same
        // array.
        int[] r = new int[10];
        ModPCore.square(a, r);
        reduceWide(r, z);
        while (--i > 0) {
            ModPCore.square(z, r);
            reduceWide(r, z);
        }
    }
}

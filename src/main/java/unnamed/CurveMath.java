/*
 * Collects unrelated static helpers: arithmetic on binary-field elements held as arrays of longs,
 * lookup of named elliptic-curve parameters, small geometry and animation helpers, and
 * little-endian byte readers. The field routines build on one another: multiplyFieldElements
 * produces an unreduced product from five calls to multiplyChunk, squareFieldElement spreads bits
 * instead, and reduceFieldElement folds either result back to three words. Products and squares
 * live in five- or six-word scratch arrays, while reduced elements use three words whose top word
 * keeps only three bits. getCurveByName walks a fixed chain of tables and stops at the first hit.
 * The other helpers share no state.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import java.math.BigInteger;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class CurveMath {

    public static final long[] FIELD_CONSTANT = new long[]{2791191049453778211L, 2791191049453778402L, 6};

    /**
     * Adds two values word by word, which is addition in a binary field; only the first five words
     * are touched, so multiplyAddTo can accumulate unreduced products into z.
     */
    public static void xorElements(long[] x, long[] y, long[] z) {
        z[0] = x[0] ^ y[0];
        z[1] = x[1] ^ y[1];
        z[2] = x[2] ^ y[2];
        z[3] = x[3] ^ y[3];
        z[4] = x[4] ^ y[4];
    }

    // Largest distance from (x, y) to any corner of the rectangle (0, 0)-(right, bottom).
    public static float maxCornerDistance(float x, float y, float right, float bottom) {
        // The four candidate distances, one per corner of the rectangle.
        float topLeft = distance(x, y, 0.0F, 0.0F);
        float topRight = distance(x, y, right, 0.0F);
        float bottomRight = distance(x, y, right, bottom);
        float bottomLeft = distance(x, y, 0.0F, bottom);
        float result = topLeft;
        // topLeft wins only if it is strictly larger than all three others; on a tie another
        // corner's equal value is returned instead, e.g. at the rectangle's centre all four are
        // equal and bottomLeft is chosen.
        if (!(topLeft > topRight) || !(topLeft > bottomRight) || !(topLeft > bottomLeft)) {
            if (topRight > bottomRight && topRight > bottomLeft) {
                result = topRight;
            } else if (bottomRight > bottomLeft) {
                result = bottomRight;
            } else {
                result = bottomLeft;
            }
        }
        return result;
    }

    public static long parseLongOrDefault(Map map, String key) {
        try {
            String value = (String) map.get(key);
            if (value != null) {
                return Long.parseLong(value);
            }
        } catch (NumberFormatException e) {
            // falls through to the default
        }
        // A missing key, a null value or a string that Long.parseLong rejects all give
        // -9223372036854775807, one above Long.MIN_VALUE.
        return -9223372036854775807L;
    }

    // Looks the curve up by name or OID in each registered table in turn.
    public static DomainParametersWithSeed getCurveByName(String name) {
        // The first attempt matches the normalized name in the main name table; each later block
        // runs only while parameters is still null, so the first table that matches wins.
        CurveEntry entry = (CurveEntry) CurveNamesTable.byName.get(NameNormalizer.normalize(name));
        CurveParameters parameters;
        if (entry == null) {
            parameters = null;
        } else {
            parameters = entry.getParameters();
        }
        if (parameters == null) {
            try {
                // OidKey's constructor throws IllegalArgumentException for strings that are not
                // dotted OIDs, which simply skips this step.
                OidKey oid = new OidKey(name);
                CurveEntry oidEntry = (CurveEntry) CurveNamesTable.byOid.get(oid);
                if (oidEntry == null) {
                    parameters = null;
                } else {
                    parameters = oidEntry.getParameters();
                }
            } catch (IllegalArgumentException e) {
                // the name is not an OID
            }
            if (parameters == null) {
                OidKey oid = (OidKey) CurveOidTable.oidsByName.get(NameNormalizer.normalize(name));
                CurveEntry oidEntry;
                if (oid != null && (oidEntry = (CurveEntry) CurveOidTable.entriesByOid.get(oid)) != null) {
                    parameters = oidEntry.getParameters();
                } else {
                    parameters = null;
                }
                if (parameters == null) {
                    OidKey aliasOid = (OidKey) CurveAliasTable.oidsByName.get(NameNormalizer.normalize(name));
                    if (aliasOid == null) {
                        parameters = null;
                    } else {
                        parameters = CurveAliasTable.getByOid(aliasOid);
                    }
                }
                if (parameters == null) {
                    Hashtable table = CurveNameMap.oidsByName;
                    int version = NameNormalizer.version;
                    // ASCII upper-casing of the name
                    char[] chars = name.toCharArray();
                    int changed = 0;
                    for (int index = 0; index != chars.length; index++) {
                        int c = chars[index];
                        if (97 <= c && 122 >= c) {
                            c -= 97;
                            chars[index] = (char) (c + 65);
                            changed = 1;
                        }
                    }
                    OidKey mappedOid = (OidKey) table.get(changed != 0 ? new String(chars) : name);
                    if (mappedOid != null) {
                        parameters = CurveAliasTable.getByOid(mappedOid);
                    } else {
                        parameters = null;
                    }
                }
                if (parameters == null) {
                    OidKey registryOid = (OidKey) ProviderRegistryB.oidsByName.get(NameNormalizer.normalize(name));
                    if (registryOid != null) {
                        CurveEntry registryEntry = (CurveEntry) ProviderRegistryB.entriesByOid.get(registryOid);
                        if (registryEntry != null) {
                            parameters = registryEntry.getParameters();
                        } else {
                            parameters = null;
                        }
                    } else {
                        parameters = null;
                    }
                }
                if (parameters == null) {
                    OidKey registryOid = (OidKey) ProviderRegistryC.oidsByName.get(NameNormalizer.normalize(name));
                    if (registryOid != null) {
                        CurveEntry registryEntry = (CurveEntry) ProviderRegistryC.entriesByOid.get(registryOid);
                        if (registryEntry != null) {
                            parameters = registryEntry.getParameters();
                        } else {
                            parameters = null;
                        }
                    } else {
                        parameters = null;
                    }
                }
                if (parameters == null) {
                    OidKey registryOid = (OidKey) ProviderRegistryD.oidsByName.get(NameNormalizer.normalize(name));
                    if (registryOid != null) {
                        CurveEntry registryEntry = (CurveEntry) ProviderRegistryD.entriesByOid.get(registryOid);
                        if (registryEntry != null) {
                            parameters = registryEntry.getParameters();
                        } else {
                            parameters = null;
                        }
                    } else {
                        parameters = null;
                    }
                }
                if (parameters == null) {
                    try {
                        parameters = ModPArithmetic.lookupProvider(new OidKey(name));
                    } catch (IllegalArgumentException e) {
                        // the name is not an OID
                    }
                }
            }
        }
        if (parameters == null) {
            return null;
        }
        Curve curve = parameters.curve;
        HashtableEntry holder = parameters.basePointHolder;
        CurvePoint basePoint;
        // The lock on the shared holder makes sure the base point is decoded and normalized at
        // most once across threads; later calls reuse the cached point.
        synchronized (holder) {
            // decode the base point lazily and cache it
            if (holder.point == null) {
                holder.point = holder.curve.decodePoint(holder.encoding.bytes).normalize();
            }
            basePoint = holder.point;
        }
        BigInteger order = parameters.order;
        BigInteger cofactor = parameters.cofactor;
        byte[] seed = parameters.seed;
        return new DomainParametersWithSeed(curve, basePoint, order, cofactor, seed);
    }

    // Multiplies two field elements, splitting each into three 44-bit limbs.
    public static void multiplyFieldElements(long[] x, long[] y, long[] zz) {
        long xWord0 = x[0];
        long xWord1 = x[1];
        // Each input is recut into three 44-bit limbs: bits 0-43, 44-87 and 88 upward, taken from
        // across word boundaries.
        long xHigh = (x[2] << 40 ^ xWord1 >>> 24) & 0xfffffffffffL;
        long xMid = (xWord1 << 20 ^ xWord0 >>> 44) & 0xfffffffffffL;
        long xLow = xWord0 & 0xfffffffffffL;
        long yWord0 = y[0];
        long yWord1 = y[1];
        long yHigh = (yWord1 >>> 24 ^ y[2] << 40) & 0xfffffffffffL;
        long yMid = (yWord0 >>> 44 ^ yWord1 << 20) & 0xfffffffffffL;
        long yLow = yWord0 & 0xfffffffffffL;
        // Five two-word products of limb combinations, evaluated at different points, replace the
        // nine limb-by-limb products; products[0..1] is low*low and products[2..3] is high*high.
        long[] products = new long[10];
        multiplyChunk(xLow, yLow, products, 0);
        multiplyChunk(xHigh, yHigh, products, 2);
        long xSum = xLow ^ xMid ^ xHigh;
        long ySum = yLow ^ yMid ^ yHigh;
        multiplyChunk(xSum, ySum, products, 4);
        long xShifted = xMid << 1 ^ xHigh << 2;
        long yShifted = yMid << 1 ^ yHigh << 2;
        multiplyChunk(xLow ^ xShifted, yLow ^ yShifted, products, 6);
        multiplyChunk(xSum ^ xShifted, ySum ^ yShifted, products, 8);
        long cross0 = products[6] ^ products[8];
        long cross1 = products[7] ^ products[9];
        long mixed0 = cross0 << 1 ^ products[6];
        long mixed1 = cross0 ^ cross1 << 1 ^ products[7];
        long result0 = products[0];
        long result1 = products[1] ^ products[0] ^ products[4];
        long result2 = products[1] ^ products[5];
        // Interpolation: after combining the products, the middle terms still carry a factor to be
        // divided out; the prefix-XOR chains below do this division with a carry of one bit
        // between 44-bit limbs.
        long carry0 = mixed0 ^ result0 ^ products[2] << 4 ^ products[2] << 1;
        long carry1 = result1 ^ mixed1 ^ products[3] << 4 ^ products[3] << 1 ^ carry0 >>> 44;
        long carry2 = result2 ^ cross1 ^ carry1 >>> 44;
        long carry1Low = carry1 & 0xfffffffffffL;
        long shifted0 = (carry0 & 0xfffffffffffL) >>> 1 ^ (carry1Low & 1L) << 43;
        long shifted2 = carry2 >>> 1;
        // Shifting and XORing by 1, 2, 4, 8, 16 and 32 turns each bit into the XOR of itself and
        // every lower bit, which divides by (1 + x) in carry-less arithmetic.
        long prefix = shifted0 ^ shifted0 << 1;
        prefix ^= prefix << 2;
        prefix ^= prefix << 4;
        prefix ^= prefix << 8;
        prefix ^= prefix << 16;
        long division0 = (prefix ^ prefix << 32) & 0xfffffffffffL;
        prefix = carry1Low >>> 1 ^ (carry2 & 1L) << 43 ^ division0 >>> 43;
        prefix ^= prefix << 1;
        prefix ^= prefix << 2;
        prefix ^= prefix << 4;
        prefix ^= prefix << 8;
        prefix ^= prefix << 16;
        long division1 = (prefix ^ prefix << 32) & 0xfffffffffffL;
        prefix = division1 >>> 43 ^ shifted2;
        prefix ^= prefix << 1;
        prefix ^= prefix << 2;
        prefix ^= prefix << 4;
        prefix ^= prefix << 8;
        prefix ^= prefix << 16;
        long division2 = prefix ^ prefix << 32;
        zz[0] = result0;
        zz[1] = result1 ^ division0 ^ products[2];
        zz[2] = result2 ^ division1 ^ division0 ^ products[3];
        zz[3] = division1 ^ division2;
        zz[4] = products[2] ^ division2;
        zz[5] = products[3];
        // repack the 44-bit limbs into 64-bit words
        long limb0 = zz[0];
        long limb1 = zz[1];
        long limb2 = zz[2];
        long limb3 = zz[3];
        long limb4 = zz[4];
        long limb5 = zz[5];
        // Six 44-bit limbs make 264 bits, which fit in the first five words; zz[5] is cleared so
        // the caller sees a five-word product.
        zz[0] = limb0 ^ limb1 << 44;
        zz[1] = limb1 >>> 20 ^ limb2 << 24;
        zz[2] = limb2 >>> 40 ^ limb3 << 4 ^ limb4 << 48;
        zz[3] = limb3 >>> 60 ^ limb5 << 28 ^ limb4 >>> 16;
        zz[4] = limb5 >>> 36;
        zz[5] = 0L;
    }

    // Carry-less multiplication of two 44-bit limbs, three bits of x at a time.
    public static void multiplyChunk(long x, long y, long[] z, int zOff) {
        // table[i] is y times the three-bit polynomial i, so each three-bit group of x costs one
        // lookup instead of three shifted XORs.
        long[] table = new long[8];
        table[1] = y;
        table[2] = table[1] << 1;
        table[3] = table[2] ^ y;
        table[4] = table[2] << 1;
        table[5] = table[4] ^ y;
        table[6] = table[3] << 1;
        table[7] = table[6] ^ y;
        int bits = (int) x;
        // The low nine bits of x are handled up front; the loop then handles twelve-bit windows at
        // shifts 33, 21 and 9, covering bits up to 44, so x is expected to fit in 44 bits.
        long low = table[bits & 7] ^ table[bits >>> 3 & 7] << 3;
        long lo = table[bits >>> 6 & 7] << 6 ^ low;
        long hi = 0L;
        int shift = 33;
        do {
            int window = (int) (x >>> shift);
            long partial = table[window & 7] ^ table[window >>> 3 & 7] << 3 ^ table[window >>> 6 & 7] << 6
                    ^ table[window >>> 9 & 7] << 9;
            lo ^= partial << shift;
            // Shifting by -shift is a shift by 64 - shift, since Java keeps only the low six bits
            // of the count, so the bits that overflowed lo land in hi.
            hi ^= partial >>> -shift;
            shift -= 12;
        } while (shift > 0);
        // The 128-bit result is returned as a 44-bit low limb and the remaining high bits,
        // matching the limb layout that multiplyFieldElements expects.
        z[zOff] = 0xfffffffffffL & lo;
        z[zOff + 1] = lo >>> 44 ^ hi << 20;
    }

    // Squaring in GF(2^m) spreads the bits of x with zeros between them.
    public static void squareFieldElement(long[] x, long[] zz) {
        BitInterleave.interleave(x[0], zz, 0);
        BitInterleave.interleave(x[1], zz, 2);
        // Only the low eight bits of the top word are spread, into sixteen bits; e.g. top = 0b101
        // becomes 0x05, then 0x11, then 0b10001 after the three masking steps.
        int top = (int) x[2] & 0xff;
        int spread = (top | top << 4) & 0xf0f;
        spread = (spread | spread << 2) & 0x3333;
        zz[4] = (spread | spread << 1) & 0x5555 & 0xffffffffL;
    }

    public static void multiplyReduce(long[] x, long[] y, long[] z) {
        long[] product = new long[6];
        multiplyFieldElements(x, y, product);
        reduceFieldElement(product, z);
    }

    /**
     * The unreduced product is XORed into z, so several products can be summed before a single
     * reduceFieldElement call.
     */
    public static void multiplyAddTo(long[] x, long[] y, long[] z) {
        long[] product = new long[6];
        multiplyFieldElements(x, y, product);
        xorElements(z, product, z);
    }

    // A zero-valued animator as long as the longest child keeps the set running for the full duration.
    public static void playTogetherWithTotalDuration(@NonNull AnimatorSet set, @NonNull List animators) {
        // The set's length is the largest start delay plus duration, e.g. children of (delay 100,
        // duration 200) and (0, 250) give 300.
        int size = animators.size();
        long totalDuration = 0L;
        for (int i = 0; i < size; i++) {
            Animator animator = (Animator) animators.get(i);
            long startDelay = animator.getStartDelay();
            totalDuration = Math.max(totalDuration, animator.getDuration() + startDelay);
        }
        Animator placeholder = ValueAnimator.ofInt(0, 0);
        placeholder.setDuration(totalDuration);
        // The given list is modified: the placeholder is inserted at index 0, so the caller must
        // pass a mutable list.
        animators.add(0, placeholder);
        set.playTogether(animators);
    }

    // Reduces a five-word product to a three-word field element.
    public static void reduceFieldElement(long[] xx, long[] z) {
        long x0 = xx[0];
        long x1 = xx[1];
        long x2 = xx[2];
        long x3 = xx[3];
        long x4 = xx[4];
        // Bits of the high words above the field size are folded into lower words, each excess bit
        // being XORed back in at offsets 0, 2, 3 and 8 of its reduced position.
        long folded3 = x3 ^ x4 >>> 59;
        long folded2 = x2 ^ (x4 >>> 3 ^ x4 >>> 1 ^ x4 ^ x4 << 5) ^ folded3 >>> 59;
        // Bits of word 2 above position 2 still exceed the three-bit top word and are folded
        // straight into words 0 and 1.
        long overflow = folded2 >>> 3;
        z[0] = x0 ^ (folded3 << 61 ^ folded3 << 63) ^ overflow ^ overflow << 2 ^ overflow << 3 ^ overflow << 8;
        z[1] = overflow >>> 56 ^ (x1 ^ (x4 << 61 ^ x4 << 63) ^ (folded3 >>> 3 ^ folded3 >>> 1 ^ folded3 ^ folded3 << 5));
        // The reduced element keeps only three bits in its top word.
        z[2] = 7L & folded2;
    }

    public static void squareAndReduce(long[] x, long[] z) {
        long[] square = new long[5];
        squareFieldElement(x, square);
        reduceFieldElement(square, z);
    }

    // Squares x the given number of times.
    public static void squarePow(long[] x, int count, long[] z) {
        long[] square = new long[5];
        squareFieldElement(x, square);
        reduceFieldElement(square, z);
        // count must be at least 1 to mean anything: one squaring always happens, so count 0 or
        // less acts like count 1, and count 3 yields x to the eighth power.
        while (--count > 0) {
            squareFieldElement(z, square);
            reduceFieldElement(square, z);
        }
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        // Math.hypot avoids overflow and underflow in the intermediate sum of squares before the
        // result is narrowed to float.
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    public static float lerp(float start, float end, float fraction) {
        // fraction 0 gives start and 1 gives end; values outside that range extrapolate, since
        // nothing clamps them.
        return (1.0F - fraction) * start + end * fraction;
    }

    public static int readShortLE(byte[] bytes, int offset) {
        // Masking each byte with 255 stops sign extension; e.g. bytes 0x01, 0x02 give 0x0201 =
        // 513.
        return bytes[offset] & 255 | (bytes[offset + 1] & 255) << 8;
    }

    public static long readIntLE(byte[] bytes, int offset) {
        int low = readShortLE(bytes, offset);
        // The final mask keeps the value as an unsigned 32-bit number, so bytes FF FF FF FF give
        // 4294967295 rather than -1.
        return (readShortLE(bytes, offset + 2) << 16 | low) & 0xffffffffL;
    }
}

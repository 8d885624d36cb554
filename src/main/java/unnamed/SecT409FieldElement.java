/*
 * Represents an element of the binary field GF(2^409) as seven 64-bit words, least significant
 * word first, and implements the field operations on them. Addition and subtraction are word-wise
 * XOR. Multiplication and squaring use SecT409Arithmetic, where square and mulAddTo fill a 13-word
 * unreduced result that reduce folds back to seven words. Inversion is built from repeated
 * squaring and multiplication, and division multiplies by the inverse. Most operations return a
 * new element, negate returns this, and the long[] constructor stores the given array without
 * copying it.
 */
package unnamed;

import java.math.BigInteger;

public final class SecT409FieldElement extends FieldElement
{
    /**
     * Seven words hold 448 bits, of which only the low 409 are meaningful, so x[6] uses just its
     * low 25 bits.
     */
    public long[] x;

    public SecT409FieldElement(BigInteger bigInteger) {
        if (bigInteger == null || bigInteger.signum() < 0 || bigInteger.bitLength() > 409) {
            throw new IllegalArgumentException("x value invalid for SecT409FieldElement");
        }
        if (bigInteger.signum() < 0 || bigInteger.bitLength() > 448) {
            throw new IllegalArgumentException();
        }
        final long[] words = new long[7];
        // Words are filled from the low end: 2^64 + 5 gives words[0] = 5 and words[1] = 1, and
        // zero leaves every word 0.
        for (int index = 0; bigInteger.signum() != 0; bigInteger = bigInteger.shiftRight(64), ++index) {
            words[index] = bigInteger.longValue();
        }
        // fold the bits above 409 back in (x^409 = x^87 + 1)
        final long top = words[6];
        final long overflow = top >>> 25;
        words[0] ^= overflow;
        words[1] ^= overflow << 23;
        words[6] = top & 0x1FFFFFFL;
        x = words;
    }

    public SecT409FieldElement() {
        x = new long[7];
    }

    public SecT409FieldElement(final long[] x) {
        this.x = x;
    }

    @Override
    public final FieldElement add(final FieldElement fieldElement) {
        // Addition in characteristic 2 has no carries, so each word is an independent XOR.
        final long[] sum = new long[7];
        final long[] x = this.x;
        final long[] x2 = ((SecT409FieldElement)fieldElement).x;
        sum[0] = (x[0] ^ x2[0]);
        sum[1] = (x[1] ^ x2[1]);
        sum[2] = (x[2] ^ x2[2]);
        sum[3] = (x[3] ^ x2[3]);
        sum[4] = (x[4] ^ x2[4]);
        sum[5] = (x[5] ^ x2[5]);
        sum[6] = (x[6] ^ x2[6]);
        return new SecT409FieldElement(sum);
    }

    @Override
    public final FieldElement addOne() {
        final long[] sum = new long[7];
        final long[] x = this.x;
        // Adding 1 flips bit 0 only.
        sum[0] = (x[0] ^ 0x1L);
        sum[1] = x[1];
        sum[2] = x[2];
        sum[3] = x[3];
        sum[4] = x[4];
        sum[5] = x[5];
        sum[6] = x[6];
        return new SecT409FieldElement(sum);
    }

    @Override
    public final FieldElement divide(final FieldElement fieldElement) {
        // Throws IllegalStateException, through invert, when the divisor is zero.
        return multiply(fieldElement.invert());
    }

    @Override
    public final boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SecT409FieldElement)) {
            return false;
        }
        final SecT409FieldElement other = (SecT409FieldElement)o;
        final long[] x = this.x;
        final long[] x2 = other.x;
        boolean equal = true;
        // Compares words from the highest down and stops at the first difference.
        for (int i = 6; i >= 0; --i) {
            if (x[i] != x2[i]) {
                equal = false;
                break;
            }
        }
        return equal;
    }

    @Override
    public final int getFieldSize() {
        return 409;
    }

    @Override
    public final int hashCode() {
        return Arrays2.computeHash(this.x, 7) ^ 0x3E68E7;
    }

    @Override
    public final FieldElement invert() {
        final long[] x = this.x;
        boolean zero = false;
        int i = 0;
        while (true) {
            // Zero has no inverse, so an all-zero element is rejected before any arithmetic.
            if (i >= 7) {
                zero = true;
                break;
            }
            if (x[i] != 0L) {
                break;
            }
            ++i;
        }
        if (zero) {
            throw new IllegalStateException();
        }
        final long[] t0 = new long[7];
        final long[] t1 = new long[7];
        final long[] t2 = new long[7];
        final long[] tt = new long[13];
        // Uses Itoh–Tsujii inversion. With a = x², each step builds a^(2^k − 1) for a growing k,
        // so after the first two multiplies t0 holds a^7. The final product is a^(2^408 − 1) =
        // x^(2^409 − 2), which is the inverse because every nonzero x satisfies x^(2^409 − 1) = 1.
        SecT409Arithmetic.square(x, tt);
        SecT409Arithmetic.reduce(tt, t0);
        SecT409Arithmetic.squareN(t0, 1, t1);
        SecT409Arithmetic.multiply(t0, t1, t0);
        SecT409Arithmetic.squareN(t1, 1, t1);
        SecT409Arithmetic.multiply(t0, t1, t0);
        SecT409Arithmetic.squareN(t0, 3, t1);
        SecT409Arithmetic.multiply(t0, t1, t0);
        SecT409Arithmetic.squareN(t0, 6, t1);
        SecT409Arithmetic.multiply(t0, t1, t0);
        SecT409Arithmetic.squareN(t0, 12, t1);
        // t2 keeps a^(2^24 − 1) for the final multiply, while the steps that follow raise t0 to
        // a^(2^408 − 2^24).
        SecT409Arithmetic.multiply(t0, t1, t2);
        SecT409Arithmetic.squareN(t2, 24, t0);
        SecT409Arithmetic.squareN(t0, 24, t1);
        SecT409Arithmetic.multiply(t0, t1, t0);
        SecT409Arithmetic.squareN(t0, 48, t1);
        SecT409Arithmetic.multiply(t0, t1, t0);
        SecT409Arithmetic.squareN(t0, 96, t1);
        SecT409Arithmetic.multiply(t0, t1, t0);
        SecT409Arithmetic.squareN(t0, 192, t1);
        SecT409Arithmetic.multiply(t0, t1, t0);
        SecT409Arithmetic.multiply(t0, t2, t1);
        return new SecT409FieldElement(t1);
    }

    @Override
    public final boolean isOne() {
        final long[] x = this.x;
        // One means x[0] == 1 with every higher word zero.
        if (x[0] != 1L) {
            return false;
        }
        for (int i = 1; i < 7; ++i) {
            if (x[i] != 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean isZero() {
        final long[] x = this.x;
        for (int i = 0; i < 7; ++i) {
            if (x[i] != 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final FieldElement multiply(final FieldElement fieldElement) {
        final long[] product = new long[7];
        // SecT409Arithmetic.multiply writes a seven-word product directly.
        SecT409Arithmetic.multiply(this.x, ((SecT409FieldElement)fieldElement).x, product);
        return new SecT409FieldElement(product);
    }

    // in characteristic 2, subtracting a product is the same as adding it
    @Override
    public final FieldElement multiplyMinusProduct(final FieldElement fieldElement, final FieldElement fieldElement2, final FieldElement fieldElement3) {
        return multiplyPlusProduct(fieldElement, fieldElement2, fieldElement3);
    }

    @Override
    public final FieldElement multiplyPlusProduct(final FieldElement fieldElement, final FieldElement fieldElement2, final FieldElement fieldElement3) {
        final long[] x = this.x;
        final long[] x2 = ((SecT409FieldElement)fieldElement).x;
        final long[] x3 = ((SecT409FieldElement)fieldElement2).x;
        final long[] x4 = ((SecT409FieldElement)fieldElement3).x;
        // Both products add into one 13-word buffer and are reduced once, so this·a + b·c needs a
        // single reduction.
        final long[] ext = new long[13];
        SecT409Arithmetic.mulAddTo(x, x2, ext);
        SecT409Arithmetic.mulAddTo(x3, x4, ext);
        final long[] result = new long[7];
        SecT409Arithmetic.reduce(ext, result);
        return new SecT409FieldElement(result);
    }

    @Override
    public final FieldElement negate() {
        // In characteristic 2 every element is its own negative.
        return this;
    }

    // square root by separating even and odd bits, with the reduction folded in
    @Override
    public final FieldElement sqrt() {
        final long[] result = new long[7];
        final long[] x = this.x;
        // With x = E(z)² + z·O(z)², sqrt(x) = E + sqrt(z)·O, and sqrt(z) = z^205 + z^44, because
        // (z^205 + z^44)² = z^410 + z^88 = z(z^409 + z^87) = z. The low halves of s0..s6 give E.
        // The words c0..c3 collect O, shifted left by 44 and by 205 = 3·64 + 13 into the result.
        final long s0 = Bits.spread(x[0]);
        final long s1 = Bits.spread(x[1]);
        final long c0 = s0 >>> 32 | (s1 & 0xFFFFFFFF00000000L);
        final long s2 = Bits.spread(x[2]);
        final long s3 = Bits.spread(x[3]);
        final long c1 = s2 >>> 32 | (s3 & 0xFFFFFFFF00000000L);
        final long s4 = Bits.spread(x[4]);
        final long s5 = Bits.spread(x[5]);
        final long c2 = s4 >>> 32 | (s5 & 0xFFFFFFFF00000000L);
        final long s6 = Bits.spread(x[6]);
        final long c3 = s6 >>> 32;
        result[0] = ((s0 & 0xFFFFFFFFL) | (s1 << 32) ^ (c0 << 44));
        result[1] = (((s2 & 0xFFFFFFFFL) | (s3 << 32)) ^ (c1 << 44) ^ (c0 >>> 20));
        result[2] = (((s4 & 0xFFFFFFFFL) | (s5 << 32)) ^ (c2 << 44) ^ (c1 >>> 20));
        result[3] = ((s6 & 0xFFFFFFFFL) ^ (c3 << 44) ^ (c2 >>> 20) ^ (c0 << 13));
        result[4] = (c0 >>> 51 ^ (c3 >>> 20 ^ (c1 << 13)));
        result[5] = (c1 >>> 51 ^ (c2 << 13));
        result[6] = (c2 >>> 51 ^ (c3 << 13));
        return new SecT409FieldElement(result);
    }

    @Override
    public final FieldElement square() {
        final long[] result = new long[7];
        final long[] x = this.x;
        final long[] ext = new long[13];
        // The 13-word square is unreduced until reduce folds it to seven words.
        SecT409Arithmetic.square(x, ext);
        SecT409Arithmetic.reduce(ext, result);
        return new SecT409FieldElement(result);
    }

    @Override
    public final FieldElement squarePlusProduct(final FieldElement fieldElement, final FieldElement fieldElement2) {
        final long[] x = this.x;
        final long[] x2 = ((SecT409FieldElement)fieldElement).x;
        final long[] x3 = ((SecT409FieldElement)fieldElement2).x;
        final long[] ext = new long[13];
        final long[] squared = new long[13];
        SecT409Arithmetic.square(x, squared);
        // ext starts at zero, so this loop copies the square in before the product is added on
        // top.
        for (int i = 0; i < 13; ++i) {
            ext[i] ^= squared[i];
        }
        SecT409Arithmetic.mulAddTo(x2, x3, ext);
        final long[] result = new long[7];
        SecT409Arithmetic.reduce(ext, result);
        return new SecT409FieldElement(result);
    }

    // in characteristic 2, subtraction is the same as addition
    @Override
    public final FieldElement subtract(final FieldElement fieldElement) {
        return add(fieldElement);
    }

    @Override
    public final boolean testBitZero() {
        // Reports the coefficient of z^0.
        return (this.x[0] & 0x1L) != 0x0L;
    }

    @Override
    public final BigInteger toBigInteger() {
        final long[] x = this.x;
        final byte[] bytes = new byte[56];
        for (int i = 0; i < 7; ++i) {
            final long word = x[i];
            if (word != 0L) {
                // (6 − i) << 3 puts word i big-endian at byte offset 48 − 8i, so x[0] fills bytes
                // 48–55 and x[6] bytes 0–7. Zero words are skipped because the array starts
                // zeroed.
                Pack.longToBigEndian(word, bytes, 6 - i << 3);
            }
        }
        // Signum 1 keeps the result non-negative even when the top byte has its high bit set.
        return new BigInteger(1, bytes);
    }
}

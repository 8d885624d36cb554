/*
 * Adds and doubles curve points whose coordinates are kept with a separate Z value, each field
 * value being four 32-bit words. Both operations run through the `FieldOps` routines and reuse
 * scratch arrays heavily, so the order of the steps decides which intermediate value is still
 * intact. Special cases (infinity, a point added to itself, a point added to its negative, a zero
 * Y) are handled before any arithmetic.
 */
package unnamed;

public final class ECPointF2m extends CurvePoint.Base {
    @Override
    public final CurvePoint add(CurvePoint b) {
        // The point at infinity is the identity, so the other operand is returned as is.
        if (isInfinity()) {
            return b;
        }
        if (b.isInfinity()) {
            return this;
        }

        // The same object must be doubled, because the general formula would divide out to zero
        // differences.
        if (this == b) {
            return twice();
        }

        Curve c = this.curve;
        FieldElement X1 = (FieldElement) this.x, Y1 = (FieldElement) this.y;
        FieldElement X2 = (FieldElement) b.x, Y2 = (FieldElement) b.getRawY();
        FieldElement Z1 = (FieldElement) this.zs[0];
        FieldElement Z2 = (FieldElement) b.getFirstZ();

        int[] tt1 = new int[8];
        int[] t2 = new int[4];
        int[] t3 = new int[4];
        int[] t4 = new int[4];

        // When a Z is one, the other point's raw coordinates are used directly. Otherwise X is
        // scaled by Z² and Y by Z³, so both points share a common base.
        boolean Z1IsOne = Z1.isOne();
        int[] U2, S2;
        if (Z1IsOne) {
            U2 = X2.values;
            S2 = Y2.values;
        } else {
            S2 = t3;
            FieldOps.square(Z1.values, S2);

            U2 = t2;
            FieldOps.multiply(S2, X2.values, U2);

            FieldOps.multiply(S2, Z1.values, S2);
            FieldOps.multiply(S2, Y2.values, S2);
        }

        boolean Z2IsOne = Z2.isOne();
        int[] U1, S1;
        if (Z2IsOne) {
            U1 = X1.values;
            S1 = Y1.values;
        } else {
            S1 = t4;
            FieldOps.square(Z2.values, S1);

            U1 = tt1;
            FieldOps.multiply(S1, X1.values, U1);

            FieldOps.multiply(S1, Z2.values, S1);
            FieldOps.multiply(S1, Y1.values, S1);
        }

        int[] u = new int[4];
        FieldOps.subtract(U1, U2, u);

        int[] s = t2;
        FieldOps.subtract(S1, S2, s);

        // Equal scaled X with equal scaled Y means the same point under different Z, so it is
        // doubled. Equal X with differing Y means the points are negatives, giving infinity.
        if (IntArrayOps.isZero(u)) {
            if (IntArrayOps.isZero(s)) {
                return twice();
            }

            return c.getInfinity();
        }

        // `t3` held `S2` and `t2` held `U2`. Both were consumed by the subtractions above, so
        // reusing them here is safe.
        int[] v = t3;
        FieldOps.square(u, v);

        int[] vvu = new int[4];
        FieldOps.multiply(v, u, vvu);

        FieldOps.multiply(v, U1, v);

        FieldOps.negate(vvu, vvu);
        // `S1` still sits in `t4` and is read here before `t4` is overwritten with X3. The wide
        // result goes into `tt1`, whose old contents (`U1`) were last read just above.
        IntArrayOps.multiply(S1, vvu, tt1);

        FieldOps.reduce32(IntArrayOps.addBothTo(v, v, vvu), vvu);

        FieldElement X3 = new FieldElement(t4);
        FieldOps.square(s, t4);
        FieldOps.subtract(X3.values, vvu, X3.values);

        FieldElement Y3 = new FieldElement(vvu);
        FieldOps.subtract(v, X3.values, vvu);

        // tt1 += Y3 * s, accumulated word by word into the 8-word buffer
        int[] y3 = Y3.values;
        long s0 = s[0] & 0xffffffffL;
        long s1 = s[1] & 0xffffffffL;
        long s2 = s[2] & 0xffffffffL;
        long s3 = s[3] & 0xffffffffL;
        long carry = 0L;
        // Schoolbook multiply: each word of Y3 times the four words of `s` is added into `tt1`
        // starting at word i. The carry out of word i+4 is held over to the next row.
        for (int i = 0; i < 4; i++) {
            long yi = y3[i] & 0xffffffffL;
            long p0 = yi * s0 + (tt1[i] & 0xffffffffL) + 0L;
            tt1[i] = (int) p0;
            long p1 = yi * s1 + (tt1[i + 1] & 0xffffffffL) + (p0 >>> 32);
            tt1[i + 1] = (int) p1;
            long p2 = yi * s2 + (tt1[i + 2] & 0xffffffffL) + (p1 >>> 32);
            tt1[i + 2] = (int) p2;
            long p3 = yi * s3 + (tt1[i + 3] & 0xffffffffL) + (p2 >>> 32);
            tt1[i + 3] = (int) p3;
            long p4 = carry + (tt1[i + 4] & 0xffffffffL) + (p3 >>> 32);
            tt1[i + 4] = (int) p4;
            carry = p4 >>> 32;
        }
        // The cheap top-word test (top word at least 0xFFFFFFFC unsigned) guards the full
        // comparison. A carry or a value not below `PRIME_EXT` gets `PRIME_EXT_INV` added across
        // all 8 words before reduction.
        if ((int) carry != 0 || tt1[7] >>> 1 >= 2147483646 && WideIntArrayOps.greaterOrEqual(tt1, FieldOps.PRIME_EXT)) {
            FieldHelper.addTo(8, FieldOps.PRIME_EXT_INV, tt1);
        }
        FieldOps.reduce(tt1, Y3.values);

        // The new Z is the X difference times Z1 and Z2, skipping each multiply whose Z is one.
        int[] Z3 = u;
        FieldElement Z3Element = new FieldElement(Z3);
        if (!Z1IsOne) {
            FieldOps.multiply(Z3, Z1.values, Z3);
        }
        if (!Z2IsOne) {
            FieldOps.multiply(Z3Element.values, Z2.values, Z3Element.values);
        }

        ECFieldElement[] zs = {Z3Element};
        return new ECPointF2m(c, X3, Y3, zs, this.withCompression);
    }

    public ECPointF2m(Curve c, ECFieldElement x, ECFieldElement y, boolean withCompression) {
        super(c, x, y);
        // Both coordinates null (infinity) or both present is accepted. A single null is rejected.
        if ((null == x) != (null == y)) {
            throw new IllegalArgumentException("Exactly one of the field elements is null");
        }
        this.withCompression = withCompression;
    }

    public ECPointF2m(Curve c, ECFieldElement x, ECFieldElement y,
                      ECFieldElement[] zs, boolean withCompression) {
        super(c, x, y, zs);
        this.withCompression = withCompression;
    }

    @Override
    public final CurvePoint negate() {
        if (isInfinity()) {
            return this;
        }

        ECFieldElement X = this.x, Y = this.y;
        // Only Y is negated. X and the Z array are shared with this point, not copied.
        return new ECPointF2m(curve, X, Y.negate(), zs, withCompression);
    }

    @Override
    public final CurvePoint twice() {
        if (isInfinity()) {
            return this;
        }

        Curve curve = this.curve;
        FieldElement Y1 = (FieldElement) this.y;

        // A zero Y makes the tangent vertical, so doubling yields infinity.
        if (Y1.isZero()) {
            return curve.getInfinity();
        }

        FieldElement X1 = (FieldElement) this.x;
        FieldElement Z1 = (FieldElement) zs[0];

        int[] t1 = new int[4];
        int[] t2 = new int[4];
        int[] Y1Squared = new int[4];
        FieldOps.square(Y1.values, Y1Squared);

        int[] T = new int[4];
        FieldOps.square(Y1Squared, T);

        boolean Z1IsOne = Z1.isOne();
        int[] Z1Squared = Z1.values;
        if (!Z1IsOne) {
            FieldOps.square(Z1.values, t2);
            Z1Squared = t2;
        }

        FieldOps.subtract(X1.values, Z1Squared, t1);

        int[] M = t2;
        FieldOps.add(X1.values, Z1Squared, M);
        FieldOps.multiply(M, t1, M);
        // M is combined with itself through `addBothTo` and then reduced, scaling the product (X1
        // − Z1²)(X1 + Z1²).
        FieldOps.reduce32(IntArrayOps.addBothTo(M, M, M), M);

        int[] S = Y1Squared;
        FieldOps.multiply(Y1Squared, X1.values, S);
        FieldOps.reduce32(FieldHelper.shiftUpInPlace(4, S), S);
        // T (Y1⁴) is shifted up into `t1` and reduced. `t1`'s earlier value was already consumed
        // in computing M.
        FieldOps.reduce32(FieldHelper.shiftUpTo(4, T, t1), t1);

        FieldElement X3 = new FieldElement(T);
        FieldOps.square(M, T);
        FieldOps.subtract(X3.values, S, X3.values);
        FieldOps.subtract(X3.values, S, X3.values);

        FieldElement Y3 = new FieldElement(S);
        FieldOps.subtract(S, X3.values, S);
        FieldOps.multiply(Y3.values, M, Y3.values);
        FieldOps.subtract(Y3.values, t1, Y3.values);

        FieldElement Z3 = new FieldElement(M);
        // M is read for X3 and Y3 before being overwritten with Y1 shifted left one bit. A carry
        // out, or a value not below `PRIME`, subtracts the prime once.
        if (FieldHelper.shiftUpBit(4, Y1.values, 0, M) != 0 ||
                (M[3] >>> 1 >= 2147483646 && IntArrayOps.greaterOrEqual(M, FieldOps.PRIME))) {
            FieldOps.subtractPrime(M);
        }

        if (!Z1IsOne) {
            FieldOps.multiply(Z3.values, Z1.values, Z3.values);
        }
        return new ECPointF2m(curve, X3, Y3, new ECFieldElement[]{Z3}, withCompression);
    }
}

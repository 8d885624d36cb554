/*
 * Adds and doubles curve points kept in the same lambda-and-single-Z form, each result a new
 * LongPointMath with this point's withCompression flag. add() works on the long[] limbs of
 * LongFieldElement values through LongArith, using four nine-limb scratch arrays and an
 * eighteen-limb wide buffer that are written over in place. twice(), getYCoord() and normalize()
 * use FieldElement methods. Special cases (infinity, X == 0, zero differences) are routed before
 * the general path.
 */
package unnamed;

import org.spongycastle.math.ec.ECConstants;

/**
 * A curve point whose addition works directly on the long[] limbs of its field elements.
 */
public final class LongPointMath extends CurvePoint.AbstractPoint {

    public LongPointMath(Curve curve, FieldElement x, FieldElement y,
            boolean withCompression) {
        super(curve, x, y);

        if ((x == null) != (y == null)) {
            throw new IllegalArgumentException("Exactly one of the field elements is null");
        }

        this.withCompression = withCompression;
    }

    public LongPointMath(Curve curve, FieldElement x, FieldElement y, FieldElement[] zs,
            boolean withCompression) {
        super(curve, x, y, zs);

        this.withCompression = withCompression;
    }

    @Override
    public final CurvePoint add(CurvePoint b) {

        // Check if either operand is the point at infinity
        if (isInfinity()) {
            return b;
        }
        if (b.isInfinity()) {
            return this;
        }

        Curve curve = this.curve;
        // These casts require both operands' coordinates to be LongFieldElement; any other
        // FieldElement type makes the cast throw ClassCastException.
        LongFieldElement X1 = (LongFieldElement) x, X2 = (LongFieldElement) b.x;

        if (X1.isZero()) {
            if (X2.isZero()) {
                return curve.infinity();
            }

            return b.add(this);
        }

        LongFieldElement Y1 = (LongFieldElement) y, Y2 = (LongFieldElement) b.y;

        LongFieldElement Z1 = (LongFieldElement) zs[0];
        LongFieldElement Z2 = (LongFieldElement) b.getZCoord();

        // Nine-limb scratch buffers; later results are written back into these same arrays, so the
        // order of the steps below matters.
        long[] t0 = new long[9], t1 = new long[9], t2 = new long[9], t3 = new long[9];

        // Z1A stays null for a Z1 of one, and that null then selects the unscaled X2 and Y2 limbs.
        long[] Z1A = null;
        if (!Z1.isOne()) {
            Z1A = LongArith.invert(Z1.values);
        }

        long[] U2, S2;
        if (Z1A == null) {
            U2 = X2.values;
            S2 = Y2.values;
        } else {
            // X2 and Y2 are multiplied by the inverse of Z1, with the results in t1 and t3.
            LongArith.multiply(X2.values, Z1A, t1);
            LongArith.multiply(Y2.values, Z1A, t3);
            S2 = t3;
            U2 = t1;
        }

        long[] Z2A = null;
        if (!Z2.isOne()) {
            Z2A = LongArith.invert(Z2.values);
        }

        long[] U1, S1;
        if (Z2A == null) {
            U1 = X1.values;
            S1 = Y1.values;
        } else {
            // X1 and Y1 are multiplied by the inverse of Z2 into t0 and t2, so S1 may be t2
            // itself, which the next step writes over in place.
            LongArith.multiply(X1.values, Z2A, t0);
            LongArith.multiply(Y1.values, Z2A, t2);
            U1 = t0;
            S1 = t2;
        }

        // t2 = S1 + S2, t3 = U1 + U2
        LongArith.subtract(S1, S2, t2);

        LongArith.subtract(U1, U2, t3);

        // A zero t3 with a zero t2 sends the case to twice(); a zero t3 alone gives infinity.
        if (ContinuationBase.isZero(t3)) {
            if (ContinuationBase.isZero(t2)) {
                return twice();
            }

            return curve.infinity();
        }

        LongFieldElement X3, Y3, Z3;
        // On the normalized copy, L3 = (Y1 + Y2) / X1 and X3 = L3² + L3 + X1, with no coefficient
        // term added.
        if (X2.isZero()) {
            // b has X == 0: compute the sum from the normalized form of this point
            CurvePoint t = this.normalize();

            LongFieldElement X1Squared = (LongFieldElement) t.x;
            FieldElement Y1Squared = t.getYCoord();
            FieldElement L3 = Y1Squared.add(Y2).divide(X1Squared);
            X3 = (LongFieldElement) L3.square().add(L3).add(X1Squared);
            if (X3.isZero()) {
                // A sum with X == 0 takes the square root of coefficient B as its y.
                return new LongPointMath(curve, X3, curve.coefficientB.sqrt(), withCompression);
            }

            Y3 = (LongFieldElement) L3.multiply(X1Squared.add(X3)).add(X3).add(Y1Squared).divide(X3).add(X3);
            Z3 = (LongFieldElement) curve.fromBigInteger(ECConstants.b);
        } else {
            // t3 is squared in place, and t5 is a new array holding the inverse of t2.
            LongArith.square(t3, t3);

            long[] t5 = LongArith.invert(t2);

            // U1 and U2 are each multiplied by t5 into t0 and t1; X3 is built from t0 before
            // multiplyAndReduce writes t0·t1 back into t0.
            LongArith.multiply(U1, t5, t0);

            LongArith.multiply(U2, t5, t1);

            X3 = new LongFieldElement(t0);

            LongArith.multiplyAndReduce(t0, t1, t0);

            if (X3.isZero()) {
                // For a zero X3 the y becomes X1·X2 divided by Z1·Z2.
                return new LongPointMath(curve, X3, X1.multiply(X2).divide(Z1.multiply(Z2)), withCompression);
            }

            // Z3 is built from t2, which is then overwritten with t3·t5; Z3's limbs are later
            // scaled in place by Z2A and Z1A when those inverses exist.
            Z3 = new LongFieldElement(t2);

            LongArith.multiply(t3, t5, t2);

            if (Z2A != null) {
                long[] Z3C = Z3.values;
                LongArith.multiply(Z3C, Z2A, Z3C);
            }

            // Eighteen limbs hold the double-width results of squareWide and multiplyWide until
            // reduce folds them back into nine limbs in t3.
            long[] tt = new long[18];

            // t3 = t1 − t3 is squared into tt; then t3 = Y1 − Z1 times Z3's limbs goes into tt,
            // and Y3 is built from t3 before reduce fills it.
            LongArith.subtract(t1, t3, t3);
            LongArith.squareWide(t3, tt);

            LongArith.subtract(Y1.values, Z1.values, t3);
            LongArith.multiplyWide(t3, Z3.values, tt);

            Y3 = new LongFieldElement(t3);

            LongArith.reduce(tt, t3);

            if (Z1A != null) {
                long[] Z3C = Z3.values;
                LongArith.multiply(Z3C, Z1A, Z3C);
            }
        }

        return new LongPointMath(curve, X3, Y3, new FieldElement[] { Z3 }, withCompression);
    }

    @Override
    public final FieldElement getYCoord() {
        FieldElement X = x, L = y;

        // Infinity and X == 0 points return their y field unchanged, with no lambda conversion.
        if (isInfinity() || X.isZero()) {
            return L;
        }

        // Y is actually Lambda (X + Y/X) here
        FieldElement Y = L.add(X).multiply(X);

        FieldElement Z = zs[0];
        if (!Z.isOne()) {
            Y = Y.divide(Z);
        }

        return Y;
    }

    @Override
    public final CurvePoint normalize() {
        if (isInfinity()) {
            return this;
        }

        FieldElement X = x;
        if (X.isZero()) {
            return this;
        }

        // The division runs even when Z is already one, so a new point is built every time.
        FieldElement Z = zs[0];
        // X and the y field are divided by Z, leaving Z one.
        return new LongPointMath(curve, X.divide(Z), y.divide(Z),
                new FieldElement[] { curve.fromBigInteger(ECConstants.b) }, withCompression);
    }

    @Override
    public final CurvePoint twice() {
        if (isInfinity()) {
            return this;
        }

        Curve curve = this.curve;

        FieldElement X1 = x;
        if (X1.isZero()) {
            // A point with X == 0 is its own additive inverse
            return curve.infinity();
        }

        FieldElement Y1 = y;

        FieldElement Z1 = zs[0];
        boolean Z1IsOne = Z1.isOne();

        FieldElement Z1Squared = Z1IsOne ? Z1
                : Z1.square();

        FieldElement S;
        // With Z1 one, (Y1 + Z1)·Y1 expands to Y1² + Y1, so both branches give the same S; the one
        // case saves a multiply.
        if (Z1IsOne) {
            S = Y1.square().add(Y1);
        } else {
            S = Y1.add(Z1).multiply(Y1);
        }
        if (S.isZero()) {
            // A zero S gives a result with X == 0, whose y is the square of this point's affine x.
            return new LongPointMath(curve, S, X1.square().divide(Z1Squared), withCompression);
        }

        FieldElement S2 = S.square();

        FieldElement j = S2;
        // The new X is S², and k = S·Z1² becomes the new Z.
        FieldElement SZ1Squared = Z1IsOne ? S
                : S.multiply(Z1Squared);

        FieldElement k = SZ1Squared;

        // l = ((Y1 + X1)² + S + Z1²)·(Y1 + X1)² + Z1⁴ + S² + S·Z1², where Z1⁴ is taken as Z1
        // itself when Z1 is one.
        FieldElement X1Y1 = Y1.add(X1).square();
        FieldElement Z1Pow4 = Z1IsOne ? Z1 : Z1Squared.square();
        FieldElement l = X1Y1.add(S).add(Z1Squared).multiply(X1Y1).add(Z1Pow4).add(j).add(k);

        return new LongPointMath(curve, S2, l, new FieldElement[] { k }, withCompression);
    }
}

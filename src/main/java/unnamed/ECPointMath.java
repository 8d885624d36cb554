/*
 * Adds and doubles curve points whose y field holds lambda and whose zs[0] holds a single Z,
 * building every result as a new ECPointMath that carries this point's withCompression flag. add()
 * first settles infinity and X == 0 operands. It then scales each operand's X and y by the other's
 * Z. Matching sums route to twice() or infinity, a b with X == 0 goes through an affine path on
 * normalize(), and all other cases use the general projective formula. getYCoord() turns lambda
 * back into Y, and normalize() divides X and lambda by Z.
 */
package unnamed;

import org.spongycastle.math.ec.ECConstants;

/**
 * A curve point whose y field holds lambda (X + Y/X) in place of Y, with one Z coordinate.
 */
public final class ECPointMath extends CurvePoint.AbstractPoint {

    /**
     * Form with no Z array; it rejects a point where exactly one of x and y is null, so both null
     * or both set are accepted.
     */
    public ECPointMath(Curve curve, FieldElement x, FieldElement y,
            boolean withCompression) {
        super(curve, x, y);

        if ((x == null) != (y == null)) {
            throw new IllegalArgumentException("Exactly one of the field elements is null");
        }

        this.withCompression = withCompression;
    }

    /**
     * The Z array is passed on as given, and x and y get no null check here.
     */
    public ECPointMath(Curve curve, FieldElement x, FieldElement y, FieldElement[] zs,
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
        FieldElement X1 = this.x, X2 = b.x;

        // With X1 zero and X2 nonzero the operands are swapped, so the X == 0 point becomes b and
        // is handled by the X2 branch below; both zero gives infinity.
        if (X1.isZero()) {
            if (X2.isZero()) {
                return curve.infinity();
            }

            return b.add(this);
        }

        FieldElement Y1 = this.y, Y2 = b.y;

        FieldElement Z1 = zs[0];
        FieldElement Z2 = b.getZCoord();

        boolean Z1IsOne = Z1.isOne();
        FieldElement U2, S2;
        // Cross-scaling: X2 and Y2 are multiplied by Z1 and X1, Y1 by Z2, so both operands share
        // the denominator Z1·Z2; a Z of one skips the multiply.
        if (!Z1IsOne) {
            U2 = X2.multiply(Z1);
            S2 = Y2.multiply(Z1);
        } else {
            U2 = X2;
            S2 = Y2;
        }

        boolean Z2IsOne = Z2.isOne();
        FieldElement U1, S1;
        if (!Z2IsOne) {
            U1 = X1.multiply(Z2);
            S1 = Y1.multiply(Z2);
        } else {
            U1 = X1;
            S1 = Y1;
        }

        FieldElement R = S1.add(S2);
        FieldElement H = U1.add(U2);

        // A zero H with a zero R sends the case to twice(); a zero H alone gives infinity.
        if (H.isZero()) {
            if (R.isZero()) {
                return twice();
            }

            return curve.infinity();
        } else if (X2.isZero()) {
            // b has X == 0: compute the sum from a copy of this point
            FieldElement X3, L3, Y3;
            FieldElement Z3;

            // This branch works only on the normalized copy and b's y, so Z1 and the scaled U and
            // S values play no part here.
            CurvePoint t = this.normalize();

            FieldElement X1Squared = t.x;
            FieldElement Y1Squared = t.getYCoord();
            // L3 = (Y1 + Y2) / X1 and X3 = L3² + L3 + X1 + a, where a is the curve's coefficientA.
            L3 = Y1Squared.add(Y2).divide(X1Squared);
            X3 = L3.square().add(L3).add(X1Squared).add(curve.coefficientA);
            if (X3.isZero()) {
                // A sum with X == 0 is built in two-coordinate form with the square root of
                // coefficient B as its y.
                return new ECPointMath(curve, X3, curve.coefficientB.sqrt(), withCompression);
            }

            // Y3 = (L3·(X1 + X3) + X3 + Y1) / X3 + X3; the division relies on the nonzero X3
            // checked just above.
            FieldElement L3Y3 = L3.multiply(X1Squared.add(X3));
            Y3 = L3Y3.add(X3).add(Y1Squared).divide(X3).add(X3);
            Z3 = curve.fromBigInteger(ECConstants.b);

            return new ECPointMath(curve, X3, Y3, new FieldElement[] { Z3 }, withCompression);
        } else {
            FieldElement X3, Y3, Z3;

            // F = H², G = R·U1 and L = R·U2, and the new X is the product G·L.
            FieldElement F = H.square();
            FieldElement G = R.multiply(U1);
            FieldElement L = R.multiply(U2);

            X3 = G.multiply(L);
            if (X3.isZero()) {
                return new ECPointMath(curve, X3, curve.coefficientB.sqrt(), withCompression);
            }

            // W = R·F, scaled by Z2 when that is not one, feeds both Y3 and Z3.
            FieldElement W = R.multiply(F);
            if (!Z2IsOne) {
                W = W.multiply(Z2);
            }
            FieldElement V = L.add(F);
            Y3 = V.multiplyMinusProduct(W, Y1.add(Z1));

            Z3 = W;
            // Z3 = W·Z1, so with both Z values one the result's Z is R·H².
            if (!Z1IsOne) {
                Z3 = Z3.multiply(Z1);
            }

            return new ECPointMath(curve, X3, Y3, new FieldElement[] { Z3 }, withCompression);
        }
    }

    @Override
    public final FieldElement getYCoord() {
        FieldElement X = this.x, L = this.y;

        // Infinity and X == 0 points return their y field unchanged, with no lambda conversion.
        if (isInfinity() || X.isZero()) {
            return L;
        }

        // Y is actually Lambda (X + Y/X) here
        FieldElement Y = L.add(X).multiply(X);

        FieldElement Z = this.zs[0];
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

        FieldElement X = this.x;
        if (X.isZero()) {
            return this;
        }

        FieldElement Z = zs[0];
        // A Z of one needs no division, so the same object is returned.
        if (Z.isOne()) {
            return this;
        }
        // X and the y field are both divided by Z, and the result has a Z of one.
        return new ECPointMath(curve, X.divide(Z), y.divide(Z),
                new FieldElement[] { curve.fromBigInteger(ECConstants.b) }, withCompression);
    }

    @Override
    public final CurvePoint twice() {
        if (isInfinity()) {
            return this;
        }

        Curve curve = this.curve;

        FieldElement X1 = this.x;
        if (X1.isZero()) {
            // A point with X == 0 is its own additive inverse
            return curve.infinity();
        }

        FieldElement Y1 = this.y;

        FieldElement Z1 = this.zs[0];

        boolean Z1IsOne = Z1.isOne();
        // A Z1 of one serves as its own square and Z1·Y1 reduces to Y1, so that case skips two
        // multiplies.
        FieldElement Z1Squared = Z1IsOne ? Z1
                : Z1.square();

        FieldElement Z1Y1 = Z1IsOne ? Y1
                : Y1.multiply(Z1);

        FieldElement Y1Squared = ActionNameUtil.computeTerm(Y1, Z1Y1, Z1Squared);
        // A zero term gives a result with X == 0, stored with the square root of coefficient B as
        // its y.
        if (Y1Squared.isZero()) {
            return new ECPointMath(curve, Y1Squared, curve.coefficientB.sqrt(), withCompression);
        }

        // The new X is the term squared, the new Z is term·Z1², and the new y combines X1·Z1 with
        // the term and Z1·Y1 through multiplyMinusProduct, then adds the new X and Z.
        FieldElement Y1Squared2 = Y1Squared.square();

        FieldElement j = Y1Squared2;
        FieldElement Y1SquaredZ1Squared = Z1IsOne ? Y1Squared
                : Y1Squared.multiply(Z1Squared);

        FieldElement k = Y1SquaredZ1Squared;

        FieldElement X1Y1Squared = (Z1IsOne ? X1 : X1.multiply(Z1)).multiplyMinusProduct(Y1Squared, Z1Y1);
        FieldElement l = X1Y1Squared.add(j).add(k);

        return new ECPointMath(curve, Y1Squared2, l, new FieldElement[] { k }, withCompression);
    }
}

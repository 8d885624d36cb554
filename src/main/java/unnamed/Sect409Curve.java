/*
 * Describes a curve over a 409-bit binary field with coefficients a = 0 and b = 1, a fixed group
 * order and cofactor 4. It makes SecT409FieldElement values and CurvePointImpl points. The
 * constructor passes 409, 87, 0 and 0 to the base config and sets coordinate system 6, the only
 * one isCoordinateSystemSupported accepts. copy() builds a fresh instance.
 */
package unnamed;

import java.math.BigInteger;

public final class Sect409Curve extends Curve.Config {

    public CurvePointImpl pointFactory;

    @Override
    public final Curve copy() {
        return new Sect409Curve();
    }

    @Override
    public final CurvePoint createPoint(ECFieldElement x, ECFieldElement y, boolean withCompression) {
        return new CurvePointImpl(this, x, y, withCompression);
    }

    @Override
    public final ECFieldElement createElement(BigInteger value) {
        return new SecT409FieldElement(value);
    }

    public Sect409Curve() {
        super(409, 87, 0, 0);
        // The point with null coordinates is built once here, and getInfinity returns this same
        // instance each time.
        this.pointFactory = new CurvePointImpl(this, (ECFieldElement) null, (ECFieldElement) null, false);
        this.coefficientA = new SecT409FieldElement(BigInteger.valueOf(0));
        this.coefficientB = new SecT409FieldElement(BigInteger.valueOf(1));
        this.order = new BigInteger(1, HexUtil.decode("7FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFE5F83B2D4EA20400EC4557D5ED3E3E7CA5B4B5C83B8E01E5FCF"));
        this.cofactor = BigInteger.valueOf(4);
        this.coordinateSystem = 6;
    }

    @Override
    public final CurvePoint getInfinity() {
        return this.pointFactory;
    }

    @Override
    public final boolean isCoordinateSystemSupported(int coordinateSystem) {
        return coordinateSystem == 6;
    }

    @Override
    public final int getFieldSize() {
        return 409;
    }
}

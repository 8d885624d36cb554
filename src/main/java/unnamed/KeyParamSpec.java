/*
 * Holds a curve, a base point and an order as an algorithm parameter spec, with equality defined
 * by curve and point.
 */
package unnamed;

import java.math.BigInteger;
import java.security.spec.AlgorithmParameterSpec;

public class KeyParamSpec implements AlgorithmParameterSpec
{
    public PrimeCurve curve;
    public CurvePoint point;
    public BigInteger order;

    public KeyParamSpec(PrimeCurve curve, CurvePoint point, BigInteger order)
    {
        this.curve = curve;
        this.point = point.normalize();
        this.order = order;
    }

    public final boolean equals(Object object)
    {
        if (!(object instanceof KeyParamSpec))
            return false;

        KeyParamSpec paramSpec = (KeyParamSpec) object;
        // Order is not compared, so specs that differ only in order are equal; hashCode ignores it
        // too, which keeps the two consistent.
        return curve.isEqual(paramSpec.curve) && point.isEqual(paramSpec.point);
    }

    public final int hashCode()
    {
        return curve.hashCode() ^ point.hashCode();
    }
}

package unnamed;

import java.math.BigInteger;

/**
 * Elliptic curve domain parameters with seed. The cofactor and seed are accepted but not passed on.
 *
 * @param curve the elliptic curve that this domain params pertains to.
 * @param G     the base point on the curve.
 * @param N     the order of the base point.
 * @param h     the cofactor of the domain parameters.
 * @param seed  the seed (possibly null) if one was used.
 */
public final class DomainParametersWithSeed extends KeyParamSpec {
    public DomainParametersWithSeed(Curve curve, CurvePoint G, BigInteger N, BigInteger h, byte[] seed) {
        // No fields keep h or seed, so neither can be read back from this object later.
        super(curve, G, N);
    }
}

/*
 * Returns true only when the curve's finite field reports b() above 1, reports c() equal to
 * ECConstants.c, and is a PolynomialExtensionField.
 */
package unnamed;

import org.spongycastle.math.ec.ECConstants;
import org.spongycastle.math.field.FiniteField;
import org.spongycastle.math.field.PolynomialExtensionField;

public final class PolynomialFieldChecker {
    public static boolean isBinaryPolynomialField(CurveSpec field) {
        FiniteField finiteField = field.finiteField;
        return finiteField.b() > 1 && finiteField.c().equals(ECConstants.c) && (finiteField instanceof PolynomialExtensionField);
    }
}

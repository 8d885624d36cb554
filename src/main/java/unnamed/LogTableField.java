/*
 * Does arithmetic in the prime field of 929 elements using power and log tables of the generator
 * 3. A product adds logs modulo 928, and an inverse negates a log. The shared INSTANCE also
 * supplies zero, one and monomial FieldPolynomial values.
 */
package unnamed;

public final class LogTableField
{
    public static final LogTableField INSTANCE;
    public final int[] exp;
    public final int[] log;
    public final FieldPolynomial zero;
    public final FieldPolynomial one;
    
    static {
        INSTANCE = new LogTableField();
    }
    
    public LogTableField() {
        super();
        this.exp = new int[929];
        this.log = new int[929];
        // Powers of 3 modulo 929 and their logarithms
        for (int i = 0, x = 1; i < 929; i++) {
            this.exp[i] = x;
            x *= 3;
            x %= 929;
        }
        // Stops at 928 because exp[928] wraps back to 1 and would overwrite log[1] = 0. log[0]
        // stays unset, so callers handle zero separately.
        for (int i = 0; i < 928; ++i) {
            this.log[this.exp[i]] = i;
        }
        this.zero = new FieldPolynomial(this, new int[] { 0 });
        this.one = new FieldPolynomial(this, new int[] { 1 });
    }
    
    public final FieldPolynomial monomial(final int degree, final int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        }
        if (coefficient == 0) {
            return this.zero;
        }
        final int[] coefficients = new int[degree + 1];
        coefficients[0] = coefficient;
        return new FieldPolynomial(this, coefficients);
    }
    
    /**
     * Example: log[3] = 1, so inverse(3) = exp[927] = 310, and 3 * 310 = 930, which is 1 mod 929.
     */
    public final int inverse(final int a) {
        if (a == 0) {
            throw new ArithmeticException();
        }
        return this.exp[929 - this.log[a] - 1];
    }
    
    public final int multiply(final int a, final int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        return this.exp[(this.log[a] + this.log[b]) % 928];
    }
}

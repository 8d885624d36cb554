/*
 * Parses a parenthesised, comma-separated list of numbers into evenly spaced points over [0, 1]
 * and answers values and derivatives from one HermiteSpline. Shifted copies of the points extend
 * the spline over [-1, 2].
 */
package unnamed;

import java.util.Arrays;

public final class SplineCurve extends UnivariateFunction {
    public HermiteSpline spline;
    
    public SplineCurve(String str) {
        this.source = str;
        // Half the string length bounds the count of numbers, because each needs at least a digit
        // and a separator.
        final double[] values = new double[str.length() / 2];
        int count = 0;
        int start = str.indexOf('(') + 1;
        int pos = str.indexOf(',', start);
        int originalPoints;
        while (pos != -1) {
            values[count] = Double.parseDouble(str.substring(start, pos).trim());
            start = pos + 1;
            pos = str.indexOf(',', start);
            count++;
        }
        // The last number ends at ')', which must follow it; any text before '(' is skipped.
        pos = str.indexOf(')', start);
        values[count] = Double.parseDouble(str.substring(start, pos).trim());
        originalPoints = count + 1;
        final double[] trimmedCurve = Arrays.copyOf(values, originalPoints);
        // Example: "(0, 0.5, 1)" gives 3 points, pos = 2, dt = 0.5 and 7 slots, with xS = -1,
        // -0.5, 0, 0.5, 1, 1.5, 2.
        count = trimmedCurve.length * 3 - 2;
        pos = trimmedCurve.length - 1;
        final double dt = 1.0 / pos;
        // The middle third holds the points; the outer thirds hold shifted copies so the spline extends past [0, 1]
        final double[][] yS = new double[count][1];
        final double[] xS = new double[count];
        for (int i = 0; i < trimmedCurve.length; i++) {
            yS[i + pos][0] = trimmedCurve[i];
            xS[i + pos] = i * dt;
            if (i > 0) {
                yS[i + pos * 2][0] = trimmedCurve[i] + 1.0;
                xS[i + pos * 2] = i * dt + 1.0;
                // Lower copies are shifted down by 1 + dt in both x and y; for that example, point
                // i = 2 lands at x = -0.5, y = -0.5.
                yS[i - 1][0] = trimmedCurve[i] - 1.0 - dt;
                xS[i - 1] = i * dt + (-1.0) - dt;
            }
        }
        HermiteSpline curveSpline;
        curveSpline = new HermiteSpline(xS, yS);
        // Prints the spline's values at 0 and 1 on every construction.
        System.out.println(NameUtil.newBuilder(" 0 ").append(curveSpline.value(0.0)).toString());
        System.out.println(NameUtil.newBuilder(" 1 ").append(curveSpline.value(1.0)).toString());
        spline = curveSpline;
    }
    
    @Override
    public final double value(double x) {
        return spline.value(x);
    }
    
    @Override
    public final double derivative(double x) {
        return spline.derivative(x);
    }
}

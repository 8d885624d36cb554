/*
 * Computes a size from how many significant bytes an int has: 1 for values up to 127, otherwise
 * one more than the number of significant bytes.
 */
package unnamed;

public final class VarIntSizer {
    public static int getVarIntSize(int i) {
      // Negative values fall here too and get 1.
      if (i > 127) {
        int byteCount = 1;
        while (true) {
          i >>>= 8;
          if (i == 0) {
            break;
          }
          byteCount++;
        }
        int size = 1;
        // Runs byteCount times, so 300, which has two significant bytes, gives 1 + 2 = 3.
        for (int shift = (byteCount - 1) * 8; shift >= 0; shift -= 8) {
          size++;
        }
        return size;
      }
      return 1;
    }

    static {
        Runtime.getRuntime().maxMemory();
    }
}

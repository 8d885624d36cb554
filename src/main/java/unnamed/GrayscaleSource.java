/*
 * Abstract base for a width by height image of 8-bit luminance values, with subclasses supplying
 * single rows and the full matrix; crop is unsupported and rotation throws unless overridden.
 */
package unnamed;

public abstract class GrayscaleSource {
  public final int width;
  public final int height;

  public GrayscaleSource(int width, int height) {
    this.width = width;
    this.height = height;
  }

  public abstract byte[] getRow(int y, byte[] row);

  public abstract byte[] getMatrix();

  public boolean isCropSupported() {
    return false;
  }

  public GrayscaleSource rotateCounterClockwise() {
    throw new UnsupportedOperationException(
        "This luminance source does not support rotation by 90 degrees.");
  }

  @Override
  public final String toString() {
    int width = this.width;
    byte[] row = new byte[width];
    StringBuilder result = new StringBuilder(height * (width + 1));
    for (int y = 0; y < height; y++) {
      row = getRow(y, row);
      for (int x = 0; x < width; x++) {
        // Unsigned luminance maps to four bands of 64: 0-63 gives '#', 64-127 gives '+', 128-191
        // gives '.', and 192-255 gives a space; e.g. 0x90 gives '.'.
        int luminance = row[x] & 0xFF;
        char c;
        if (luminance < 0x40) {
          c = '#';
        } else if (luminance < 0x80) {
          c = '+';
        } else if (luminance < 0xC0) {
          c = '.';
        } else {
          c = ' ';
        }
        result.append(c);
      }
      result.append('\n');
    }
    return result.toString();
  }
}

/*
 * Leaf node holding a fixed bit pattern of a given width, which encodeTo writes unchanged to a
 * BitWriter.
 */
package unnamed;

public final class BitPatternNode extends BitNode {
   public final short bits;

   public final short width;

   public BitPatternNode(BitNode parent, int bits, int width) {
      super(parent);
      this.bits = (short) bits;
      this.width = (short) width;
   }

   @Override
   public final String toString() {
      // A 1 bit placed above the masked pattern keeps its leading zeros, and substring(1) then
      // drops it. For example, bits 5 with width 4 give 10101, printed as <0101>.
      int value = (1 << width) | (1 << width) | (bits & ((1 << width) - 1));
      return '<' + Integer.toBinaryString(value).substring(1) + '>';
   }

   @Override
   public final void encodeTo(BitWriter writer, byte[] data) {
      writer.writeBits(bits, width);
   }
}

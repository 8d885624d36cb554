/*
 * Parses an AVC decoder configuration record from a ByteReader into a list of NAL units, the size
 * of the NAL length field, and picture dimensions. parseAvcConfig skips four header bytes and
 * reads the length-field size. It then reads two counted groups of units through
 * readNalUnitWithStartCode, and hands the first unit to AvcParser for width, height and aspect
 * ratio.
 */
package unnamed;

import com.google.android.exoplayer2.ParserException;

import java.util.ArrayList;
import java.util.List;

public final class AvcConfig {
   public final List<byte[]> nalUnits;
   public final int nalUnitLengthFieldLength;
   public final int width;
   public final int height;
   public final float pixelAspectRatio;

   public AvcConfig(List<byte[]> nalUnits, int nalUnitLengthFieldLength, int width, int height, float pixelAspectRatio) {
      this.nalUnits = nalUnits;
      this.nalUnitLengthFieldLength = nalUnitLengthFieldLength;
      this.width = width;
      this.height = height;
      this.pixelAspectRatio = pixelAspectRatio;
   }

   /**
    * Reads the unit's length with readLength and returns a new array holding the four start-code
    * bytes followed by that many bytes. For example, a length of 10 gives a 14-byte array.
    * skipBytes moves the reader past the unit, so the next call starts right after it.
    */
   public static byte[] readNalUnitWithStartCode(ByteReader data) {
      int length = data.readLength();
      int offset = data.position;

      data.skipBytes(length);
      byte[] nal = data.data, startCode = NalConstants.START_CODE;
      byte[] nalUnit = new byte[length + 4];

      System.arraycopy(startCode, 0, nalUnit, 0, 4);
      System.arraycopy(nal, offset, nalUnit, 4, length);
      return nalUnit;
   }

   public static AvcConfig parseAvcConfig(ByteReader data) throws ParserException {
      int width, height;
      float pixelWidthHeightRatio;

      try {
         data.skipBytes(4);

         // The low two bits hold the field size minus one, so 0..3 map to 1..4 bytes. A size of 3
         // throws IllegalStateException, which the catch below does not convert.
         int nalUnitLengthFieldLength = (data.readUnsignedByte() & 3) + 1;

         if (nalUnitLengthFieldLength == 3) {
            throw new IllegalStateException();
         }

         ArrayList<byte[]> initializationData = new ArrayList<>();
         // Only the low five bits of this byte give the first group's count.
         int numSequenceParameterSets = data.readUnsignedByte() & 0x1F;
         int i, j;
         for (i = 0; i < numSequenceParameterSets; i++) {
            initializationData.add(readNalUnitWithStartCode(data));
         }

         // The second group's count uses the whole byte, 0..255.
         j = data.readUnsignedByte();
         for (i = 0; i < j; i++) {
            initializationData.add(readNalUnitWithStartCode(data));
         }

         // Dimensions come only from the first unit. With no units in the first group, width and
         // height are -1 and the ratio is 1.
         if (numSequenceParameterSets > 0) {
            byte[] sps = initializationData.get(0);
            AvcParser.AvcParseResult parseResult = AvcParser.parse(
                  initializationData.get(0), nalUnitLengthFieldLength, sps.length);
            width = parseResult.width;
            height = parseResult.height;
            pixelWidthHeightRatio = parseResult.pixelAspectRatio;
         }
         else {
            width = -1;
            height = -1;
            pixelWidthHeightRatio = 1.0F;
         }

         return new AvcConfig(
               initializationData, nalUnitLengthFieldLength, width, height, pixelWidthHeightRatio);
      }
      catch (ArrayIndexOutOfBoundsException e) {
         throw new ParserException("Error parsing AVC config", e);
      }
   }
}

/*
 * Encodes runs of digits, capital letters, space, '*', '>' and carriage return by turning each
 * character into one small value and writing the values out three at a time through
 * C40Encoder.writeNextTriplet. encode drives the loop and calls encodeChar for each character.
 * handleEOD runs last and works through the shared EncoderContext to finish the run and choose the
 * next mode.
 */
package unnamed;

import com.google.zxing.datamatrix.encoder.C40Encoder;
import com.google.zxing.datamatrix.encoder.HighLevelEncoder;

public final class AsciiEncodation extends C40Encoder
{
   /**
    * encode compares lookAheadTest's result with this same number 3 to decide whether to stay in
    * this mode.
    */
   @Override
   public final int getEncodingMode()
   {
      return 3;
   }

   @Override
   public final void encode(final EncoderContext context)
   {
      final StringBuilder buffer = new StringBuilder();
      while (context.hasMoreCharacters())
      {
         final char c = context.getCurrentChar();
         ++context.pos;

         int n = encodeChar(c, buffer);
         // Values are flushed, and the look-ahead runs, only when the buffer length is a multiple
         // of three, so the mode can change only at a triplet boundary.
         if ((buffer.length() % 3) == 0)
         {
            C40Encoder.writeNextTriplet(context, buffer);

            n = HighLevelEncoder.lookAheadTest(context.msg, context.pos, 3);

            if (n != 3)
            {
               context.newEncoding = 0;
               break;
            }
         }
      }
      handleEOD(context, buffer);
   }

   @Override
   public final int encodeChar(final char c, final StringBuilder buffer)
   {
      switch (c)
      {
         case 32:
         {
            buffer.append('\003');
            break;
         }
         case 42:
         {
            buffer.append('\001');
            break;
         }
         case 62:
         {
            buffer.append('\002');
            break;
         }
         case 13:
         {
            buffer.append('\000');
            break;
         }
         default:
         {
            // Digits map to 4–13 and capitals to 14–39. For example, '7' gives 55 - 48 + 4 = 11
            // and 'C' gives 67 - 65 + 14 = 16.
            if (c >= '0' && c <= '9')
            {
               buffer.append((char)(c - 48 + 4));
            }
            else if (c >= 'A' && c <= 'Z')
            {
               buffer.append((char)(c - 65 + 14));
            }
            else
            {
               HighLevelEncoder.illegalCharacter(c);
               throw null;
            }
         }
      }
      return 1;
   }

   @Override
   public final void handleEOD(final EncoderContext context, final StringBuilder buffer)
   {
      context.updateSymbolInfo();

      final int available = context.symbolInfo.dataCapacity - context.getCodewordCount();

      final int count = buffer.length();
      // Characters still in the buffer were counted into pos but never written, so pos moves back
      // by their count.
      context.pos -= count;
      // Skips 'þ' only when the remaining character count equals the available space and both are at most 1.
      if (context.getRemaining() > 1 || available > 1 || context.getRemaining() != available)
      {
         context.writeChar('þ');
      }

      // A negative newEncoding is replaced by 0, so a next mode is set when this returns.
      if (context.newEncoding < 0)
      {
         context.newEncoding = 0;
      }
   }
}

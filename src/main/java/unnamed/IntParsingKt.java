/*
 * Parses a decimal string into an Integer and returns null instead of throwing on empty input, a
 * lone sign, a non-digit or overflow. Digits are accumulated as a negative value so that
 * Integer.MIN_VALUE fits, and the sign is flipped at the end for positive input.
 */
package unnamed;

import kotlin.SinceKotlin;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class IntParsingKt extends ParsingBase {
   @SinceKotlin(
      version = "1.4"
   )
   @Nullable
   public static final Integer parseIntOrNull(@NotNull String $this$parseIntOrNull) {
      Preconditions.checkNotNullParameter($this$parseIntOrNull, "<this>");
      RadixChecker.check(10);
      int len = $this$parseIntOrNull.length();
      if (len == 0) {
         return null;
      }

      int result = 0;
      char firstChar = $this$parseIntOrNull.charAt(0);
      // The value is accumulated as a negative number, so the limit is negative too
      int limit = -Integer.MAX_VALUE;
      boolean negative = true;
      int start;
      // A first character below '0' (code 48) can only be a sign; any other such character, or a
      // sign on its own, gives null.
      if (Preconditions.compare(firstChar, 48) < 0) {
         if (len == 1) {
            return null;
         }

         start = 1;
         if (firstChar == '-') {
            limit = Integer.MIN_VALUE;
         } else {
            if (firstChar != '+') {
               return null;
            }

            negative = false;
         }
      } else {
         start = 0;
         negative = false;
      }

      // Coarse bound that is narrowed to limit / 10 the first time it is passed
      int limitBeforeMul = -59652323;
      for (; start < len; ++start) {
         int digit = Character.digit((int) $this$parseIntOrNull.charAt(start), 10);
         if (digit < 0) {
            return null;
         }

         if (result < limitBeforeMul) {
            if (limitBeforeMul != -59652323) {
               return null;
            }

            limitBeforeMul = limit / 10;
            if (result < limitBeforeMul) {
               return null;
            }
         }

         int shifted = result * 10;
         // The next result, shifted minus digit, must not drop below limit. For example,
         // "2147483648" reaches shifted -2147483640 with digit 8 and limit -2147483647, and
         // -2147483640 < -2147483639, so it returns null.
         if (shifted < limit + digit) {
            return null;
         }

         result = shifted - digit;
      }

      return negative ? Integer.valueOf(result) : Integer.valueOf(-result);
   }
}

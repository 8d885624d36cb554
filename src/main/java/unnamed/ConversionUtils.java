/*
 * Static helpers that convert ints to and from two-byte big-endian arrays and throw
 * UtilityException on bad input. It also has small argument checks and helpers that describe an
 * object by class name or identity hash.
 */
package unnamed;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.teltario.linktomyasus.stunClient.util.UtilityException;

import org.jetbrains.annotations.NotNull;

public final class ConversionUtils
{

    public static final byte toByte(int paramInt) throws UtilityException
    {
        // Values from 0 to 32768 pass, but only the low 8 bits are kept: 300 (0x12C) gives 0x2C.
        if(paramInt > Math.pow(2, 15) || paramInt < 0)
        {
            throw new UtilityException(EncodedStrings.decode(1039683325752462598L) + paramInt + EncodedStrings.decode(1039683261327953158L));
        }
        return (byte) (paramInt & 0xff);
    }

    // Big-endian: high byte first
    public static final byte[] toBytes(int paramInt) throws UtilityException
    {
        byte[] arrByte = new byte[2];
        if(paramInt > Math.pow(2, 31) || paramInt < 0)
        {
            throw new UtilityException(EncodedStrings.decode(1039683171133639942L) + paramInt + EncodedStrings.decode(1039683106709130502L));
        }
        // Only the low 16 bits are written: 0x1234 gives {0x12, 0x34}.
        arrByte[0] = (byte) (paramInt >>> 8 & 0xff);
        arrByte[1] = (byte) (paramInt & 0xff);
        return arrByte;
    }

    public static final int fromBytes(byte[] paramArrByte) throws UtilityException
    {
        // Longer arrays are accepted, and only their first two bytes are read.
        if(paramArrByte.length < 2)
        {
            throw new UtilityException(EncodedStrings.decode(1039682861895994630L));
        }
        // Masking with 0xFF undoes sign extension, so {0x12, 0x34} gives 4660 and {0xFF, 0xFF}
        // gives 65535 rather than a negative value.
        return ((paramArrByte[0] & 0xFF) << 8)
               + (paramArrByte[1] & 0xFF);
    }

    @IntRange
    public static int checkNonNegative(int n)
    {
        // Zero passes, and n comes back unchanged so the call can wrap an expression.
        if(n < 0)
        {
            throw new IllegalArgumentException();
        }
        return n;
    }

    @NonNull
    public static Object requireNonNull(@Nullable Object obj,
            @NonNull Object errorMessage)
    {
        if(obj == null)
        {
            // String.valueOf turns the message object into text, so a null message becomes "null".
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return obj;
    }

    @NotNull
    public static final String classSimpleName(@NotNull Object $this$classSimpleName)
    {
        java.util.Objects.requireNonNull($this$classSimpleName, "$this$classSimpleName");
        return $this$classSimpleName.getClass().getSimpleName();
    }


    @NotNull
    public static final String hexAddress(@NotNull Object $this$hexAddress)
    {
        java.util.Objects.requireNonNull($this$hexAddress, "$this$hexAddress");
        // identityHashCode ignores any overridden hashCode, so the hex text identifies the
        // instance itself.
        String str = Integer.toHexString(System.identityHashCode($this$hexAddress));
        java.util.Objects.requireNonNull(str, "Integer.toHexString(System.identityHashCode(this))");
        return str;
    }
}

/*
 * Converts java.sql.Time to and from JSON strings in the 12-hour pattern hh:mm:ss a, so 14:05:09
 * becomes 02:05:09 PM in an English locale. JSON null maps to a null Time in both directions. The
 * factory hands out an adapter only when the requested raw type is exactly Time and returns null
 * otherwise, so other factories can answer.
 */
package unnamed;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class SqlTimeTypeAdapter extends ValueWriter<Time> {

   public static final TypeAdapterFactory factory = new TypeAdapterFactory() {
      @Override
      public final <T> ValueWriter<T> create(JsonMapper gson, TypeDescriptor<T> typeToken) {
         return typeToken.rawType == Time.class ? (ValueWriter<T>) new SqlTimeTypeAdapter() : null;
      }
   };
   public final SimpleDateFormat format = new SimpleDateFormat("hh:mm:ss a");


   public SqlTimeTypeAdapter() {
      super();
   }

   @Override
   public final Time read(JsonInput in) throws IOException {
      Time time;
      // SimpleDateFormat holds mutable state, so reads and writes on one adapter are serialized on
      // the adapter itself. A string that does not parse surfaces as JsonSyntaxException.
      synchronized (this) {
         if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            time = null;
         } else {
            try {
               time = new Time(this.format.parse(in.nextString()).getTime());
            } catch (ParseException e) {
               throw new JsonSyntaxException(e);
            }
         }
      }
      return time;
   }

   @Override
   public final void write(OutputSink out, Time value) throws IOException {
      synchronized (this) {
         String s;
         if (value == null) {
            s = null;
         } else {
            s = this.format.format(value);
         }
         out.value(s);
      }
   }
}

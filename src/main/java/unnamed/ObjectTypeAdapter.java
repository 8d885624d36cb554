/*
 * Reads and writes JSON for values declared as plain Object. Reading walks the token stream
 * recursively and builds an ArrayList for arrays, a LinkedTreeMap for objects (keeping key order),
 * String, Boolean and null directly, and numbers through the stored ToNumberStrategy. Writing asks
 * the converter for the adapter of the value's runtime class and hands the value to it.
 */
package unnamed;

import com.google.gson.ToNumberPolicy;
import com.google.gson.ToNumberStrategy;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ObjectTypeAdapter extends ValueWriter<Object> {

  public static final ObjectAdapterFactory FACTORY = new ObjectAdapterFactory(ToNumberPolicy.DOUBLE);

  public final JsonConverter gson;
  public final ToNumberStrategy numberStrategy;

  public ObjectTypeAdapter(JsonConverter gson, ToNumberStrategy numberStrategy) {
    this.gson = gson;
    this.numberStrategy = numberStrategy;
  }

  @Override public final Object read(InputSource in) throws IOException {
    JsonToken token = in.peek();
    switch (token) {
      case BEGIN_ARRAY:
        List<Object> list = new ArrayList<Object>();
        in.beginArray();
        while (in.hasNext()) {
          // Each element is read by a nested call, so the nesting depth of the JSON sets the
          // recursion depth here.
          list.add(read(in));
        }
        in.endArray();
        return list;
      case BEGIN_OBJECT:
        Map<String, Object> map = new LinkedTreeMap<String, Object>();
        in.beginObject();
        while (in.hasNext()) {
          map.put(in.nextName(), read(in));
        }
        in.endObject();
        return map;
      case STRING:
        return in.nextString();
      case NUMBER:
        return numberStrategy.readNumber(in);
      case BOOLEAN:
        return in.nextBoolean();
      case NULL:
        in.nextNull();
        return null;
      default:
        // Tokens such as END_ARRAY, NAME or END_DOCUMENT cannot start a value, so reaching one
        // here is an error.
        throw new IllegalStateException();
    }
  }

  @Override public final void write(OutputSink out, Object value) throws IOException {
    if (value == null) {
      out.nullValue();
      return;
    }

    Class type = value.getClass();
    ValueWriter typeAdapter = gson.getAdapter(new TypeDescriptor<>(type));
    // Writing through this adapter again would recurse, so a plain Object becomes an empty JSON object
    if (typeAdapter instanceof ObjectTypeAdapter) {
      out.beginObject();
      out.endObject();
      return;
    }

    typeAdapter.write(out, value);
  }
}

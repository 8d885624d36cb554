/*
 * Encodes a LogEventDropped by adding its dropped-event count and then its reason to the encoder
 * context. Each field descriptor is built once in the static block from a name and a one-entry
 * property map. That map holds an annotation built from a number and the DEFAULT int encoding.
 */
package unnamed;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.proto.Protobuf;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class LogEventDroppedEncoder implements ObjectEncoder<LogEventDropped> {
  public static final LogEventDroppedEncoder instance = new LogEventDroppedEncoder();
  public static final FieldDescriptor eventsDroppedCountDescriptor;
  public static final FieldDescriptor reasonDescriptor;

  public LogEventDroppedEncoder() {
    super();
  }

  @Override
  public final void encode(LogEventDropped dropped, ObjectEncoderContext context) throws IOException {
    context.add(eventsDroppedCountDescriptor, dropped.getEventsDroppedCount());
    context.add(reasonDescriptor, dropped.getReason());
  }

  static {
    Protobuf.IntEncoding encoding = Protobuf.IntEncoding.DEFAULT;
    Annotation annotation = new com.google.firebase.encoders.proto.a(1, encoding);
    Map map = new HashMap<>();
    // The map is keyed by the annotation's own type and then copied into an unmodifiable map, so
    // the descriptor's properties cannot change later.
    map.put(annotation.annotationType(), annotation);
    eventsDroppedCountDescriptor = new FieldDescriptor("eventsDroppedCount", Collections.unmodifiableMap(new HashMap<>(map)), null);
    Protobuf.IntEncoding reasonEncoding = Protobuf.IntEncoding.DEFAULT;
    // The reason field is built from 3 where the count field used 1.
    Annotation reasonAnnotation = new com.google.firebase.encoders.proto.a(3, reasonEncoding);
    Map reasonMap = new HashMap<>();
    reasonMap.put(reasonAnnotation.annotationType(), reasonAnnotation);
    reasonDescriptor = new FieldDescriptor("reason", Collections.unmodifiableMap(new HashMap<>(reasonMap)), null);
  }
}

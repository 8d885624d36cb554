/*
 * Encodes a LogEvent through an ObjectEncoderContext as two fields, logSource and logEventDropped.
 * The shared INSTANCE uses two descriptors that are built once in the static block. Each
 * descriptor carries one annotation, constructed from 1 or 2 and IntEncoding.DEFAULT.
 */
package unnamed;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.proto.Protobuf;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class LogEventEncoder implements ObjectEncoder<LogEvent> {
   public static final LogEventEncoder INSTANCE = new LogEventEncoder();
   public static final FieldDescriptor LOG_SOURCE_DESCRIPTOR;
   public static final FieldDescriptor LOG_EVENT_DROPPED_DESCRIPTOR;
   static {
      // Each property map holds one annotation keyed by its annotation type. The map is copied
      // before being wrapped unmodifiable, so later changes to the local map cannot reach the
      // descriptor.
      Protobuf.IntEncoding encoding = Protobuf.IntEncoding.DEFAULT;
      Annotation annotation = new com.google.firebase.encoders.proto.a(1, encoding);
      Map<Class<? extends Annotation>, Annotation> map = new HashMap<>();
      map.put(annotation.annotationType(), annotation);
      LOG_SOURCE_DESCRIPTOR = new FieldDescriptor("logSource", Collections.unmodifiableMap(new HashMap<>(map)), null);
      Protobuf.IntEncoding encoding1 = Protobuf.IntEncoding.DEFAULT;
      Annotation annotation1 = new com.google.firebase.encoders.proto.a(2, encoding1);
      Map<Class<? extends Annotation>, Annotation> map1 = new HashMap<>();
      map1.put(annotation1.annotationType(), annotation1);
      LOG_EVENT_DROPPED_DESCRIPTOR = new FieldDescriptor("logEventDropped", Collections.unmodifiableMap(new HashMap<>(map1)), null);
   }

   @Override
   public final void encode(LogEvent value, ObjectEncoderContext dataEncoder) throws IOException {
      // Fields are added in a fixed order: logSource first, then logEventDropped.
      dataEncoder.add(LOG_SOURCE_DESCRIPTOR, value.logSource);
      dataEncoder.add(LOG_EVENT_DROPPED_DESCRIPTOR, value.logEventDropped);
   }
}

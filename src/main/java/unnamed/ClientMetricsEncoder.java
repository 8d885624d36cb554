/*
 * Encodes a ClientMetrics value for the encoder library by writing its metrics under one field
 * named "clientMetrics". A static instance is provided for reuse.
 */
package unnamed;

import unnamed.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

public final class ClientMetricsEncoder implements ObjectEncoder<ClientMetrics> {
    public static final ClientMetricsEncoder INSTANCE = new ClientMetricsEncoder();
    public static final FieldDescriptor clientMetricsDescriptor = FieldDescriptor.of("clientMetrics");

    @Override
    public final void encode(ClientMetrics value, ObjectEncoderContext context) throws IOException {
        context.add(clientMetricsDescriptor, value.getMetrics());
    }
}

/*
 * Bridges Android GATT server events to a BLEGattCallback and logs each event. Characteristic
 * writes are first forwarded as raw bytes, then decoded into text and appended to a buffer kept
 * across calls. Once that buffer contains a marker string, a substitution is applied, the whole
 * text goes to onServiceFound, and the buffer and pending bytes are reset. Read requests and
 * connection changes are forwarded. Descriptor writes and service additions are only logged. The
 * buffer and pendingBytes are shared by every device, since nothing here keys them by device.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;

import com.teltario.linktomyasus.sync.blegattmanager.BLEGattCallback;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;

public final class GattServerBridge extends BluetoothGattServerCallback {
    public BLEGattCallback callback;
    public String buffer;
    /**
     * Bytes left undecoded at the end of the previous chunk, such as the leading bytes of a split
     * multi-byte character. It starts empty.
     */
    private byte[] pendingBytes = new byte[0];

    public GattServerBridge(BLEGattCallback bleGattCallback){
        // The decoded result is discarded, so only the call itself runs.
        StringDecoder.decode(1039656220213857542L);
        this.buffer = StringDecoder.decode(1039656099954773254L);
        Logger.info(StringDecoder.decode(1039656095659805958L), StringDecoder.decode(1039655975400721670L));
        this.callback = bleGattCallback;
        // This second assignment overwrites the value set above, so the buffer starts from this
        // decoded value.
        this.buffer = StringDecoder.decode(1039655837961768198L);
    }

    /**
     * Joins the carried bytes with the new chunk and decodes with endOfInput false, so a trailing
     * incomplete sequence is left unread instead of replaced. For example, if the default charset
     * is UTF-8 and a two-byte "é" is cut after its first byte, that byte waits in pendingBytes for
     * the next chunk. Malformed or unmappable bytes become replacement characters.
     */
    private String decodeChunk(byte[] value) {
        CharsetDecoder decoder = Charset.defaultCharset().newDecoder()
                .onMalformedInput(CodingErrorAction.REPLACE)
                .onUnmappableCharacter(CodingErrorAction.REPLACE);
        ByteBuffer in = ByteBuffer.allocate(this.pendingBytes.length + value.length);
        in.put(this.pendingBytes).put(value);
        // Switches the buffer from writing to reading so decode starts at the first byte.
        in.flip();
        // Capacity is bytes times the maximum characters per byte, plus one, so decode never stops
        // for lack of room. For example, 5 bytes with a maximum of 1.0 gives room for 6
        // characters.
        CharBuffer out = CharBuffer.allocate((int) (in.remaining() * decoder.maxCharsPerByte()) + 1);
        decoder.decode(in, out, false);
        // Whatever decode did not consume is still in the buffer, and it is saved for the next
        // call.
        this.pendingBytes = new byte[in.remaining()];
        in.get(this.pendingBytes);
        out.flip();
        return out.toString();
    }

    @Override
    public final void onCharacteristicReadRequest(BluetoothDevice device, int requestId, int offset, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicReadRequest(device, requestId, offset, characteristic);
        Logger.info(StringDecoder.decode(1039655099227393286L), StringDecoder.decode(1039654978968308998L) + requestId + StringDecoder.decode(1039654802874649862L) + offset + StringDecoder.decode(1039654751335042310L) + device +
                StringDecoder.decode(1039654699795434758L) + characteristic);
        try{
            BLEGattCallback callback = this.callback;
            if (callback != null) {
                // A read request is passed to the callback's onCharacteristicWritten with the same
                // arguments. No response is sent from this method.
                callback.onCharacteristicWritten(device, requestId, offset, characteristic);
            }
        } catch(Exception exception){
            // Callback exceptions are logged and not rethrown.
            Logger.errorWithTrace(StringDecoder.decode(1039654613896088838L), StringDecoder.decode(1039654493637004550L), exception);
        }
    }

    @Override
    public final void onCharacteristicWriteRequest(BluetoothDevice device, int requestId, BluetoothGattCharacteristic characteristic, boolean preparedWrite, boolean responseNeeded, int offset, byte[] value) {
        super.onCharacteristicWriteRequest(device, requestId, characteristic, preparedWrite, responseNeeded, offset, value);
        Logger.info(StringDecoder.decode(1039654339018181894L), StringDecoder.decode(1039654218759097606L) + device + StringDecoder.decode(1039654012600667398L) + requestId +
                StringDecoder.decode(1039653948176157958L) + characteristic + StringDecoder.decode(1039653862276812038L) + preparedWrite + StringDecoder.decode(1039653780672433414L) + responseNeeded + StringDecoder.decode(1039653694773087494L)
                + offset + StringDecoder.decode(1039653643233479942L) + (value != null ? (Object) Integer.valueOf(value.length) : (Object) StringDecoder.decode(1039653544449232134L)) + StringDecoder.decode(1039653522974395654L) + this.buffer);
        try{
            BLEGattCallback callback = this.callback;
            if (callback != null) {
                // The callback receives the raw bytes on every write, even when value is null and
                // before any text handling.
                callback.onDataReceived(device, requestId, characteristic, preparedWrite, responseNeeded, offset, value);
                if (value != null) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(this.buffer);
                    // Each chunk is decoded with the platform default charset and then joined to
                    // the earlier text; bytes of a character split across chunks wait for the next chunk.
                    sb.append(decodeChunk(value));
                    this.buffer = sb.toString();
                    Logger.info(StringDecoder.decode(1039653449959951622L), StringDecoder.decode(1039653329700867334L) + this.buffer);
                    // replaceAll treats its first argument as a regular expression and applies it
                    // across the whole buffer before the text is handed on.
                    if (this.buffer.contains(StringDecoder.decode(1039653140722306310L))) {
                        this.buffer = this.buffer.replaceAll(StringDecoder.decode(1039653123542437126L), StringDecoder.decode(1039653106362567942L));
                        this.callback.onServiceFound(device, this.buffer);
                        this.buffer = StringDecoder.decode(1039653102067600646L);
                        // Leftover partial bytes are dropped with the buffer, so they cannot leak
                        // into the next message.
                        this.pendingBytes = new byte[0];
                    }
                }
            }
        } catch(Exception exception){
            Logger.errorWithTrace(StringDecoder.decode(1039653097772633350L), StringDecoder.decode(1039652977513549062L), exception);
        }
    }

    @Override
    public final void onConnectionStateChange(BluetoothDevice device, int status, int newState) {
        super.onConnectionStateChange(device, status, newState);
        // device.toString() is called directly, and this handler has no try/catch, so any
        // exception here or from the callback propagates.
        Logger.debug(StringDecoder.decode(1039655833666800902L), StringDecoder.decode(1039655713407716614L) + device.toString() + StringDecoder.decode(1039655550198959366L) + status + StringDecoder.decode(1039655498659351814L) + newState);
        BLEGattCallback callback = this.callback;
        if (callback != null) {
            callback.onConnectionChanged(device, status, newState);
        }
    }

    @Override
    public final void onDescriptorWriteRequest(BluetoothDevice device, int requestId, BluetoothGattDescriptor descriptor, boolean preparedWrite, boolean responseNeeded, int offset, byte[] value) {
        super.onDescriptorWriteRequest(device, requestId, descriptor, preparedWrite, responseNeeded, offset, value);
        // Only logged. The callback is not told about descriptor writes.
        Logger.info(StringDecoder.decode(1039652818599759110L), StringDecoder.decode(1039652698340674822L) + requestId + StringDecoder.decode(1039652535131917574L) + offset + StringDecoder.decode(1039652483592310022L) + device);
    }

    @Override
    public final void onServiceAdded(int status, BluetoothGattService service) {
        super.onServiceAdded(status, service);
        // Only logged. Nothing is forwarded to the callback.
        Logger.debug(StringDecoder.decode(1039655438529809670L), StringDecoder.decode(1039655318270725382L) + status + StringDecoder.decode(1039655210896542982L) + service);
    }
}

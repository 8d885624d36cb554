/*
 * Control frame fixed to the PONG opcode, either empty or reusing the payload of a given frame.
 */
package unnamed;

import org.java_websocket.enums.Opcode;

public final class PongFrame extends ControlFrame {

    public PongFrame() {
        super(Opcode.PONG);
    }


    public PongFrame(FrameSource f) {
        super(Opcode.PONG);
        payload = f.payload;
    }
}

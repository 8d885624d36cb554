package unnamed;

import java.util.UUID;

/** Makes the one-time ids that tie a verification code request to its later use. */
public final class IdGenerator {

    public static IdGenerator instance;

    public static synchronized IdGenerator getInstance() {
        if (instance == null) {
            instance = new IdGenerator();
        }
        return instance;
    }

    public String generate() {
        return UUID.randomUUID().toString();
    }

    public String nextId() {
        return generate();
    }
}

package unnamed;

/** The hash step of the generated protobuf messages: the field number, then the value's hash, each with its own multiplier. */
public final class HashCodes {

    private HashCodes() {
    }

    public static int mixField(int hash, int fieldMultiplier, int fieldNumber, int valueMultiplier) {
        return (fieldMultiplier * hash + fieldNumber) * valueMultiplier;
    }
}

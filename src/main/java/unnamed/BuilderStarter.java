package unnamed;

/** Another name of NameUtil's start of a concatenation. */
public final class BuilderStarter {

    private BuilderStarter() {
    }

    public static StringBuilder start(Object start) {
        return NameUtil.newBuilder(start);
    }
}

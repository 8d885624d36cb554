package unnamed;

/** Another name of TextHelper's join of three pieces of text. */
public final class TextJoiner {

    private TextJoiner() {
    }

    public static String concat(String first, String second, String third) {
        return TextHelper.concat(first, second, third);
    }
}

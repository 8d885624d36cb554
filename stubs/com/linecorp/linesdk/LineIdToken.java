// Stand-in for the LINE SDK (com.linecorp.linesdk), which the registry does not serve: only the members the app calls.
package com.linecorp.linesdk;

public final class LineIdToken {
    private final String rawString;

    public LineIdToken(String rawString) {
        this.rawString = rawString;
    }

    public String getRawString() {
        return rawString;
    }
}

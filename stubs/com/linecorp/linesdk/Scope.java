// Stand-in for the LINE SDK (com.linecorp.linesdk), which the registry does not serve: only the members the app calls.
package com.linecorp.linesdk;

/** A permission asked for in a LINE login. */
public final class Scope {
    public static final Scope PROFILE = new Scope("profile");
    public static final Scope OPENID_CONNECT = new Scope("openid");
    public static final Scope OC_EMAIL = new Scope("email");

    private final String code;

    public Scope(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return code;
    }
}

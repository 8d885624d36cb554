package com.teltario.linktomyasus.zenanywhere.RDP.application;

import com.teltario.linktomyasus.zenanywhere.RDP.domain.BookmarkBase;

/** One remote-desktop session: its engine instance and what it connects to. */
public class SessionState {
    public long instance;
    public BookmarkBase bookmark;
    /** "host:port" when the session has no bookmark. */
    public String connectionTarget;

    public SessionState(long instance, BookmarkBase bookmark, String connectionTarget) {
        this.instance = instance;
        this.bookmark = bookmark;
        this.connectionTarget = connectionTarget;
    }
}

package com.teltario.linktomyasus.zenanywhere.RDP.domain;

/** A saved remote-desktop target: where to connect and with which account. */
public class BookmarkBase {
    public String hostname;
    public int port = 3389;
    public String username;
    public String password;
    public String domain;
}

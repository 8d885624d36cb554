/*
 * Narrower header exception for parse failures; it only forwards its description, so a catch of
 * MessageHeaderException also catches it.
 */
package com.teltario.linktomyasus.stunClient.header;

public class MessageHeaderParsingException extends MessageHeaderException
{
    private static final long serialVersionUID = 3544393617029607478L;
    
    public MessageHeaderParsingException(String description)
    {
        super(description);
    }
}

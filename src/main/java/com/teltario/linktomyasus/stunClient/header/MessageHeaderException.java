/*
 * Checked exception for STUN message header errors that carries only a description message.
 */
package com.teltario.linktomyasus.stunClient.header;

public class MessageHeaderException extends Exception
{
    private static final long serialVersionUID = 3689066248944103737L;
    
    public MessageHeaderException(String description)
    {
        super(description);
    }
}

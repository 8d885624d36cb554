/*
 * Checked exception declared by the header's byte-conversion methods; it holds only a description
 * message.
 */
package com.teltario.linktomyasus.stunClient.util;

public class UtilityException extends Exception
{
    private static final long serialVersionUID = 3545800974716581680L;
    
    public UtilityException(String description)
    {
        super(description);
    }
}

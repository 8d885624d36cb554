package com.teltario.linktomyasus.stunClient.header;

/**
 * STUN message header model (RFC 5389 layout: type, length, cookie + transaction id).
 */
public interface MessageHeaderInterface {

    /** Message types of the classic binding and shared-secret exchanges. */
    enum MessageHeaderType {
        BindingRequest,
        BindingResponse,
        BindingErrorResponse,
        SharedSecretRequest,
        SharedSecretResponse,
        SharedSecretErrorResponse
    }
}

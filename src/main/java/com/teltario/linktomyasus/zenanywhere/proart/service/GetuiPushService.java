/*
 * Subclasses the push SDK's PushService without overriding anything, so it runs unchanged.
 */
package com.teltario.linktomyasus.zenanywhere.proart.service;

import com.igexin.sdk.PushService;

public class GetuiPushService extends PushService { }

/*
 * Builds a login request on a background thread and hands it to AppRuntime.sendRequest as a
 * LoginV1_5 command. The request carries a UTF-8 JSON header filled from static UserInfo fields,
 * plus two Identity messages, a guest and a host, that share the proxy user and country code. Any
 * JSON or runtime failure is logged and passed to AppRuntime.reportError instead of escaping the
 * thread.
 */
package com.teltario.linktomyasus.zenanywhere.utils;

import com.teltario.linktomyasus.ProtoDataDefine;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppRuntime;
import unnamed.StringDecoder;

public final class LoginThread extends Thread {
    @Override
    public final void run() {
        super.run();

        ProtoDataDefine.Identity host;
        ProtoDataDefine.Identity guest;

        try {
            // Inside the try, so a failure during init is reported through reportError like any
            // later one.
            AppRuntime.init();

            // Starts from an empty map, so the header holds only the seven entries put below.
            JSONObject jObj = new JSONObject(new LinkedHashMap());
            jObj.put(StringDecoder.decode(1038403356778777862L), UserInfo.pushToken);
            jObj.put(StringDecoder.decode(1038403318124072198L), UserInfo.groupName);
            jObj.put(StringDecoder.decode(1038403279469366534L), UserInfo.fileRoot);
            jObj.put(StringDecoder.decode(1038403223634791686L), 551);
            jObj.put(StringDecoder.decode(1038403176390151430L), UserInfo.AppType.AndroidClient.getNumericType());
            jObj.put(StringDecoder.decode(1038403142030413062L), UserInfo.proxyHost);
            jObj.put(StringDecoder.decode(1038403069015969030L), UserInfo.authSecret);

            Logger.logInfo(StringDecoder.decode(1038403043246165254L), StringDecoder.decode(1038402987411590406L) + UserInfo.proxyHost);

            // The header travels as the raw UTF-8 bytes of the JSON text, not as a JSONObject.
            byte[] header = jObj.toString().getBytes(StandardCharsets.UTF_8);

            ProtoDataDefine.Identity.Builder identityBuilder = ProtoDataDefine.Identity.newBuilder();
            identityBuilder.setUser(UserInfo.proxyUser);
            identityBuilder.setCountryCode(UserInfo.countryCode);
            // The guest's type and value are both fixed decoded strings, while the host below
            // takes its value from UserInfo.cachePath.
            identityBuilder.setType(StringDecoder.decode(1038402819907865862L));
            identityBuilder.setValue(StringDecoder.decode(1038402802727996678L));
            guest = identityBuilder.build();

            // A fresh builder, so nothing set for the guest carries over into the host identity.
            identityBuilder = ProtoDataDefine.Identity.newBuilder();
            identityBuilder.setUser(UserInfo.proxyUser);
            identityBuilder.setCountryCode(UserInfo.countryCode);
            identityBuilder.setType(StringDecoder.decode(1038402794138062086L));
            identityBuilder.setValue(UserInfo.cachePath);
            host = identityBuilder.build();
            // Host is passed before guest, and the last argument is null.
            AppRuntime.sendRequest(ProtoDataDefine.ReqCommand.LoginV1_5, ProtoDataDefine.RpcType.None, host, guest, header, null);
        } catch (JSONException | RuntimeException exception) {
            Logger.logException(StringDecoder.decode(1038402776958192902L), StringDecoder.decode(1038402721123618054L), exception);
            // getMessage can return null, in which case null is forwarded as the error text.
            AppRuntime.reportError(30, 255, exception.getMessage());
        }
    }
}

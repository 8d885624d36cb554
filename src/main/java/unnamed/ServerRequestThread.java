/*
 * Sends one JSON POST on a background thread and reports the outcome by broadcasting an Intent.
 * run builds the intent with the constructor's account, login type and extras, then builds a body
 * from the same values plus UserInfo fields, device info and the default language. It posts the
 * body to one of two base URLs, chosen by ThirdPartyLoginManager.isCnAccount. A 200 reply with the
 * expected message is parsed into a Bundle that is attached to the intent. Once the intent exists,
 * the finally block disconnects and broadcasts it, whether the request succeeded, got another
 * status or threw.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.teltario.linktomyasus.sync.ui.App;
import com.teltario.linktomyasus.zenanywhere.utils.GeneralUtility;
import com.teltario.linktomyasus.zenanywhere.utils.UserInfo;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
public final class ServerRequestThread extends Thread {
    /**
     * Must be non-null, because run calls isEmpty on it; a null account throws inside the inner
     * try, so the broadcast carries the failure flag.
     */
    public final String account;
    public final String loginType;
    /**
     * When non-null, loginType must match one of two known values or the request is abandoned
     * before sending; when null, no login-type field is sent.
     */
    public final Bundle extras;

    /**
     * Only stores the values; nothing is sent until the thread is started.
     */
    public ServerRequestThread(String account, String loginType, Bundle bundle) {
        this.account = account;
        this.loginType = loginType;
        this.extras = bundle;
    }

    @Override
    public final void run() {
        super.run();

        // Declared outside the try blocks so that finally can disconnect it; it stays null if a
        // failure happens before the connection opens.
        HttpURLConnection urlConnection = null;
        StringBuilder stringBuilder = new StringBuilder();
        // Created before the outer try so that finally always has an intent to broadcast, even
        // when building the body fails.
        Intent intent = new Intent(StringDecoder.decode(1038360802242809094L));

        try {
            intent.putExtra(StringDecoder.decode(1038360497300131078L), this.account);
            intent.putExtra(StringDecoder.decode(1038360458645425414L), this.loginType);
            intent.putExtra(StringDecoder.decode(1038360424285687046L), this.extras);

            try {
                JSONObject bodyJson = new JSONObject();
                // An empty account leaves the key out of the body, while the intent above still
                // carries it.
                if (!this.account.isEmpty()) bodyJson.put(StringDecoder.decode(1038360377041046790L), this.account);
                bodyJson.put(StringDecoder.decode(1038360355566210310L), UserInfo.userId);
                bodyJson.put(StringDecoder.decode(1038360316911504646L), UserInfo.userToken);
                bodyJson.put(StringDecoder.decode(1038360265371897094L), StringDecoder.decode(1038360218127256838L));
                bodyJson.put(StringDecoder.decode(1038360183767518470L), StringDecoder.decode(1038360123637976326L));
                bodyJson.put(StringDecoder.decode(1038360054918499590L), UserInfo.deviceUuid);
                bodyJson.put(StringDecoder.decode(1038360003378892038L), GeneralUtility.getDeviceInfo());
                bodyJson.put(StringDecoder.decode(1038359960429219078L), Locale.getDefault().getLanguage());
                bodyJson.put(StringDecoder.decode(1038359908889611526L), StringDecoder.decode(1038359844465102086L));
                if (this.extras != null) {
                    // The first matching constant maps to 1 and the second to 2. Anything else,
                    // including a null loginType, leaves 0 and throws; the catch below then sets
                    // the failure flag, and no connection is made.
                    int loginTypeVal = 0;
                    if (StringDecoder.decode(1038459393217088774L).equals(this.loginType)) {
                        loginTypeVal = 1;
                    }
                    else if (StringDecoder.decode(1038459341677481222L).equals(this.loginType)) {
                        loginTypeVal = 2;
                    }

                    if (loginTypeVal == 0) {
                        throw new Exception(StringDecoder.decode(1038359775745625350L)+ this.loginType);
                    }

                    bodyJson.put(StringDecoder.decode(1038359440738176262L), loginTypeVal);
                }
                // Encoded once as UTF-8 so the length header sent below matches the bytes written.
                // A multi-byte character in a field counts as several bytes, not one.
                byte[] bytes = bodyJson.toString().getBytes(StandardCharsets.UTF_8);

                StringDecoder.decode(1038359402083470598L);
                // Both base URLs get the same path suffix appended.
                String baseUrl = ThirdPartyLoginManager.isCnAccount() ? StringDecoder.decode(1038359397788503302L) : StringDecoder.decode(1038359251759615238L);
                String requestUrl = baseUrl + StringDecoder.decode(1038359101435759878L);

                Logger.debug(StringDecoder.decode(1038359006946479366L), StringDecoder.decode(1038358951111904518L) + requestUrl);

                URL obj = new URL(requestUrl);
                urlConnection = (HttpURLConnection) obj.openConnection();

                urlConnection.setRequestMethod(StringDecoder.decode(1038358787903147270L));
                urlConnection.setRequestProperty(StringDecoder.decode(1038358766428310790L), StringDecoder.decode(1038358706298768646L));
                urlConnection.setRequestProperty(StringDecoder.decode(1038357817240538374L), StringDecoder.decode(1038357761405963526L));
                urlConnection.setRequestProperty(StringDecoder.decode(1038357688391519494L), String.valueOf(bytes.length));
                // Ten-second connect and read limits; a timeout throws and ends in the failure
                // branch of the catch.
                urlConnection.setConnectTimeout(10000);
                urlConnection.setReadTimeout(10000);
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
                urlConnection.setUseCaches(false);

                // Writing the body sends the request, and getResponseCode then blocks until the
                // server replies or the read timeout fires.
                OutputStream os = urlConnection.getOutputStream();
                DataOutputStream printout = new DataOutputStream(os);
                printout.write(bytes);
                printout.flush();
                printout.close();
                os.close();

                int retCode = urlConnection.getResponseCode();
                String retMessage = urlConnection.getResponseMessage();

                Logger.debug(StringDecoder.decode(1038357623967010054L), StringDecoder.decode(1038357568132435206L) + retCode + StringDecoder.decode(1038357400628710662L) + retMessage);

                // Added before the status checks, so receivers get the code and message for every
                // HTTP reply, successful or not.
                intent.putExtra(StringDecoder.decode(1038357314729364742L), retCode);
                intent.putExtra(StringDecoder.decode(1038357258894789894L), retMessage);

                if (retCode == 200) {
                    // Success needs both status 200 and an exact reason phrase. A 200 whose
                    // message matches the second constant sets the flag to false. Any other 200
                    // message leaves the flag unset.
                    if (StringDecoder.decode(1038357190175313158L).equals(retMessage)) {

                        InputStream inputStream = urlConnection.getInputStream();
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

                        // Each line is followed by a carriage return, which the JSON parser treats
                        // as whitespace.
                        String lineSeparator = '\r' + "";
                        String readLine;
                        while ((readLine = bufferedReader.readLine()) != null) {
                            stringBuilder.append(readLine);
                            stringBuilder.append(lineSeparator);
                        }
                        bufferedReader.close();

                        Logger.info(StringDecoder.decode(1038357177290411270L), StringDecoder.decode(1038357121455836422L) + stringBuilder.length());

                        JSONObject receiveJson = new JSONObject(stringBuilder.toString());

                        // The first four keys are required: getString throws JSONException if one
                        // is missing, and the catch sets the failure flag, though the code and
                        // message are already on the intent.
                        String deviceId = receiveJson.getString(StringDecoder.decode(1038356971131981062L));
                        String deviceName = receiveJson.getString(StringDecoder.decode(1038356941067209990L));
                        String photoUrl = receiveJson.getString(StringDecoder.decode(1038356919592373510L));
                        // The credential is only checked for presence and logged by length; it is
                        // not copied into the bundle.
                        String credential = receiveJson.getString(StringDecoder.decode(1038356876642700550L));
                        // Optional fields fall back to defaults: otpId to a fixed string, the
                        // three longs to 0 and accountType to 0.
                        String otpId = receiveJson.has(StringDecoder.decode(1038356829398060294L)) ? receiveJson.getString(StringDecoder.decode(1038356795038321926L)) : StringDecoder.decode(1038356760678583558L);
                        long validInterval = receiveJson.has(StringDecoder.decode(1038356756383616262L)) ? receiveJson.getLong(StringDecoder.decode(1038356691959106822L)) : 0L;
                        long accessTokenTime = receiveJson.has(StringDecoder.decode(1038356627534597382L)) ? receiveJson.getLong(StringDecoder.decode(1038356550225186054L)) : 0L;
                        long otpLifeTime = receiveJson.has(StringDecoder.decode(1038356472915774726L)) ? receiveJson.getLong(StringDecoder.decode(1038356408491265286L)) : 0L;
                        int accountType = receiveJson.has(StringDecoder.decode(1038356344066755846L)) ? receiveJson.getInt(StringDecoder.decode(1038356262462377222L)) : 0;

                        Logger.debug(StringDecoder.decode(1038356180857998598L), StringDecoder.decode(1038356125023423750L)
                                + deviceId + StringDecoder.decode(1038355944634797318L) + deviceName + StringDecoder.decode(1038355867325385990L) + accountType + StringDecoder.decode(1038355729886432518L)
                                + photoUrl + StringDecoder.decode(1038355631102184710L) + validInterval + StringDecoder.decode(1038355510843100422L) + accessTokenTime
                                + StringDecoder.decode(1038355377699114246L) + otpLifeTime + StringDecoder.decode(1038355257440029958L) + otpId + StringDecoder.decode(1038355205900422406L) + credential.length());

                        Bundle bundle = new Bundle();
                        bundle.putString(StringDecoder.decode(1038355141475912966L), deviceId);
                        bundle.putString(StringDecoder.decode(1038355072756436230L), deviceName);
                        bundle.putString(StringDecoder.decode(1038355012626894086L), photoUrl);
                        bundle.putLong(StringDecoder.decode(1038354931022515462L), validInterval);
                        bundle.putLong(StringDecoder.decode(1038354827943300358L), accessTokenTime);
                        bundle.putLong(StringDecoder.decode(1038354711979183366L), otpLifeTime);
                        bundle.putInt(StringDecoder.decode(1038354608899968262L), accountType);

                        // The parsed values travel inside one nested Bundle, and the flag is set
                        // to true only after all of them are read.
                        intent.putExtra(StringDecoder.decode(1038354488640883974L), bundle);
                        intent.putExtra(StringDecoder.decode(1038354402741538054L), true);

                        // A toast shows only when a stored boolean preference is true; it defaults
                        // to false, so with no saved value no toast appears.
                        SharedPreferences sharedPreferences = App.appContext.getSharedPreferences(StringDecoder.decode(1038354325432126726L), Context.MODE_PRIVATE);
                        boolean enableToast = sharedPreferences.getBoolean(StringDecoder.decode(1038354273892519174L), false);
                        if (enableToast) {
                            // Posting through the main looper runs ToastRunnable on the UI thread
                            // rather than on this worker thread.
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new ToastRunnable(deviceName));
                        }
                    }
                    else if (StringDecoder.decode(1038354200878075142L).equals(retMessage)) {
                        intent.putExtra(StringDecoder.decode(1038354110683761926L), false);
                    }
                }
                else {
                    // A non-200 status is logged with its code and marks the outcome as failed.
                    Logger.warn(StringDecoder.decode(1038354033374350598L), StringDecoder.decode(1038353977539775750L) + retCode);
                    intent.putExtra(StringDecoder.decode(1038353664007163142L), false);
                }
            }
            catch (Exception e) {
                // Failures while building the body, connecting, writing, reading or parsing all
                // end here: the exception is logged with its stack trace and the flag is set to
                // false.
                Logger.errorWithTrace(StringDecoder.decode(1038353586697751814L), StringDecoder.decode(1038353530863176966L), e);
                intent.putExtra(StringDecoder.decode(1038353389129256198L), false);
            }
        }
        finally {
            // Disconnects only when a connection was opened; the broadcast is sent whether or not
            // an exception occurred.
            if (urlConnection != null) urlConnection.disconnect();
            App.appContext.sendBroadcast(intent);
        }
    }
}

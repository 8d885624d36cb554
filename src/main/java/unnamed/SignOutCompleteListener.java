package unnamed;

import androidx.annotation.NonNull;

import com.teltario.linktomyasus.zenanywhere.utils.Logger;
import com.google.android.gms.tasks.OnCompleteListener;

public final class SignOutCompleteListener implements OnCompleteListener<Void> {

    @Override
    public void a(@NonNull GoogleSignInTask<Void> task) {
        Logger.logInfo(StringDecoder.decode(1040047891166481670L),
                StringDecoder.decode(1040047788087266566L));
        EventLogger.logEvent(StringDecoder.decode(1040047642058378502L),
                StringDecoder.decode(1040047538979163398L));
    }

}

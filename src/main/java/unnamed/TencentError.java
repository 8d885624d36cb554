package unnamed;

import com.tencent.tauth.UiError;

/** An error reported to a QQ SDK listener: code, message and detail. */
public final class TencentError extends UiError {
    public TencentError(int errorCode, String errorMessage, String errorDetail) {
        super(errorCode, errorMessage, errorDetail);
    }
}

package unnamed;

/** The QQ session: app id, open id, access token and its expiry time (ms, 0 = none). */
public final class QqToken {
    public final String appId;
    public String openId;
    public String accessToken;
    public long expireTime;

    public QqToken(String appId) {
        this.appId = appId;
    }

    /** expiresIn is in seconds, as the QQ login answers it. */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expireTime = 0;
        if (expiresIn != null && !expiresIn.isEmpty()) {
            try {
                this.expireTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
            } catch (NumberFormatException e) {
                this.expireTime = 0;
            }
        }
    }

    public boolean isSessionValid() {
        return accessToken != null && (expireTime == 0 || System.currentTimeMillis() < expireTime);
    }
}

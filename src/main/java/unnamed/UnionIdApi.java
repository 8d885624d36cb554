package unnamed;

/** The QQ open-API call that asks for the union id of the signed-in user. */
public final class UnionIdApi extends OpenApiBase {
    public UnionIdApi(QqToken token) {
        super(token);
    }
}

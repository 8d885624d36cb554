/*
 * Holds the outcome of a LineApiResponseCode-based call: a response code, optional data and an
 * error object, built through the success and error factories. Callers check isSuccess before
 * getData, which throws when data is null. Every null-data success shares the single EMPTY
 * instance, and equality and hashing cover all three fields.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;

import java.util.NoSuchElementException;

public final class ApiResponse<R> {
    public static final ApiResponse<?> EMPTY;

    static {
        LineApiResponseCode lineApiResponseCode = LineApiResponseCode.SUCCESS;
        // EMPTY pairs SUCCESS with null data and the error constant LineApiError.Q, the same error
        // value success uses for non-null data.
        EMPTY = new ApiResponse<>(lineApiResponseCode, null, LineApiError.Q);
    }

    @NonNull
    public final LineApiResponseCode code;
    @Nullable
    public final R data;
    @NonNull
    public final LineApiError error;

    public ApiResponse(@NonNull LineApiResponseCode lineApiResponseCode, @Nullable R r, @NonNull LineApiError lineApiError){
        this.code = lineApiResponseCode;
        this.data = r;
        this.error = lineApiError;
    }

    @NonNull
    public static <T> ApiResponse<T> error(@NonNull LineApiResponseCode lineApiResponseCode, @NonNull LineApiError lineApiError){
        return new ApiResponse<>(lineApiResponseCode, null, lineApiError);
    }

    @NonNull
    public final R getData(){
        R r = this.data;
        if(r != null)
            return r;
        // Null data occurs on error responses and also on success(null), which returns EMPTY, so
        // isSuccess being true does not guarantee this returns.
        throw new NoSuchElementException("response data is null. Please check result by isSuccess before.");
    }

    public final boolean isSuccess(){
        return this.code == LineApiResponseCode.SUCCESS;
    }

    @NonNull
    public static <T> ApiResponse<T> success(@Nullable T t){
        // Casting EMPTY to any T works at runtime because its data is null, so no value of the
        // wrong type can come out of it.
        return t == null ? (ApiResponse<T>) EMPTY : new ApiResponse<>(LineApiResponseCode.SUCCESS, t, LineApiError.Q);
    }

    @Override
    public final boolean equals(Object obj){
        if (this == obj) {
            return true;
        }
        // Requires the exact class rather than instanceof; data is then compared with equals, and
        // null only equals null.
        if (obj == null || ApiResponse.class != obj.getClass()) {
            return false;
        }
        ApiResponse apiResponse = (ApiResponse) obj;
        if (this.code != apiResponse.code) {
            return false;
        }
        R r = this.data;
        if (r != null ? !r.equals(apiResponse.data) : apiResponse.data != null) {
            return false;
        }
        return this.error.equals(apiResponse.error);
    }

    @Override
    public final int hashCode(){
        int hashCode = this.code.hashCode();
        R r = this.data;
        // The result is error.hashCode() + (code.hashCode() * 31 + dataHash) * 31, with dataHash 0
        // for null data, covering the same fields equals compares.
        return this.error.hashCode() + (((hashCode * 31) + (r != null ? r.hashCode() : 0)) * 31);
    }

    @Override
    public final String toString(){
        StringBuilder b = StringHelper.newBuilder("LineApiResponse{errorData=");
        b.append(this.error);
        b.append(", responseCode=");
        b.append(this.code);
        b.append(", responseData=");
        b.append(this.data);
        b.append('}');
        return b.toString();
    }
}

/*
 * Immutable value type that holds one list of log requests. Its equality, hash and text form all
 * derive from that list alone.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.google.firebase.encoders.annotations.Encodable;

import java.util.List;

public final class BatchedLogRequest extends LogRequestBatch {
    public final List<LogRequest> logRequests;

    public BatchedLogRequest(List<LogRequest> logRequests) {
        this.logRequests = logRequests;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Any LogRequestBatch, not only this class, is equal when its getLogRequests() list is
        // equal, which matches how hashCode is built.
        if (obj instanceof LogRequestBatch) {
            return this.logRequests.equals(((LogRequestBatch) obj).getLogRequests());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashes only the list and mixes in a fixed odd constant, so equal lists give equal
        // hashes.
        return this.logRequests.hashCode() ^ 1000003;
    }

    @Override
    public final String toString() {
        String valueOf = String.valueOf(this.logRequests);
        // The fixed text is 30 characters before the list and 1 after, so 33 leaves two spare.
        StringBuilder sb = new StringBuilder(valueOf.length() + 33);
        sb.append("BatchedLogRequest{logRequests=");
        sb.append(valueOf);
        sb.append("}");
        return sb.toString();
    }

    @Override
    @Encodable.Field
    @NonNull
    public final List<LogRequest> getLogRequests() {
        return this.logRequests;
    }
}

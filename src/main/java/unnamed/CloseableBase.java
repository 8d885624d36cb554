/*
 * Abstract base that joins ResourceBase with Closeable and declares no members itself.
 */
package unnamed;

import java.io.Closeable;

public abstract class CloseableBase extends ResourceBase implements Closeable {
}

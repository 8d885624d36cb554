/*
 * ExoPlayer extractors factory that returns a one-element array holding a new MatroskaExtractor,
 * created with flags 0, on each createExtractors call; INSTANCE lets callers share one factory.
 */
package unnamed;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.mkv.MatroskaExtractor;

public final class MatroskaExtractorsFactory implements ExtractorsFactory {

    public final static MatroskaExtractorsFactory INSTANCE = new MatroskaExtractorsFactory();

    @Override
    public final Extractor[] createExtractors() {
        return new Extractor[]{new MatroskaExtractor(0)};
    }
}

/*
 * Models one DASH representation: its format, base URL, in-band event streams, initialization
 * range and a presentation time offset converted from timescale units. MultiSegmentRepresentation
 * serves as its own DashSegmentIndex and passes segment timing, counts and URLs to
 * MultiSegmentInfo, using either an explicit timeline or a fixed segment duration.
 * SingleSegmentRepresentation holds either an index byte range or a one-entry segment index, never
 * both.
 */
package unnamed;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.dash.DashSegmentIndex;

import java.util.Collections;
import java.util.List;

public abstract class DashRepresentation {

    public final Format format;

    public final String baseUrl;

    public final List<StreamDescriptor> inbandEventStreams;

    public final long presentationTimeOffsetUs;

    public final UriRange initializationUri;

    public DashRepresentation(Format format, String baseUrl, SegmentInfo segmentInfo, List inbandEventStreams) {
        this.format = format;
        this.baseUrl = baseUrl;
        // A null list stands for none. The wrapper blocks writes through this field but still
        // reflects later changes to the list that was passed in.
        this.inbandEventStreams = inbandEventStreams == null ? Collections.emptyList() : Collections.unmodifiableList(inbandEventStreams);
        // getInitialization receives this before the subclass constructor has assigned its own
        // fields, so those fields still hold their default values during that call.
        this.initializationUri = segmentInfo.getInitialization(this);
        // The offset is passed with 1,000,000 and the timescale; with a timescale of 90000, an
        // offset of 90000 gives 1,000,000.
        this.presentationTimeOffsetUs = AndroidVersion.scaleLargeTimestamp(segmentInfo.presentationTimeOffset, 1000000L, segmentInfo.timescale);
    }

    @Nullable
    public abstract UriRange getInitializationUri();

    @Nullable
    public abstract DashSegmentIndex getSegmentIndex();

    @Nullable
    public abstract String getBaseUrl();

    public static final class MultiSegmentRepresentation extends DashRepresentation implements DashSegmentIndex {
        public final SegmentInfo.MultiSegmentInfo segmentBase;

        public MultiSegmentRepresentation(long presentationTimeOffsetUs, Format format, String baseUrl, SegmentInfo.MultiSegmentInfo segmentBase, @Nullable List<StreamDescriptor> inbandEventStreams) {
            super(format, baseUrl, segmentBase, inbandEventStreams);
            this.segmentBase = segmentBase;
        }

        /**
         * Returns the first sequence number, taken directly from segmentBase.
         */
        @Override
        public final long f() {
            return this.segmentBase.startNumber;
        }

        @Override
        public final long a(long sequenceNumber, long durationUs) {
            SegmentInfo.MultiSegmentInfo segmentBase = this.segmentBase;
            List<SegmentInfo.TimelineElement> list = segmentBase.segmentTimeline;
            long segmentDurationUs;
            if (null != list) {
                long durationMs = list.get((int) (sequenceNumber - segmentBase.startNumber)).duration;
                segmentDurationUs = durationMs * 1000000L / segmentBase.timescale;
            } else {
                int segmentCount = segmentBase.getSegmentCount(durationUs);
                // For the last segment of a known count, the result is the remainder. For example,
                // with 4 s segments, a total of 10 s and a count of 3, the last segment starts at
                // 8 s and gets 2 s. Other segments get the fixed duration, and a count of −1 means
                // the last segment is not known.
                if (segmentCount != -1 && sequenceNumber == segmentBase.startNumber + (long) segmentCount - 1L) {
                    segmentDurationUs = durationUs - segmentBase.getSegmentTimeUs(sequenceNumber);
                } else {
                    segmentDurationUs = segmentBase.duration * 1000000L / segmentBase.timescale;
                }
            }

            return segmentDurationUs;
        }

        @Override
        public final long d(long timeUs, long durationUs) {
            long startSequence = this.segmentBase.startNumber;
            long segmentCount = (long) this.segmentBase.getSegmentCount(durationUs);
            if (segmentCount != 0L) {
                long finalSequenceNumber;
                SegmentInfo.MultiSegmentInfo segmentBase;
                if (this.segmentBase.segmentTimeline != null) {
                    long searchStart = startSequence;

                    finalSequenceNumber = startSequence + segmentCount - 1L;
                    while (searchStart <= finalSequenceNumber) {
                        // Binary search for the last segment whose start is at or before timeUs;
                        // an exact start match returns at once.
                        long currentSequenceNumber = searchStart + (finalSequenceNumber - searchStart) / 2L;
                        long segmentStartTimeUs = this.segmentBase.getSegmentTimeUs(currentSequenceNumber);
                        if (segmentStartTimeUs < timeUs) {
                            searchStart = currentSequenceNumber + 1L;
                        } else {
                            if (segmentStartTimeUs <= timeUs) {
                                return currentSequenceNumber;
                            }

                            finalSequenceNumber = currentSequenceNumber - 1L;
                        }
                    }

                    // With starts at 0, 2 s and 4 s and timeUs = 3 s, the search ends with
                    // searchStart on the third segment and finalSequenceNumber on the second, and
                    // the second is returned. If searchStart never moved, timeUs came before every
                    // start and the method falls through to startNumber.
                    if (searchStart != startSequence) {
                        return finalSequenceNumber;
                    }
                } else {
                    segmentBase = this.segmentBase;
                    long segmentDurationUs = segmentBase.duration * 1000000L / segmentBase.timescale;
                    // With 4 s segments, timeUs = 9 s gives startNumber + 2. A negative time is
                    // raised to startNumber, and a known count caps the result at the last
                    // segment.
                    finalSequenceNumber = segmentBase.startNumber + timeUs / segmentDurationUs;
                    if (finalSequenceNumber < startSequence) {
                        return startSequence;
                    }

                    if (segmentCount != -1L) {
                        long maxSequenceNumber = startSequence + segmentCount - 1L;
                        return Math.min(finalSequenceNumber, maxSequenceNumber);
                    }

                    return finalSequenceNumber;
                }
            }

            return startSequence;
        }

        @Override
        public final long b(long sequenceNumber) {
            return this.segmentBase.getSegmentTimeUs(sequenceNumber);
        }

        @Override
        public final int g(long durationUs) {
            return this.segmentBase.getSegmentCount(durationUs);
        }

        @Override
        public final UriRange c(long sequenceNumber) {
            return this.segmentBase.getSegmentUrl(this, sequenceNumber);
        }

        @Override
        public final boolean e() {
            return this.segmentBase.isExplicit();
        }

        /**
         * Always returns null for multi-segment representations; getBaseUrl does the same.
         */
        @Override
        @Nullable
        public final UriRange getInitializationUri() {
            return null;
        }

        @Override
        public final DashSegmentIndex getSegmentIndex() {
            return this;
        }

        @Override
        @Nullable
        public final String getBaseUrl() {
            return null;
        }
    }

    public static final class SingleSegmentRepresentation extends DashRepresentation {

        @Nullable
        public final String url;

        @Nullable
        public final SingleRangeSegmentIndex segmentIndex;

        @Nullable
        public final UriRange initializationRange;

        public SingleSegmentRepresentation(long presentationTimeOffsetUs, Format format, String baseUrl, SegmentInfo.SingleSegmentInfo segmentBase, @Nullable List inbandEventStreams) {
            super(format, baseUrl, segmentBase, inbandEventStreams);
            Uri.parse(baseUrl);
            long indexLength = segmentBase.indexLength;
            // A positive indexLength becomes a range starting at indexStart with no URI. Otherwise
            // segmentIndex wraps a range at offset 0 with length −1, so exactly one of the two
            // fields is non-null.
            this.initializationRange = indexLength <= 0L ? null : new UriRange(null, segmentBase.indexStart, indexLength);
            // url is always null, so getBaseUrl returns null.
            this.url = null;
            this.segmentIndex = this.initializationRange == null ? new SingleRangeSegmentIndex(new UriRange(null, 0L, -1L)) : null;
        }

        @Override
        @Nullable
        public final UriRange getInitializationUri() {
            return this.initializationRange;
        }

        @Override
        @Nullable
        public final DashSegmentIndex getSegmentIndex() {
            return this.segmentIndex;
        }

        @Override
        @Nullable
        public final String getBaseUrl() {
            return this.url;
        }
    }
}

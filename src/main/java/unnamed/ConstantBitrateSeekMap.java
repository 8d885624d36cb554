/*
 * Maps playback times to byte offsets for a stream in which every frame has the same size, so
 * ExoPlayer can seek without an index. The constructor works out the frame count from the data
 * span and frame size, and the duration from that count. getSeekPoints turns a time into a clamped
 * frame index and returns that frame's offset, plus the next frame's offset when the target falls
 * between the two.
 */
package unnamed;

import com.google.android.exoplayer2.extractor.SeekMap;

public final class ConstantBitrateSeekMap implements SeekMap
{
    public final FrameInfo frameInfo;
    public final int samplesPerFrame;
    public final long dataStart;
    public final long frameCount;
    public final long durationUs;

    public ConstantBitrateSeekMap(final FrameInfo frameInfo, final int samplesPerFrame, final long dataStart, final long dataEnd) {
        this.frameInfo = frameInfo;
        this.samplesPerFrame = samplesPerFrame;
        this.dataStart = dataStart;
        // Integer division drops a trailing partial frame: dataStart 100, dataEnd 1000 and
        // frameSize 200 give 900/200 = 4 frames.
        this.frameCount = (dataEnd - dataStart) / frameInfo.frameSize;
        this.durationUs = this.framesToTimeUs(this.frameCount);
    }

    @Override
    public boolean isSeekable() {
        return true;
    }

    @Override
    public final SeekPoints getSeekPoints(final long timeUs) {
        // The frame index is sampleRate*timeUs/(samplesPerFrame*1e6), clamped to 0..frameCount-1;
        // at 44100 Hz with 1152 samples per frame, 1,000,000 us gives 38.28, truncated to 38.
        final long frameIndex = AndroidVersion.clamp(this.frameInfo.sampleRate * timeUs / (this.samplesPerFrame * 1000000L), 0L, this.frameCount - 1L);
        final long position = this.frameInfo.frameSize * frameIndex + this.dataStart;
        final long timeOfFrame = this.framesToTimeUs(frameIndex);
        final n31 seekPoint = new n31(timeOfFrame, position);
        // One point is enough when the frame starts at or after the target, or when there is no
        // following frame to bracket it.
        if (timeOfFrame >= timeUs || frameIndex == this.frameCount - 1L) {
            return new SeekPoints(seekPoint, seekPoint);
        }
        final long nextFrameIndex = frameIndex + 1L;
        final long nextPosition = this.frameInfo.frameSize * nextFrameIndex + this.dataStart;
        final long nextTimeOfFrame = this.framesToTimeUs(nextFrameIndex);
        final n31 nextSeekPoint = new n31(nextTimeOfFrame, nextPosition);
        return new SeekPoints(seekPoint, nextSeekPoint);
    }

    @Override
    public final long getDurationUs() {
        return this.durationUs;
    }

    public final long framesToTimeUs(final long frames) {
        // The frame count becomes a sample count, then is scaled by 1000000/sampleRate to give
        // microseconds.
        return AndroidVersion.scaleLargeValue(frames * this.samplesPerFrame, 1000000L, this.frameInfo.sampleRate);
    }
}

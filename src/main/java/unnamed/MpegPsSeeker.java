/*
 * Binary-search seeker for MPEG program streams. The superclass drives the search and calls
 * MpegPsTimestampSeeker.b, which peeks up to 20000 bytes from the input position, scans pack
 * headers, converts each SCR through dataSource.adjust and reports where the target time falls
 * against that window. a clears the peeked data by pointing the reader at an empty array.
 * readBigEndianInt matches the four-byte start codes.
 */
package unnamed;

import com.google.android.exoplayer2.extractor.BinarySearchSeeker;
import com.google.android.exoplayer2.extractor.ExtractorInput;

import java.io.IOException;

public final class MpegPsSeeker extends BinarySearchSeeker {
	public MpegPsSeeker(TimestampConverter dataSource, long startOffset, long bytesCount) {
		super(new BinarySearchSeeker.b(), new MpegPsTimestampSeeker(dataSource), startOffset, startOffset + 1, 0, bytesCount, 188, 1000);
	}

	/**
	 * The & 255 masks stop sign extension; bytes 00 00 01 BA give 442.
	 */
	public static int readBigEndianInt(byte[] bytes, int start) {
        return ((bytes[start] & 255) << 24) | ((bytes[start + 1] & 255) << 16) | ((bytes[start + 2] & 255) << 8) | (bytes[start + 3] & 255);
    }

	public static final class MpegPsTimestampSeeker implements BinarySearchSeeker.TimestampSeeker {
		public final TimestampConverter dataSource;
		public final ByteReader packetBuffer;

		@Override
		public final void a() {
			ByteReader byteReader = packetBuffer;
			byte[] bytes = AndroidVersion.EMPTY_BYTE_ARRAY;
			byteReader.setData(bytes, bytes.length);
		}

		@Override
		public final BinarySearchSeeker.d b(ExtractorInput extractorInput, long timeUs) throws IOException {
			DefaultInput input = (DefaultInput) extractorInput;
			long startPosition = input.position;
			// Reads the smaller of 20000 bytes and what remains after the current position.
			int bytesToSearch = (int) Math.min(20000L, input.length - startPosition);
			packetBuffer.resize(bytesToSearch);
			input.peekFully(packetBuffer.data, 0, bytesToSearch, false);
			ByteReader buffer = packetBuffer;

			// Positions here are offsets into the buffer; results add startPosition to turn them
			// into stream offsets.
			int lastPackEndPosition = -1;
			int lastPackStartPosition = -1;
			// This value is the sentinel for "no SCR seen yet".
			long lastScrTimeUs = -9223372036854775807L;
			while (true) {
				int limit = buffer.limit;
				int position = buffer.position;
				if (limit - position < 4) {
					// With fewer than 4 bytes left, returns d.c with the last SCR and the end of
					// its pack if any SCR was read; otherwise it returns d.d.
					return lastScrTimeUs != -9223372036854775807L ? BinarySearchSeeker.d.c(lastScrTimeUs, startPosition + lastPackEndPosition) : BinarySearchSeeker.d.d;
				}
				// 442 = 0x000001BA, pack header start code
				if (readBigEndianInt(buffer.data, position) != 442) {
					// Not a pack start code, so the scan moves on one byte to resync.
					buffer.skipBytes(1);
					continue;
				}
				buffer.skipBytes(4);
				long scrValue = PsScrReader.readScrValue(buffer);
				if (scrValue != -9223372036854775807L) {
					long scrTimeUs = dataSource.adjust(scrValue);
					if (scrTimeUs > timeUs) {
						// If the first SCR in the window is already past the target, returns d.a
						// with that time at the window start; otherwise it returns d.b at the
						// position saved from the previous pack.
						return lastScrTimeUs == -9223372036854775807L ? BinarySearchSeeker.d.a(scrTimeUs, startPosition) : BinarySearchSeeker.d.b(startPosition + lastPackStartPosition);
					}
					// Counts as a hit when the SCR is within 100000 us of the target. For a target
					// of 5000000 and an SCR of 4950000, 5050000 > target, so d.b returns the
					// current position.
					if (100000L + scrTimeUs > timeUs) {
						return BinarySearchSeeker.d.b(startPosition + buffer.position);
					}
					// Saves the position just after this SCR, not the pack's first byte.
					lastPackStartPosition = buffer.position;
					lastScrTimeUs = scrTimeUs;
				}
				int packLimit = buffer.limit;
				skipPack: {
					// Fewer than 10 bytes left: moves to the end, so the next loop pass returns.
					if (packLimit - buffer.position < 10) {
						buffer.setPosition(packLimit);
					} else {
						buffer.skipBytes(9);
						// Only the low 3 bits give the stuffing length; a byte of 0xFA gives 2.
						int stuffingLength = buffer.readUnsignedByte() & 7;
						if (buffer.limit - buffer.position < stuffingLength) {
							buffer.setPosition(packLimit);
						} else {
							buffer.skipBytes(stuffingLength);
							int headerPosition = buffer.position;
							if (buffer.limit - headerPosition >= 4) {
								// 443 = 0x000001BB, system header start code
								if (readBigEndianInt(buffer.data, headerPosition) == 443) {
									buffer.skipBytes(4);
									// Reads the two-byte length of the system header and skips
									// that many bytes; if the data is shorter, it moves to the
									// end.
									int headerLength = buffer.readUnsignedShort();
									if (buffer.limit - buffer.position < headerLength) {
										buffer.setPosition(packLimit);
										break skipPack;
									}
									buffer.skipBytes(headerLength);
								}
								// Skips the PES packets up to the next pack header or end code.
								while (true) {
									int packetPosition = buffer.position;
									if (buffer.limit - packetPosition < 4) {
										break;
									}
									int startCode = readBigEndianInt(buffer.data, packetPosition);
									// Stops at the next pack header (442), the end code (441) or
									// any word that does not begin with 00 00 01.
									if (startCode == 442 || startCode == 441 || startCode >>> 8 != 1) {
										break;
									}
									buffer.skipBytes(4);
									if (buffer.limit - buffer.position < 2) {
										buffer.setPosition(packLimit);
										break;
									}
									int packetLength = buffer.readUnsignedShort();
									// Clamps to limit, so a length that runs past the peeked data
									// moves to the end.
									buffer.setPosition(Math.min(buffer.limit, buffer.position + packetLength));
								}
							} else {
								buffer.setPosition(packLimit);
							}
						}
					}
				}
				// Saved for the result at the top of the loop, which needs the end of the last
				// pack parsed.
				lastPackEndPosition = buffer.position;
			}
		}

		public MpegPsTimestampSeeker(TimestampConverter dataSource) {
			super();

			this.dataSource = dataSource;
			this.packetBuffer = new ByteReader();
		}
	}
}

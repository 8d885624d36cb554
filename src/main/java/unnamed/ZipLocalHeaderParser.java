/*
 * Collects one ZIP local file header from input that may arrive in pieces. parse copies bytes into
 * a buffer until the fixed 30-byte part is present, reads the signature, sizes and name length,
 * then copies on until the name and extra field are complete. buildEntry turns the buffered bytes
 * into an entry and resets once the header is whole.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.util.Arrays;

public final class ZipLocalHeaderParser {
	public int nameLength;
	@Nullable
	public String name;
	public byte[] buffer;
	public long compressedSize;
	public boolean invalidHeader;
	public int compressionMethod;
	public int entryLength;
	public int filled;
	public long signature;

	public ZipLocalHeaderParser() {
		buffer = new byte[4096];
		reset();
	}

	public final int parse(byte[] bytes, int start, int length) {
		int result = fill(30, bytes, start, length);
		if(result == -1) {
			return -1;
		}

		if(signature == -1L) {
			signature = CurveMath.readIntLE(buffer, 0);

			// 0x04034b50 is the ZIP local file header signature. Anything else marks the header
			// invalid and leaves entryLength at 30, so no name is read.
			if(signature == 67324752L) {
				invalidHeader = false;
				compressedSize = CurveMath.readIntLE(buffer, 18);
				compressionMethod = CurveMath.readShortLE(buffer, 8);

				nameLength = CurveMath.readShortLE(buffer, 26);
				int extraLength = CurveMath.readShortLE(buffer, 28);
				entryLength = 30 + nameLength + extraLength;
				if(buffer.length < entryLength) {
					int newCapacity = buffer.length;

					// Doubles from the current capacity, so an entryLength of 5000 grows the
					// buffer from 4096 to 8192.
					do {
						newCapacity += newCapacity;
					} while (newCapacity < entryLength);

					buffer = Arrays.copyOf(buffer, newCapacity);
				}
			} else {
				invalidHeader = true;
			}
		}

		// Counts are bytes consumed from this call's input. With 20 bytes already held and 50 new
		// ones (name length 5, extra length 0), the first fill copies 10, this one copies 5, and
		// parse returns 15.
		int entryResult = fill(entryLength, bytes, start + result, length - result);
		if(entryResult == -1) {
			return -1;
		}
		int filledLength = result + entryResult;

		if(!invalidHeader && name == null) {
			name = new String(buffer, 30, nameLength);
		}

		return filledLength;
	}

	public final ZipEntry buildEntry() {
		ZipEntry entry;
		if(filled < entryLength) {
			entry = new ZipFileEntry(name, compressedSize, compressionMethod, true, invalidHeader, Arrays.copyOf(buffer, filled));
		} else {
			entry = new ZipFileEntry(name, compressedSize, compressionMethod, false, invalidHeader, Arrays.copyOf(buffer, entryLength));
			reset();
		}

		return entry;
	}

	public final void reset() {
		filled = 0;
		entryLength = 30;
		signature = -1L;
		compressedSize = -1L;
		compressionMethod = -1;
		nameLength = -1;
		name = null;
		invalidHeader = false;
	}

	/**
	 * Returns -1 when all the given input was copied but value is still not reached, the number of
	 * bytes taken otherwise, and 0 when the buffer was already full.
	 */
	public final int fill(int value, byte[] input, int offset, int maxLength) {
		if(filled < value) {
			int remainingLength = Math.min(maxLength, value - filled);
			System.arraycopy(input, offset, buffer, filled, remainingLength);
			filled += remainingLength;
			if(filled < value) {
				return -1;
			}
			else {
				return remainingLength;
			}
		}
		else {
			return 0;
		}
	}
}

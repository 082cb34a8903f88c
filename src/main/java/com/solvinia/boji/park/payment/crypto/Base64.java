/*
 * Converts between byte arrays and standard Base64 text, using the alphabet A–Z, a–z, 0–9, '+',
 * '/' with '=' padding. A static initializer fills two lookup tables that both directions share.
 * encode walks the input three bytes at a time and writes one four-character group per three
 * bytes, plus one padded group for a one- or two-byte tail. decode first compacts away whitespace,
 * then turns each four-character group back into up to three bytes. Null input gives null, and
 * decode also returns null for malformed text instead of throwing.
 */
package com.solvinia.boji.park.payment.crypto;

/**
 * This class converts between {@code byte[]} and its corresponding Base64 string
 * representation.
 */
public final class Base64 {

	/**
	 * DECODE_TABLE is indexed directly by char, so only characters below this limit can be looked
	 * up; isBase64Char checks the limit before indexing.
	 */
	private static final int ASCII_LIMIT = 128;

	private static final int ALPHABET_LENGTH = 64;

	/**
	 * Three input bytes (24 bits) form one group, which maps to four 6-bit characters.
	 */
	private static final int GROUP_BITS = 24;

	private static final int BYTE_BITS = 8;

	private static final int TWO_BYTE_BITS = 16;

	private static final int CHUNK_SIZE = 4;
	
	/**
	 * Mask for a byte's sign bit; encode uses it to find negative bytes, whose arithmetic right
	 * shift would bring in one bits.
	 */
	private static final int SIGN = -128;

	private static char PAD_CHAR = '=';

	/**
	 * Maps an ASCII code to its 6-bit value, or to -1 for characters outside the alphabet, '='
	 * included.
	 */
	private static byte[] DECODE_TABLE = new byte[ASCII_LIMIT];

	private static char[] ENCODE_TABLE = new char[ALPHABET_LENGTH];

	/**
	 * Initialize the encode and decode table.
	 */
	static {
		// Every entry starts at -1 so that characters not set below are rejected by isBase64Char.
		for (int i = 0; i < ASCII_LIMIT; i++) {
			DECODE_TABLE[i] = -1;
		}
		for (int i = 'Z'; i >= 'A'; i--) {
			DECODE_TABLE[i] = (byte) (i - 'A');
		}
		for (int i = 'z'; i >= 'a'; i--) {
			DECODE_TABLE[i] = (byte) (i - 'a' + 26);
		}
		for (int i = '9'; i >= '0'; i--) {
			DECODE_TABLE[i] = (byte) (i - '0' + 52);
		}
		DECODE_TABLE['+'] = 62;
		DECODE_TABLE['/'] = 63;
		for (int i = 0; i <= 25; i++) {
			ENCODE_TABLE[i] = (char) ('A' + i);
		}
		for (int i = 26, j = 0; i <= 51; i++, j++) {
			ENCODE_TABLE[i] = (char) ('a' + j);
		}
		for (int i = 52, j = 0; i <= 61; i++, j++) {
			ENCODE_TABLE[i] = (char) ('0' + j);
		}
		ENCODE_TABLE[62] = '+';
		ENCODE_TABLE[63] = '/';
	}

	/**
	 * decode skips only space, CR, LF and tab; any other stray character makes it fail.
	 */
	private static boolean isWhitespace(char ch) {
		return (ch == ' ') || (ch == '\r') || (ch == '\n') || (ch == '\t');
	}

	private static boolean isPadChar(char ch) {
		return ch == PAD_CHAR;
	}

	private static boolean isBase64Char(char ch) {
		if (ch >= ASCII_LIMIT) {
			return false;
		} else {
			return DECODE_TABLE[ch] != -1;
		}
	}

	/**
	 * Encodes a byte array to a Base64 string.
	 * 
	 * @param data
	 *            the {@code byte[]} to be encoded.
	 * @return the Base64 representation of {@code data}.
	 */
	public static String encode(byte[] data) {

		if (data == null) {
			return null;
		} else if (data.length * BYTE_BITS == 0) {
			return "";
		}

		// i counts finished groups and j is the read position in data; for 4 bytes, dataBits is
		// 32, chunkNumber is 1 and leftOverBits is 8, so the output holds 8 characters.
		int i = 0;
		// Total bits of input
		int dataBits = data.length * BYTE_BITS;
		int leftOverBits = dataBits % GROUP_BITS;
		// Base64 encode, every 3 bytes map to 4 base64 chars
		int chunkNumber = dataBits / GROUP_BITS;
		// Base64 chars array
		char[] base64;
		if (leftOverBits != 0) {
			base64 = new char[(chunkNumber + 1) * CHUNK_SIZE];
		} else {
			base64 = new char[chunkNumber * CHUNK_SIZE];
		}
		int j = 0;
		byte byte1;
		byte byte2;
		byte byte3;
		byte byte1LowBits, byte2LowBits;
		byte byte1CutCount, byte2CutCount, byte3CutCount;
		while (i < chunkNumber) { // Base64 encode
			byte1 = data[j++];
			byte2 = data[j++];
			byte3 = data[j++];

			byte2LowBits = (byte) (byte2 & 0x0F);
			byte1LowBits = (byte) (byte1 & 0x03);
			// The shift works on a signed byte, so for a negative byte the XOR clears the copied
			// sign bits; for 0x80 the int is 0xFFFFFF80, shifting by 2 gives 0xFFFFFFE0, XOR 0xC0
			// gives 0xFFFFFF20, and the cast leaves 32, the same as an unsigned shift.
			byte1CutCount = ((byte1 & SIGN) == 0) ? (byte) (byte1 >> 2)
					: (byte) ((byte1 >> 2) ^ 0xC0);
			byte2CutCount = ((byte2 & SIGN) == 0) ? (byte) (byte2 >> 4)
					: (byte) ((byte2 >> 4) ^ 0xF0);
			byte3CutCount = ((byte3 & SIGN) == 0) ? (byte) (byte3 >> 6)
					: (byte) ((byte3 >> 6) ^ 0xFC);

			// The four characters take byte1's top 6 bits, then byte1's low 2 bits above byte2's
			// high 4, then byte2's low 4 bits above byte3's top 2, then byte3's low 6 bits.
			base64[i * CHUNK_SIZE] = ENCODE_TABLE[byte1CutCount];
			base64[i * CHUNK_SIZE + 1] = ENCODE_TABLE[byte2CutCount
					| (byte1LowBits << 4)];
			base64[i * CHUNK_SIZE + 2] = ENCODE_TABLE[byte3CutCount
					| (byte2LowBits << 2)];
			base64[i * CHUNK_SIZE + 3] = ENCODE_TABLE[byte3 & 0x3F];
			i++;
		}
		// Padding
		if (leftOverBits == BYTE_BITS) {
			// One leftover byte: its low 2 bits are shifted left by 4 to fill the second
			// character, and two pad characters complete the group.
			byte1 = data[j];
			byte1LowBits = (byte) (byte1 & 0x03);
			byte1CutCount = ((byte1 & SIGN) == 0) ? (byte) (byte1 >> 2)
					: (byte) ((byte1 >> 2) ^ 0xC0); // 6 bits(7bit is
																// sign bit)

			base64[i * CHUNK_SIZE] = ENCODE_TABLE[byte1CutCount];
			base64[i * CHUNK_SIZE + 1] = ENCODE_TABLE[byte1LowBits
					<< ((byte) BYTE_BITS - 4)];
			base64[i * CHUNK_SIZE + 2] = PAD_CHAR;
			base64[i * CHUNK_SIZE + 3] = PAD_CHAR;
		} else if (leftOverBits == TWO_BYTE_BITS) {
			// Two leftover bytes make three characters; byte2's low 4 bits, held in byte3CutCount
			// here, are shifted left by 2 to fill the third, and one pad character follows.
			byte1 = data[j++];
			byte2 = data[j];
			byte3CutCount = (byte) (byte2 & 0x0F); // 4 bits
			byte1LowBits = (byte) (byte1 & 0x03); // 2 bits
			byte1CutCount = ((byte1 & SIGN) == 0) ? (byte) (byte1 >> 2)
					: (byte) ((byte1 >> 2) ^ 0xC0);
			byte2CutCount = ((byte2 & SIGN) == 0) ? (byte) ((byte2 >> 4))
					: (byte) ((byte2 >> 4) ^ 0xF0);

			base64[i * CHUNK_SIZE] = ENCODE_TABLE[byte1CutCount];
			base64[i * CHUNK_SIZE + 1] = ENCODE_TABLE[byte2CutCount
					| (byte1LowBits << (byte) (BYTE_BITS - 4))];
			base64[i * CHUNK_SIZE + 2] = ENCODE_TABLE[byte3CutCount
					<< ((byte) CHUNK_SIZE / 2)];
			base64[i * CHUNK_SIZE + 3] = PAD_CHAR;
		}
		return new String(base64);
	}

	/**
	 * Decodes a Base64 string to a byte array.
	 * 
	 * @param data
	 *            the base 64 string to be decoded.
	 * @return the byte array being decoded.
	 */
	public static byte[] decode(String data) {
		if (data == null) {
			return null;
		}
		char[] base64Data = data.toCharArray();
		// Whitespace is removed in place, so only the first validCharNumber entries of base64Data
		// count afterwards; input that is empty or only whitespace yields an empty array.
		int validCharNumber = removeWhitespace(base64Data);
		if (validCharNumber % CHUNK_SIZE != 0) {
			return null;
		}
		int base64ChunkSize = validCharNumber / CHUNK_SIZE;
		if (base64ChunkSize == 0) {
			return new byte[0];
		}
		// The buffer is sized for full groups; when the last group is padded, a shorter copy is
		// returned instead.
		int byteDataSize = base64ChunkSize * (GROUP_BITS / BYTE_BITS); // Max byte
																// Number
		byte[] byteData = new byte[byteDataSize];
		int i = 0, j = 0, k = 0;
		// Decode until reach the last full chunk of base64 data to be decoded
		while (i < base64ChunkSize - 1) {
			char base64CharA = base64Data[j++];
			char base64CharB = base64Data[j++];
			char base64CharC = base64Data[j++];
			char base64CharD = base64Data[j++];
			if (!isBase64Char(base64CharA) || !isBase64Char(base64CharB)
					|| !isBase64Char(base64CharC) || !isBase64Char(base64CharD)) {
				return null;
			}
			byte decodeA = DECODE_TABLE[base64CharA];
			byte decodeB = DECODE_TABLE[base64CharB];
			byte decodeC = DECODE_TABLE[base64CharC];
			byte decodeD = DECODE_TABLE[base64CharD];
			// Merge base64 to 24bits byte data
			byteData[k++] = (byte) (decodeA << 0x2 | decodeB >> 0x4);
			byteData[k++] = (byte) ((decodeB & 0xF) << 0x4 | (decodeC >> 0x2)
					& 0xF);
			byteData[k++] = (byte) (decodeC << 0x6 | decodeD);
			i++;
		}
		// Handle the last chunk
		char base64CharA = base64Data[j++];
		char base64CharB = base64Data[j++];
		if (!isBase64Char(base64CharA) || !isBase64Char(base64CharB)) {
			return null;
		}
		byte decodeA = DECODE_TABLE[base64CharA];
		byte decodeB = DECODE_TABLE[base64CharB];
		char base64CharC = base64Data[j++];
		char base64CharD = base64Data[j++];
		// The last group may be four alphabet characters, two plus "==", or three plus "="; a pad
		// followed by an alphabet character, or any other mix, returns null.
		if (isBase64Char(base64CharC) && isBase64Char(base64CharD)) {
			byte decodeC = DECODE_TABLE[base64CharC];
			byte decodeD = DECODE_TABLE[base64CharD];
			byteData[k++] = (byte) (decodeA << 0x2 | decodeB >> 0x4);
			byteData[k++] = (byte) ((decodeB & 0xF) << 0x4 | (decodeC >> 0x2)
					& 0xF);
			byteData[k++] = (byte) (decodeC << 0x6 | decodeD);
		} else if (isPadChar(base64CharC) && isPadChar(base64CharD)) {
			// With "==" only 12 bits arrive and 8 are used, so the second character's unused low 4
			// bits must be zero; "TQ==" (19, 16) passes and yields the single byte 77.
			if ((decodeB & 0xF) == 0) { // last 4 bits should be 0
				byte[] newByteData = new byte[k + 1];
				System.arraycopy(byteData, 0, newByteData, 0, k);
				newByteData[k] = (byte) (decodeA << 0x2 | decodeB >> 0x4);
				return newByteData;
			} else {
				return null;
			}
		} else if (isBase64Char(base64CharC) && isPadChar(base64CharD)) {
			byte decodeC = DECODE_TABLE[base64CharC];
			// With one '=' 18 bits arrive and 16 are used, so the third character's low 2 bits
			// must be zero.
			if ((decodeC & 0x3) == 0) { // last 2 bits should be 0
				byte[] newByteData = new byte[k + 2];
				System.arraycopy(byteData, 0, newByteData, 0, k);
				newByteData[k++] = (byte) (decodeA << 0x2 | decodeB >> 0x4);
				newByteData[k] = (byte) ((decodeB & 0xF) << 0x4
						| (decodeC >> 0x2) & 0xF);
				return newByteData;
			} else {
				return null;
			}
		} else {
			return null;
		}
		return byteData;
	}

	/**
	 * Moves the non-whitespace characters to the front of the same array and returns how many
	 * there are; a null array counts as 0.
	 */
	private static int removeWhitespace(char[] data) {
		int length = 0;
		if (data != null) {
			for (int i = 0, len = data.length; i < len; i++) {
				if (!isWhitespace(data[i])) {
					data[length++] = data[i];
				}
			}
		}
		return length;
	}
}

/*
 * Computes the MD5 digest of a string and returns it as 32 uppercase hex characters. digest resets
 * the state words and the bit counter, then feeds the bytes through update. update buffers partial
 * data and calls transform on each full 64-byte block. Padding and the little-endian bit count are
 * appended last, and the state is encoded to 16 bytes. All working data lives in instance fields,
 * so one instance must not run two digest calls at once; getInstance hands out a single shared
 * instance.
 */
package com.galnelia.loginsdk;

public final class Md5Hasher {

    /**
     * Lazily created by getInstance and shared by every caller of that method.
     */
    private static Md5Hasher mInstance = null;
    private byte[] mDigestBytes = new byte[16];
    private String mHexDigest;
    /**
     * Four chaining words, a to d; only their low 32 bits matter, since encode masks out each
     * byte.
     */
    private long mState[];
    /**
     * Message length in bits, low part first; encode writes index 0 and then index 1 as the 8-byte
     * trailer.
     */
    private long mCount[];
    /**
     * Holds the bytes of an incomplete 64-byte block between update calls.
     */
    private byte[] mBuffer;
    private static byte[] PADDING;

    static {
        // A single 0x80 byte followed by zeros; update reads between 1 and 64 bytes of it.
        PADDING = new byte[64];
        PADDING[0] = -128;
    }

    public static Md5Hasher getInstance() {
        // Locks on a string literal constant, so all callers share one lock while the instance is
        // created.
        synchronized ("") {
            if (mInstance == null) {
                mInstance = new Md5Hasher();
            }
            return mInstance;
        }
    }

    public final String digest(String text) {
        // Clears the counter and the state so each call hashes only its own text; the buffer needs
        // no clearing because index restarts at 0.
        this.reset();
        // Uses the platform default charset, so non-ASCII text hashes to whatever bytes that
        // charset gives.
        byte[] input = text.getBytes();
        this.update(input, input.length);
        byte[] bits = new byte[8];
        // Captures the length trailer before padding, because the padding updates mCount too.
        encode(bits, this.mCount, 8);
        int padLength = 56;
        // Counts the bytes already in the partial block, since padding must end at byte 56 of a
        // block. For "abc", index 3 gives 53 bytes. For 60 bytes, index 60 gives 120 - 60 = 60,
        // which spills into a second block.
        int index = ((int)(this.mCount[0] >>> 3)) & 63;
        if(index < padLength) {
            padLength -= index;
        }
        else {
            padLength = 120 - index;
        }

        this.update(PADDING, padLength);
        // The 8-byte trailer completes the final block, so transform runs and the buffer ends
        // empty.
        this.update(bits, 8);
        encode(this.mDigestBytes, this.mState, 16);
        this.mHexDigest = "";
        int i;
        for(i = 0; i < 16; ++i) {
            byte value = this.mDigestBytes[i];
            char[] hexChars = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
            char[] pair = new char[2];
            // The byte widens with its sign, but shifting and masking with 15 still yields its
            // high four bits.
            pair[0] = hexChars[value >>> 4 & 15];
            pair[1] = hexChars[value & 15];
            this.mHexDigest += new String(pair);
        }

        return this.mHexDigest;
    }

    public Md5Hasher() {
        super();
        this.mState = new long[4];
        this.mCount = new long[2];
        this.mBuffer = new byte[64];
        this.reset();
    }

    private void reset() {
        this.mCount[0] = 0;
        this.mCount[1] = 0;
        this.mState[0] = 1732584193L;
        this.mState[1] = 4023233417L;
        this.mState[2] = 2562383102L;
        this.mState[3] = 271733878L;
    }

    // The rotation works on the low 32 bits only; higher bits are ignored by later rounds.
    private long ff(long a, long b, long c, long d, long x, long s, long ac) {
        // Takes the bits of c where b has a 1 and the bits of d where b has a 0, then adds a, the
        // message word and the round constant.
        long sum = a + ((b & c | (b ^ -1) & d) + x + ac);
        return ((int) sum << s | (int) sum >>> (32 - s)) + b;
    }

    /**
     * Second-round step: takes b where d is set and c where d is clear; the rotation and the final
     * add of b work as in ff.
     */
    private long gg(long a, long b, long c, long d, long x, long s, long ac) {
        long sum = a + ((b & d | c & (d ^ -1)) + x + ac);
        return ((int) sum << s | (int) sum >>> (32 - s)) + b;
    }

    /**
     * Third-round step: mixes the words with an XOR of b, c and d.
     */
    private long hh(long a, long b, long c, long d, long x, long s, long ac) {
        long sum = a + ((b ^ c ^ d) + x + ac);
        return ((int) sum << s | (int) sum >>> (32 - s)) + b;
    }

    /**
     * Fourth-round step: c XOR (b OR NOT d).
     */
    private long ii(long a, long b, long c, long d, long x, long s, long ac) {
        long sum = a + ((c ^ (b | (d ^ -1))) + x + ac);
        return ((int) sum << s | (int) sum >>> (32 - s)) + b;
    }

    /**
     * Appends length bytes of input to the running message. It first completes any buffered
     * partial block, then hashes each further full block straight from input, and stores what is
     * left in mBuffer.
     */
    private void update(byte[] input, int length) {
        int blockSize = 64;
        byte[] block = new byte[blockSize];
        int index = ((int)(this.mCount[0] >>> 3)) & 63;
        this.mCount[0] = this.mCount[0] + (length << 3);
        // Carries into the high word if adding the new bit count wrapped the low word.
        if(this.mCount[0] < (length << 3)) {
            ++this.mCount[1];
        }

        // Adds the top three bits of length, which become bits above 32 once length is counted in
        // bits.
        this.mCount[1] += length >>> 29;
        int partLength = blockSize - index;
        int i;
        // From digest("abc"), the trailer arrives with index 56, partLength 8 and length 8. The
        // buffer fills, one transform runs, the loop is skipped and zero bytes are left over.
        if(length >= partLength) {
            copyBytes(this.mBuffer, input, index, 0, partLength);
            this.transform(this.mBuffer);
            // i + 63 < length means a whole 64-byte block still remains from position i.
            for(i = partLength; i + 63 < length; i += blockSize) {
                copyBytes(block, input, 0, i, blockSize);
                this.transform(block);
            }
            index = 0;
        }
        else {
            // The input did not fill the block, so all of it is copied after the buffered bytes.
            i = 0;
        }

        copyBytes(this.mBuffer, input, index, i, length - i);
    }

    private static void copyBytes(byte[] dest, byte[] src, int destPos, int srcPos, int length) {
        int i;
        for(i = 0; i < length; ++i) {
            dest[destPos + i] = src[srcPos + i];
        }
    }

    /**
     * Hashes one 64-byte block into mState in 64 steps, four rounds of 16. Each round has its own
     * function, message word order, shift amounts and constants.
     */
    private void transform(byte[] block) {
        long a = this.mState[0];
        long b = this.mState[1];
        long c = this.mState[2];
        long d = this.mState[3];
        long[] x = new long[16];
        int word = 0;
        int i = 0;
        while(i < 64) {
            // Reads four bytes little-endian into one 32-bit word, x[0] from block[0..3].
            x[word] = toUnsigned(block[i]) | toUnsigned(block[i + 1]) << 8 | toUnsigned(block[i + 2]) << 16 | toUnsigned(block[i + 3]) << 24;
            ++word;
            i += 4;
        }

        a = this.ff(a, b, c, d, x[0], 7, 3614090360L);
        d = this.ff(d, a, b, c, x[1], 12, 3905402710L);
        c = this.ff(c, d, a, b, x[2], 17, 606105819L);
        b = this.ff(b, c, d, a, x[3], 22, 3250441966L);
        a = this.ff(a, b, c, d, x[4], 7, 4118548399L);
        d = this.ff(d, a, b, c, x[5], 12, 1200080426L);
        c = this.ff(c, d, a, b, x[6], 17, 2821735955L);
        b = this.ff(b, c, d, a, x[7], 22, 4249261313L);
        a = this.ff(a, b, c, d, x[8], 7, 1770035416L);
        d = this.ff(d, a, b, c, x[9], 12, 2336552879L);
        c = this.ff(c, d, a, b, x[10], 17, 4294925233L);
        b = this.ff(b, c, d, a, x[11], 22, 2304563134L);
        a = this.ff(a, b, c, d, x[12], 7, 1804603682L);
        d = this.ff(d, a, b, c, x[13], 12, 4254626195L);
        c = this.ff(c, d, a, b, x[14], 17, 2792965006L);
        b = this.ff(b, c, d, a, x[15], 22, 1236535329L);
        a = this.gg(a, b, c, d, x[1], 5, 4129170786L);
        d = this.gg(d, a, b, c, x[6], 9, 3225465664L);
        c = this.gg(c, d, a, b, x[11], 14, 643717713L);
        b = this.gg(b, c, d, a, x[0], 20, 3921069994L);
        a = this.gg(a, b, c, d, x[5], 5, 3593408605L);
        d = this.gg(d, a, b, c, x[10], 9, 38016083L);
        c = this.gg(c, d, a, b, x[15], 14, 3634488961L);
        b = this.gg(b, c, d, a, x[4], 20, 3889429448L);
        a = this.gg(a, b, c, d, x[9], 5, 568446438L);
        d = this.gg(d, a, b, c, x[14], 9, 3275163606L);
        c = this.gg(c, d, a, b, x[3], 14, 4107603335L);
        b = this.gg(b, c, d, a, x[8], 20, 1163531501L);
        a = this.gg(a, b, c, d, x[13], 5, 2850285829L);
        d = this.gg(d, a, b, c, x[2], 9, 4243563512L);
        c = this.gg(c, d, a, b, x[7], 14, 1735328473L);
        b = this.gg(b, c, d, a, x[12], 20, 2368359562L);
        a = this.hh(a, b, c, d, x[5], 4, 4294588738L);
        d = this.hh(d, a, b, c, x[8], 11, 2272392833L);
        c = this.hh(c, d, a, b, x[11], 16, 1839030562L);
        b = this.hh(b, c, d, a, x[14], 23, 4259657740L);
        a = this.hh(a, b, c, d, x[1], 4, 2763975236L);
        d = this.hh(d, a, b, c, x[4], 11, 1272893353L);
        c = this.hh(c, d, a, b, x[7], 16, 4139469664L);
        b = this.hh(b, c, d, a, x[10], 23, 3200236656L);
        a = this.hh(a, b, c, d, x[13], 4, 681279174L);
        d = this.hh(d, a, b, c, x[0], 11, 3936430074L);
        c = this.hh(c, d, a, b, x[3], 16, 3572445317L);
        b = this.hh(b, c, d, a, x[6], 23, 76029189L);
        a = this.hh(a, b, c, d, x[9], 4, 3654602809L);
        d = this.hh(d, a, b, c, x[12], 11, 3873151461L);
        c = this.hh(c, d, a, b, x[15], 16, 530742520L);
        b = this.hh(b, c, d, a, x[2], 23, 3299628645L);
        a = this.ii(a, b, c, d, x[0], 6, 4096336452L);
        d = this.ii(d, a, b, c, x[7], 10, 1126891415L);
        c = this.ii(c, d, a, b, x[14], 15, 2878612391L);
        b = this.ii(b, c, d, a, x[5], 21, 4237533241L);
        a = this.ii(a, b, c, d, x[12], 6, 1700485571L);
        d = this.ii(d, a, b, c, x[3], 10, 2399980690L);
        c = this.ii(c, d, a, b, x[10], 15, 4293915773L);
        b = this.ii(b, c, d, a, x[1], 21, 2240044497L);
        a = this.ii(a, b, c, d, x[8], 6, 1873313359L);
        d = this.ii(d, a, b, c, x[15], 10, 4264355552L);
        c = this.ii(c, d, a, b, x[6], 15, 2734768916L);
        b = this.ii(b, c, d, a, x[13], 21, 1309151649L);
        a = this.ii(a, b, c, d, x[4], 6, 4149444226L);
        d = this.ii(d, a, b, c, x[11], 10, 3174756917L);
        c = this.ii(c, d, a, b, x[2], 15, 718787259L);
        b = this.ii(b, c, d, a, x[9], 21, 3951481745L);
        // Adds the block result to the chaining words; any high bits that build up are dropped
        // later by encode.
        this.mState[0] = this.mState[0] + a;
        this.mState[1] = this.mState[1] + b;
        this.mState[2] = this.mState[2] + c;
        this.mState[3] = this.mState[3] + d;
    }

    /**
     * Writes length bytes, four per word, least significant byte first; length must be a multiple
     * of 4 and at most 4 * input.length.
     */
    private static void encode(byte[] output, long[] input, int length) {
        int word = 0;
        int i = 0;
        while(i < length) {
            output[i] = (byte) (input[word] & 255);
            output[i + 1] = (byte) (input[word] >>> 8 & 255);
            output[i + 2] = (byte) (input[word] >>> 16 & 255);
            output[i + 3] = (byte) (input[word] >>> 24 & 255);
            ++word;
            i += 4;
        }
    }

    /**
     * Maps a byte to the range 0 to 255, so -1 becomes 255 before it is shifted into a word.
     */
    private static long toUnsigned(byte value) {
        if(value < 0) {
            return value & 255;
        }

        return value;
    }
}

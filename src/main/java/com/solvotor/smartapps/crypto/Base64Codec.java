/*
 * Encodes bytes to standard Base64 text and decodes it back, using a 64-character alphabet and a
 * 128-entry reverse table, both built once in the static block. Encoding always pads output to a
 * multiple of four characters with '='. Decoding strips trailing '=' (and whitespace too, for
 * String input), then rejects any other character outside the alphabet with
 * IllegalArgumentException.
 */
package com.solvotor.smartapps.crypto;

public class Base64Codec {

    private static final char[] ALPHABET;
    /**
     * Indexed by character code. Entries stay -1 for characters outside the alphabet, and codes
     * above 127 must be refused before indexing.
     */
    private static final byte[] DECODE_TABLE;
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    static {
        ALPHABET = new char[64];
        int index = 0;
        char ch = 65;

        // Alphabet: A-Z, a-z, 0-9, '+', '/'
        int pos;
        for (pos = 0; ch <= 90; ++pos) {
            ALPHABET[pos] = ch++;
        }

        for (ch = 97; ch <= 122; ++pos) {
            ALPHABET[pos] = ch++;
        }

        for (ch = 48; ch <= 57; ++pos) {
            ALPHABET[pos] = ch++;
        }

        ALPHABET[pos++] = 43;
        ALPHABET[pos] = 47;
        DECODE_TABLE = new byte[128];

        for (pos = 0; pos < DECODE_TABLE.length; ++pos) {
            DECODE_TABLE[pos] = -1;
        }

        // Maps each alphabet character back to its position, for example 'A' to 0 and '/' to 63.
        while (index < 64) {
            DECODE_TABLE[ALPHABET[index]] = (byte) index++;
        }

    }

    public Base64Codec() {
    }

    public static String encode(byte[] data) {
        return new String(encodeToChars(data));
    }


    /**
     * Unlike decode(String), this passes every character through, so any whitespace in the text
     * makes decoding fail.
     */
    public static byte[] decodeString(String text) {
        return decode(text.toCharArray());
    }

    public static byte[] decode(String text) {
        char[] chars = new char[text.length()];

        // Skip spaces, carriage returns, line feeds and tabs
        int count = 0;
        for (int i = 0; i < text.length(); ++i) {
            char ch = text.charAt(i);
            if (ch != 32 && ch != 13 && ch != 10 && ch != 9) {
                chars[count] = ch;
                count++;
            }
        }

        // Only the first count characters are decoded; the unused tail of the array is ignored.
        return decodeChars(chars, 0, count);
    }

    public static byte[] decode(char[] chars) {
        return decodeChars(chars, 0, chars.length);
    }

    public static byte[] decodeChars(char[] input, int offset, int length) {
        // The multiple-of-4 check runs before the '=' padding is removed.
        if (length % 4 != 0) {
            throw new IllegalArgumentException("Length of Base64 encoded input string is not a multiple of 4.");
        } else {
            while (length > 0 && input[offset + length - 1] == 61) {
                --length;
            }

            // Output size comes from the unpadded length: abc= strips to 3 characters, giving 3 *
            // 3 / 4 = 2 bytes.
            int outLength = length * 3 / 4;
            byte[] output = new byte[outLength];
            int end = offset + length;
            int outPos = 0;
            int inPos = offset;

            while (inPos < end) {
                char char0 = input[inPos++];
                char char1 = input[inPos++];
                char char2;
                if (inPos < end) {
                    char2 = input[inPos++];
                } else {
                    // A missing third or fourth character counts as 'A', which adds zero bits. The
                    // outPos checks below then drop any byte that would come only from those bits.
                    char2 = 65;
                }

                char char3;
                if (inPos < end) {
                    char3 = input[inPos++];
                } else {
                    char3 = 65;
                }

                if (char0 > 127 || char1 > 127 || char2 > 127 || char3 > 127) {
                    throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
                }

                byte bits0 = DECODE_TABLE[char0];
                byte bits1 = DECODE_TABLE[char1];
                byte bits2 = DECODE_TABLE[char2];
                byte bits3 = DECODE_TABLE[char3];
                if (bits0 < 0 || bits1 < 0 || bits2 < 0 || bits3 < 0) {
                    throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
                }

                int out1 = (bits1 & 15) << 4 | bits2 >>> 2;
                int out2 = (bits2 & 3) << 6 | bits3;
                output[outPos++] = (byte) (bits0 << 2 | bits1 >>> 4);
                if (outPos < outLength) {
                    output[outPos++] = (byte) out1;
                }

                if (outPos < outLength) {
                    output[outPos++] = (byte) out2;
                }
            }

            return output;
        }
    }

    public static char[] encodeBytes(byte[] input, int offset, int length) {
        // dataLength counts the characters that carry data, and output is rounded up to whole
        // groups of four. For 1 input byte that is 2 of 4 characters, leaving two '='; for 2 bytes
        // it is 3 of 4, leaving one '='.
        int dataLength = (length * 4 + 2) / 3;
        char[] output = new char[(length + 2) / 3 * 4];
        int end = offset + length;
        int outPos = 0;
        int inPos = offset;

        while (inPos < end) {
            int byte0 = input[inPos++] & 255;
            int byte1;
            if (inPos < end) {
                byte1 = input[inPos++] & 255;
            } else {
                byte1 = 0;
            }

            int byte2;
            if (inPos < end) {
                byte2 = input[inPos++] & 255;
            } else {
                byte2 = 0;
            }

            int index0 = byte0 >>> 2;
            int index1 = (byte0 & 3) << 4 | byte1 >>> 4;
            int index2 = (byte1 & 15) << 2 | byte2 >>> 6;
            int index3 = byte2 & 63;
            output[outPos++] = ALPHABET[index0];
            output[outPos++] = ALPHABET[index1];
            output[outPos] = outPos < dataLength ? ALPHABET[index2] : '=';
            outPos++;
            output[outPos] = outPos < dataLength ? ALPHABET[index3] : '=';
            outPos++;
        }

        return output;
    }

    public static char[] encodeToChars(byte[] data) {
        return encodeBytes(data, 0, data.length);
    }
}

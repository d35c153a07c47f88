/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, carrying the ciphertext
 * as Base64 through Base64Codec. Both directions derive the key from the keySeed digits through
 * deriveKey. The first 16 bytes of that key's UTF-8 form serve as both key and IV, so encrypt and
 * decrypt agree only while that derivation stays the same in both.
 */
package com.solvotor.smartapps.crypto;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ResponseParser {
   private String keySeed = "244274274280178280252250248";

   /**
    * Instances exist only so the static methods can read keySeed.
    */
   private ResponseParser() {
   }

   public static String encrypt(String plainText) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
      String key = deriveKey((new ResponseParser()).keySeed);
      Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
      byte[] keyBytes = new byte[16];
      byte[] rawKey = key.getBytes("UTF-8");
      int rawLength = rawKey.length;
      // Copies at most 16 bytes; a shorter key leaves the remaining bytes zero.
      System.arraycopy(rawKey, 0, keyBytes, 0, rawLength > keyBytes.length?keyBytes.length:rawLength);
      cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(keyBytes));
      return Base64Codec.encode(cipher.doFinal(plainText.getBytes("UTF-8")));
   }

   public static String decrypt(String encryptedText) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String key = deriveKey((new ResponseParser()).keySeed);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] keyBytes = new byte[16];
        byte[] rawKey = key.getBytes("UTF-8");
        int rawLength = rawKey.length;
        System.arraycopy(rawKey, 0, keyBytes, 0, rawLength > keyBytes.length?keyBytes.length:rawLength);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(keyBytes));
        // Base64Codec.decode(String) drops whitespace first. Malformed Base64 throws
        // IllegalArgumentException, and every crypto error goes to the caller.
        return new String(cipher.doFinal(Base64Codec.decode(encryptedText)), "UTF-8");
    }

   // Turns each group of three digits into one character
   private static String deriveKey(String seedData) {
      BigInteger value = new BigInteger(seedData);
      BigInteger divisor = new BigInteger("1000");
      BigInteger limit = new BigInteger("100");

      StringBuffer buffer = new StringBuffer();

      // Each pass takes the lowest three digits r and turns them into character code (r - 50) / 2;
      // for example, 150 gives 50. The loop stops once the remaining value is 100 or less, and
      // reversing the buffer restores the left-to-right order.
      while(value.compareTo(limit) > 0) {
         BigInteger remainder = value.mod(divisor);
         value = value.divide(divisor);
         buffer.append((char)((remainder.intValue() - 50) / 2));
      }

      return buffer.reverse().toString();
   }
}

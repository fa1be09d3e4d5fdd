// Stand-in for com.snatik.storage (not served by any registry here): file storage on disk with
// java.io, with only the members this app calls, written from its callers.
package com.snatik.storage;

/**
 * Settings for encrypting the content Storage writes: AES in CBC mode with PKCS5 padding, the
 * initialisation vector taken from the ivx string (16 bytes in UTF-8) and a 128-bit key derived
 * from the secret key and the salt with PBKDF2 (HMAC-SHA1, 1000 iterations).
 */
public final class EncryptConfiguration {
    final String ivx;
    final String secretKey;
    final byte[] salt;

    private EncryptConfiguration(String ivx, String secretKey, byte[] salt) {
        this.ivx = ivx;
        this.secretKey = secretKey;
        this.salt = salt;
    }

    public static final class Builder {
        private String ivx;
        private String secretKey;
        private byte[] salt;

        public Builder() {
        }

        public Builder setEncryptContent(String ivx, String secretKey, byte[] salt) {
            this.ivx = ivx;
            this.secretKey = secretKey;
            this.salt = salt != null ? salt.clone() : null;
            return this;
        }

        public EncryptConfiguration build() {
            return new EncryptConfiguration(ivx, secretKey, salt);
        }
    }
}

package com.symetia.batch.crypt;

/**
 * Returns a new MsgDecryptImpl3 on every call; nothing is cached.
 */
public class CryptionFactory {

    public static Cryption createCryption() {
        // Every caller gets its own instance; the implementation has no instance fields.
        return new MsgDecryptImpl3();
    }
}

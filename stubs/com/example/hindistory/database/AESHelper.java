// Stand-in for the app's cipher helper. The real one would decode the hidden addresses in URLs,
// which stay hidden here: this one decodes and encodes nothing and always throws, and every
// caller catches that. In testing mode (R.string.testing_mode "yes") JSONParser never calls it.
package com.example.hindistory.database;

public class AESHelper {
    public static String encrypt(String key, String text) throws Exception {
        throw new UnsupportedOperationException("AESHelper is a stand-in and does not encrypt");
    }

    public static String decrypt(String key, String text) throws Exception {
        throw new UnsupportedOperationException("AESHelper is a stand-in and does not decrypt");
    }
}

/*
 * One test checks NluSignature against fixed values: signParams given keys in mixed case and mixed
 * insertion order, and shortSign given a serial and a key.
 */
package com.ximalaya.ting.android.car.carbusiness.nlu;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The voice service's request signature and short sign. */
@RunWith(RobolectricTestRunner.class)
public class NluSignatureTest {

    @Test
    public void signHashesKeySortedParamsWithTheSecretAndShortSignTakesEightKeyChars() {
        Map<String, String> params = new HashMap<>();
        params.put("b", "2");
        params.put("a", "1");
        // Upper-case B sorts before a and b, so the keys are ordered by character code, not
        // case-insensitively.
        params.put("B", "3");
        // md5("B=3&a=1&b=2&productSecret=s3cret"), md5("SN1abcdefgh")
        assertEquals("0431f118a7298e4d3926e8950c3b259b", NluSignature.signParams(params, "s3cret"));
        assertEquals("c691980e", NluSignature.shortSign("SN1", "abcdefghij"));
        // An empty serial gives an empty sign, not a hash of the key alone.
        assertEquals("", NluSignature.shortSign("", "abcdefghij"));
    }
}

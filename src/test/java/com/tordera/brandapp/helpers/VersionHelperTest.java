/*
 * Checks that versions compare number by number, not as text.
 */
package com.tordera.brandapp.helpers;

import static com.tordera.brandapp.helpers.VersionHelper.isVersion1GreaterOrEqualsThenVersion2;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VersionHelperTest {

    @Test
    public void comparesDottedNumbersPartByPart() {
        // "4.10" beats "4.9" because 10 > 9 in the second part.
        assertTrue(isVersion1GreaterOrEqualsThenVersion2("4.10", "4.9"));
        // "4.0" and "4" compare as equal, so a missing part acts as zero; "4" then falls below
        // "4.0.1".
        assertTrue(isVersion1GreaterOrEqualsThenVersion2("4.0", "4"));
        assertTrue(isVersion1GreaterOrEqualsThenVersion2("4.4.4", "4.0"));
        assertFalse(isVersion1GreaterOrEqualsThenVersion2("4.4.4", "4.5"));
        assertFalse(isVersion1GreaterOrEqualsThenVersion2("4", "4.0.1"));
    }
}

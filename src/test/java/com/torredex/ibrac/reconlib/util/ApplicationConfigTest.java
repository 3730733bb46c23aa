/*
 * Checks that validating a configuration key that is not set throws ReconLibRuntimeException with
 * the key in its message, so the failure names what is missing.
 */
package com.torredex.ibrac.reconlib.util;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torredex.ibrac.reconlib.error.ReconLibRuntimeException;

import org.junit.jupiter.api.Test;

class ApplicationConfigTest {

    @Test
    void absentKeyFailsNamingIt() {
        ReconLibRuntimeException e = assertThrows(ReconLibRuntimeException.class,
                () -> ApplicationConfig.getInstance().validateConfiguration("reconLib.absent.key"));
        assertTrue(e.getMessage().contains("reconLib.absent.key"));
    }
}

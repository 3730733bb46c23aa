/*
 * A lookup of an absent id first proves the connection works, since it yields NO_INFO instead of
 * throwing; then one instance closes it and a new instance's lookup must fail.
 */
package com.torredex.ibrac.reconlib.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.torredex.ibrac.reconlib.dto.ErrorState;
import com.torredex.ibrac.reconlib.error.ReconLibException;

import org.junit.jupiter.api.Test;

/**
 * Closing the shared connection through one instance closes it for every instance.
 */
class CloseConnectionTest {

    @Test
    void closedConnectionFailsOnOtherInstances() throws ReconLibException {
        ProductApi productApi = new ReconLibProductApi();
        assertEquals(ErrorState.NO_INFO, productApi.getProduct("close-absent", null, false).getErrorState());

        productApi.closeApiRedisConnection();

        // The new instance throws instead of reconnecting, which shows the closed connection is
        // the one it reuses.
        assertThrows(ReconLibException.class, () -> new ReconLibProductApi().getProduct("close-absent", null, false));
    }
}

/*
 * Checks that ErrorModel takes the number before the underscore in the error element as its code,
 * and -1 when there is none.
 */
package com.jalbemex.frm.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ErrorModelTest {

    @Test
    public void theCodeIsThePartBeforeTheUnderscoreOrMinusOne() throws Exception {
        assertEquals(12, new ErrorModel("<r><error>12_no floor</error></r>").getErrorCode());
        assertEquals(-1, new ErrorModel("<r><error>no floor</error></r>").getErrorCode());
    }
}

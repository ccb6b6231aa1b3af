package com.welromex.content.Utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.ParseException;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void numbersAndPricesRoundTrip() {
        assertEquals("1,500.5", Utils.formatNumber(1500.5));
        assertEquals(1500.5f, Utils.parseNumber("1,500.5"), 0f);
        assertEquals(0f, Utils.parseNumber(""), 0f);
        // What is sent to the server has no grouping and no trailing zeros.
        assertEquals("1500", Utils.formatFloat(1500f));
        assertEquals("12.5", Utils.formatFloat(12.5f));
    }

    @Test
    public void datesAreReformattedComparedAndRejected() throws ParseException {
        assertEquals("05-03-2019", Utils.formatDateString("2019-03-05", "yyyy-MM-dd", "dd-MM-yyyy"));
        assertTrue(Utils.compareTwoDate("2019-03-05 10:00:00", "2019-03-06 09:00:00") < 0);
        assertTrue(Utils.compareTwoDate("", "2019-03-06 09:00:00") < 0);
        assertEquals("19:30", Utils.parseTime("07:30 PM"));
        assertNull(Utils.getDate("not a date"));
    }

    @Test(expected = ParseException.class)
    public void aDateThatDoesNotMatchItsPatternThrows() throws ParseException {
        Utils.formatDateString("05/03/2019", "yyyy-MM-dd", "dd-MM-yyyy");
    }

    @Test
    public void emailsAreValidated() {
        assertTrue(Utils.isValidEmail("anna@welromex.example"));
        assertTrue(!Utils.isValidEmail("anna@"));
    }
}

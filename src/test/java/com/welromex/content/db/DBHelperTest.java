package com.welromex.content.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welromex.content.object.Introduction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {
    private DBHelper mDb;

    @Before
    public void setUp() {
        mDb = new DBHelper(RuntimeEnvironment.getApplication());
    }

    private static Introduction intro(int id, boolean startup, float order) {
        Introduction i = new Introduction();
        i.setId(id);
        i.setAppId("DAMODE");
        i.setUrlImage("http://127.0.0.1/files/" + id + ".png");
        i.setSlogan1("slogan " + id);
        i.setSlogan2("second " + id);
        i.setOrderScreen(order);
        i.setIsStartup(startup);
        return i;
    }

    @Test
    public void introductionsAreStoredReadAndFilteredByStartup() {
        mDb.insertIntroductions(Arrays.asList(intro(1, true, 1f), intro(2, false, 2f), intro(3, true, 3f)));
        assertEquals(3, mDb.getNumberIntroductions());
        Introduction read = mDb.getIntroduction(2);
        assertEquals("slogan 2", read.getSlogan1());
        assertEquals("second 2", read.getSlogan2());
        assertEquals(2f, read.getOrderScreen(), 0f);
        assertFalse(read.isStartup());
        assertNull(mDb.getIntroduction(99));

        assertEquals(3, mDb.getAllIntroductions(true).size());
        List<Introduction> startup = mDb.getAllIntroductions(false);
        assertEquals(2, startup.size());
        for (Introduction i : startup) {
            assertTrue(i.isStartup());
        }

        // An insert with an existing id keeps the row; an update changes it.
        mDb.insertIntroduction(intro(1, false, 9f));
        assertTrue(mDb.getIntroduction(1).isStartup());
        mDb.updateIntroduction(intro(1, false, 9f));
        assertFalse(mDb.getIntroduction(1).isStartup());

        mDb.deleteIntroductionNotIds(new ArrayList<>(Arrays.asList(2, 3)));
        assertNull(mDb.getIntroduction(1));
        assertEquals(2, mDb.getNumberIntroductions());
        assertEquals(Integer.valueOf(1), mDb.deleteIntroduction(3));
        assertEquals(Integer.valueOf(0), mDb.deleteIntroduction(3));
    }

    @Test
    public void htmlContentIsUpsertedByCode() {
        assertEquals("", mDb.getHTMLContent("HELP"));
        mDb.insertHTMLContent("HELP", "<p>one</p>");
        mDb.insertHTMLContent("HELP", "<p>two</p>");
        assertEquals("<p>two</p>", mDb.getHTMLContent("HELP"));
        mDb.updateHTMLContent("ABOUT", "<p>none</p>");
        assertEquals("", mDb.getHTMLContent("ABOUT"));
    }
}

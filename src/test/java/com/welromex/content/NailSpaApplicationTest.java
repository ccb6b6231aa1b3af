package com.welromex.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The first step of the start: Android creates the Application, which sets up its libraries. */
@RunWith(RobolectricTestRunner.class)
public class NailSpaApplicationTest {

    @Test
    public void applicationStartsWithItsLibraries() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof NailSpaApplication);
        assertEquals("com.welromex.damode", NailSpaApplication.PACKAGE_NAME);
        assertNotNull(NailSpaApplication.resources);
        // The weather client is built from weatherlib, the provider the app names and the http client stand-in.
        assertNotNull(((NailSpaApplication) app).getClient(app));
    }

    @Test
    public void translationFallsBackToTheStringResourceThenToEmpty() {
        NailSpaApplication app = (NailSpaApplication) RuntimeEnvironment.getApplication();
        assertEquals(app.getString(com.welromex.damode.R.string.app_name), app.getStringTranslated("app_name"));
        assertEquals("", app.getStringTranslated("no_such_phrase"));
        assertEquals("No Such Phrase", app.getStringTranslatedParse("No Such Phrase"));
    }
}

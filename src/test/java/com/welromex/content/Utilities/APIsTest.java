package com.welromex.content.Utilities;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class APIsTest {

    @Test
    public void addressesFollowTheStoredHostAndApplication() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("NS_PREFERENCES", Context.MODE_PRIVATE).edit()
                .putString("host_name", "http://127.0.0.1:8080").commit();
        APIs.setApplicationId(context, "DAFARM");
        assertEquals("http://127.0.0.1:8080/mobile_module/api/getDetailReservation/",
                APIs.getApi(context, "getDetailReservation/"));
        assertEquals("http://127.0.0.1:8080/mobile_module/api/getListStaff/DAFARM",
                APIs.getApiWithApplicationId(context, "getListStaff/"));
    }
}

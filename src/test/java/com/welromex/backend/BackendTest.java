package com.welromex.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.welromex.content.asynctask.GetStaffAsyncTask;
import com.welromex.content.object.Staff;
import com.welromex.content.object.User;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.testing.AppBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MultipartBody;

/** The app's own Retrofit interface and AsyncTasks, pointed at the backend stand-in through host_name. */
@RunWith(RobolectricTestRunner.class)
public class BackendTest {
    private Context mContext;

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
        AppBackend.start(mContext);
    }

    private static MultipartBody form(String... keyValues) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; i < keyValues.length; i += 2) {
            builder.addFormDataPart(keyValues[i], keyValues[i + 1]);
        }
        return builder.build();
    }

    @Test
    public void signUpThenSignInAndAWrongPasswordFails() throws Exception {
        RetrofitAPI.RESTful api = RetrofitAPI.getInstance(mContext);
        User.Response signUp = api.signUp(form("app_id", "DAMODE", "fullname", "Lan Pham",
                "email", "lan@welromex.example", "password", "lan12345", "phone", "0901234567")).execute().body();
        assertTrue(signUp.success);

        User.Response signIn = api.signIn(form("email", "lan@welromex.example", "password", "lan12345",
                "app_id", "DAMODE")).execute().body();
        assertTrue(signIn.success);
        assertEquals("lan@welromex.example", signIn.user.getEmail());

        User.Response wrong = api.signIn(form("email", "lan@welromex.example", "password", "nope",
                "app_id", "DAMODE")).execute().body();
        assertFalse(wrong.success);
        assertFalse(wrong.message == null || wrong.message.isEmpty());
    }

    @Test
    public void asyncTaskReadsTheStaffThroughServiceHandler() throws Exception {
        final AtomicReference<List<Staff>> result = new AtomicReference<>();
        GetStaffAsyncTask task = new GetStaffAsyncTask(mContext);
        task.setListener(new GetStaffAsyncTask.MyAsyncTaskListener() {
            @Override
            public void onPreExecuteConcluded() {
            }

            @Override
            public void onPostExecuteConcluded(List<Staff> staffs) {
                result.set(staffs);
            }

            @Override
            public void onCancelledConcluded() {
            }
        });
        task.execute();
        assertTrue(AppBackend.waitFor(() -> result.get() != null));
        assertFalse(result.get().isEmpty());
        assertNotNull(result.get().get(0).getName());
    }
}

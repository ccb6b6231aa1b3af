/*
 * Writes a list of users into an .xls workbook in a folder on external storage named after the
 * company profile, then hands the File to the listener on the UI thread. Row 0 holds four column
 * headers and each user fills one row below, in list order. Once created, the workbook is closed
 * even if writing fails.
 */
package com.welromex.content.asynctask;

import android.os.AsyncTask;
import android.os.Environment;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.object.User;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

/**
 * Writes the given users to an .xls workbook and returns the file or null
 * on I/O or cell write failure.
 */
public class ExportXlsAsyncTask extends AsyncTask<Void, Void, File> {

    private String mName;
    private List<User> mUsers;
    private MyAsyncTaskListener mListener;

    public ExportXlsAsyncTask(String name, List<User> users) {
        mName = name;
        this.mUsers = users;
    }

    public final void setListener(MyAsyncTaskListener listener) {
        this.mListener = listener;
    }

    @Override
    protected File doInBackground(Void... params) {
        // The company profile is dereferenced for the folder name, so it must be non-null when the
        // task runs.
        File exportDir = new File(Environment.getExternalStorageDirectory() + "/" + NailSpaApplication.getInstance().getCompanyProfile().getName() + "/");
        if (!exportDir.exists()) {
            // Creates any missing parent folders too; its result is ignored, so a failure only
            // shows up when the workbook is opened.
            exportDir.mkdirs();
        }

        // mName names both the file, with .xls appended, and the single sheet.
        File file = new File(exportDir, mName + ".xls");

        WorkbookSettings wbSettings = new WorkbookSettings();
        // Fixes the workbook locale to Vietnamese instead of the device default.
        wbSettings.setLocale(new Locale("vi", "VN"));
        try {
            WritableWorkbook workbook = Workbook.createWorkbook(file, wbSettings);
            WritableSheet sheet = workbook.createSheet(mName, 0);
            try {
                sheet.addCell(new Label(0, 0, "Full Name"));
                sheet.addCell(new Label(1, 0, "Customer ID"));
                sheet.addCell(new Label(2, 0, "Phone Number"));
                sheet.addCell(new Label(3, 0, "Email"));

                // Columns 0 to 3 match the headers; e.g. the third user, index 2, goes to row 3.
                for (int i = 0; i < mUsers.size(); i++) {
                    User user = mUsers.get(i);
                    sheet.addCell(new Label(0, i + 1, user.getFullName()));
                    sheet.addCell(new Label(1, i + 1, user.getCustomerId()));
                    sheet.addCell(new Label(2, i + 1, user.getPhone()));
                    sheet.addCell(new Label(3, i + 1, user.getEmail()));
                }

            } catch (WriteException e) {
                e.printStackTrace();
                // Marks failure but still falls through to write and close, so a partly filled
                // sheet may be saved on disk.
                file = null;
            }
            try {
                workbook.write();
            } finally {
                try {
                    // Closed in finally so the file handle is released even when write() throws.
                    workbook.close();
                } catch (WriteException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // IOException and a WriteException while adding cells clear the file; a WriteException on close still returns the file.
            file = null;
        }

        return file;
    }

    @Override
    protected final void onPreExecute() {
        if (mListener != null) {
            mListener.onPreExecuteConcluded();
        }
    }

    @Override
    protected final void onCancelled() {
        if (mListener != null) {
            mListener.onCancelledConcluded();
        }
    }

    @Override
    protected final void onPostExecute(File result) {
        if (mListener != null) {
            mListener.onPostExecuteConcluded(result);
        }
    }

    public interface MyAsyncTaskListener {
        void onPreExecuteConcluded();

        void onPostExecuteConcluded(File result);

        void onCancelledConcluded();
    }

}

/*
 * Shows the current user's membership card. After binding its views it fills in the company name,
 * the customer id and the full name from the application singleton, and draws the customer id as a
 * QR code bitmap. Labels and the title come from the application's translation lookup. The menu
 * has a printer item that only shows a notice, and the up button closes the screen.
 */
package com.welromex.content.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.shared.generatecode.QRCodeEncoder;
import com.welromex.damode.R;

public class MemberShipCardActivity extends AppCompatActivity {

    @BindView(R.id.app_name_textView)
    TextView mApplicationNameTextView;

    @BindView(R.id.name_textView)
    TextView mNameTextView;

    @BindView(R.id.customer_id_textView)
    TextView mCustomerIdTextView;

    @BindView(R.id.membership_card_label)
    TextView mMCLabel;

    @BindView(R.id.qr_coder_imageView)
    ImageView mQRCodeImageView;


    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_ship_card);
        // Binding must come after setContentView, since the fields are looked up in the layout
        // just set, and before translateLanguage and showCustomerInfo, which write to those
        // fields.
        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // setSupportActionBar must run first so that getSupportActionBar returns this toolbar's
        // action bar; the null check guards the calls that follow.
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        if (getSupportActionBar()!=null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(NailSpaApplication.getInstance().getStringTranslated("membership_card"));
        }
        translateLanguage();
        showCustomerInfo();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_member_ship, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The printer item prints nothing; it shows a translated notice and consumes the
            // event.
            case R.id.printer:
                Toast.makeText(this, NailSpaApplication.getInstance().getStringTranslated("printer_not_yet_setup"), Toast.LENGTH_SHORT).show();
                return true;
            // android.R.id.home is the up arrow enabled in onCreate; finish closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void translateLanguage()
    {
        mMCLabel.setText(NailSpaApplication.getInstance().getStringTranslated("membership_card"));
    }

    private void showCustomerInfo() {

        mApplicationNameTextView.setText(NailSpaApplication.getInstance().getCompanyProfile().getName());

        mCustomerIdTextView.setText(NailSpaApplication.getInstance().getUser_2().getCustomerId());

        mNameTextView.setText(NailSpaApplication.getInstance().getUser_2().getFullName());

        // The QR code encodes the same customer id shown in the text view, so scanning it gives
        // that id.
        generaQrCode(NailSpaApplication.getInstance().getUser_2().getCustomerId());

    }

    private void generaQrCode(String customerId) {

        // Width and height both come from qr_code_medium_size, so the bitmap is square, measured
        // in pixels; the null argument and TEXT_TYPE go to QRCodeEncoder unchanged.
        QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(customerId,
                null,
                "TEXT_TYPE",
                BarcodeFormat.QR_CODE.toString(),
                getResources().getDimensionPixelSize(R.dimen.qr_code_medium_size),
                getResources().getDimensionPixelSize(R.dimen.qr_code_medium_size));
        try {
            Bitmap bitmap = qrCodeEncoder.encodeAsBitmap();

            mQRCodeImageView.setImageBitmap(bitmap);

        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

}

/*
 * Shows a blurred dialog where a farmer either picks an existing cooperative by code or enters a
 * new one, then submits it. onCreateDialog inflates the form and starts an async load of the
 * cooperative list into the cooperatives field. That list feeds the autocomplete suggestions and
 * the code matching done on each text change and on submit. A case-insensitive match on the
 * trimmed code fills and locks name and address and labels the button "Tham Gia"; no match unlocks
 * them and labels it "Tạo Mới". updateCoopForFarmer posts the form and reports the result in a
 * dialog.
 */
package com.welromex.content.ui.bigdatatrace;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.bigdatatrace.object.Cooperative;
import com.welromex.damode.R;

import fr.tvbarthel.lib.blurdialogfragment.BlurDialogFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;

public class UpdateCooperativeFragment extends BlurDialogFragment {

    private AppCompatAutoCompleteTextView mHTXAutoCompleteTextView;
    private EditText nameEditText;
    private EditText addressEditText;
    private Button updateButton;

    /**
     * Starts empty, so until the list loads every typed code counts as a new cooperative; a
     * successful non-empty response replaces the whole list.
     */
    private List<Cooperative> cooperatives = new ArrayList<>();

    public UpdateCooperativeFragment() {
        // Required empty public constructor
    }

    /**
     * Takes no arguments; all state is built in onCreateDialog.
     */
    public static UpdateCooperativeFragment newInstance() {
        return new UpdateCooperativeFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Inflated with a null parent because the AlertDialog supplies the container once
        // builder.setView is called.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_update_cooperative, null);

        mHTXAutoCompleteTextView = (AppCompatAutoCompleteTextView) view.findViewById(R.id.htx_editText);
        nameEditText = (EditText) view.findViewById(R.id.name_editText);
        addressEditText = (EditText) view.findViewById(R.id.address_editText);
        updateButton = (Button) view.findViewById(R.id.update_button);

        mHTXAutoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The adapter holds the Cooperative list, so the clicked item can be cast back;
                // the dropdown text is each item's toString.
                Cooperative cooperative = (Cooperative) adapterView.getItemAtPosition(position);

                // Setting the text also fires the TextWatcher below, which finds the same code and
                // applies the same locked state.
                mHTXAutoCompleteTextView.setText(cooperative.code);
                nameEditText.setText(cooperative.name);
                addressEditText.setText(cooperative.address);
                nameEditText.setEnabled(false);
                addressEditText.setEnabled(false);

                updateButton.setText("Tham Gia");
            }
        });

        mHTXAutoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // cooperative keeps the last item scanned even when nothing matched, so it is read
                // only when isUpdate is true. Example: codes "A1" and "B2", typed " b2 " trims to
                // "b2", equalsIgnoreCase matches "B2", the scan stops, and B2's name and address
                // are shown.
                boolean isUpdate = false;
                Cooperative cooperative = null;
                for (Iterator<Cooperative> iterator = cooperatives.iterator(); iterator.hasNext(); ) {
                    cooperative = iterator.next();
                    if (cooperative.code.equalsIgnoreCase(mHTXAutoCompleteTextView.getText().toString().trim())) {
                        isUpdate = true;
                        break;
                    }
                }
                if (isUpdate) {
                    nameEditText.setEnabled(false);
                    addressEditText.setEnabled(false);

                    nameEditText.setText(cooperative.name);
                    addressEditText.setText(cooperative.address);
                    updateButton.setText("Tham Gia");
                } else {
                    // The fields are unlocked but not cleared, so values filled in from an earlier
                    // match stay and can be edited for a new cooperative.
                    nameEditText.setEnabled(true);
                    addressEditText.setEnabled(true);
                    updateButton.setText("Tạo Mới");
                }
            }
        });

        // The list is fetched each time the dialog is created; the response arrives on the main
        // thread, so views can be touched directly.
        Call<Cooperative.Response> getCooperativeList = RetrofitAPI.getInstance(getActivity()).getCooperativeList();
        Callback<Cooperative.Response> response = new Callback<Cooperative.Response>() {
            @Override
            public void onResponse(Call<Cooperative.Response> call, retrofit2.Response<Cooperative.Response> response) {
                // A null activity means the fragment was detached before the response came back,
                // so no view is updated.
                if (getActivity() == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    if (response.body().success) {
                        // An empty list leaves the field and adapter unchanged, so no suggestions
                        // appear and every code is treated as new.
                        if (!response.body().data.isEmpty()) {
                            cooperatives = response.body().data;
                            ArrayAdapter<Cooperative> adapter = new ArrayAdapter<Cooperative>(
                                    getActivity(),
                                    android.R.layout.simple_list_item_1, cooperatives);
                            mHTXAutoCompleteTextView.setAdapter(adapter);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Cooperative.Response> call, Throwable t) {

            }
        };
        getCooperativeList.enqueue(response);

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateCoopForFarmer();
            }
        });

        view.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });

        builder.setView(view);
        return builder.create();
    }

    /**
     * Validates the form and submits the cooperative for the current user. The code is always
     * required. Name and address are required only when the code matches no loaded cooperative.
     * For a matched code, the disabled fields still hold the filled values, and those are sent.
     */
    private void updateCoopForFarmer() {
        String code = mHTXAutoCompleteTextView.getText().toString().trim();

        if (!code.isEmpty()) {
            String name = nameEditText.getText().toString().trim();
            String address = addressEditText.getText().toString().trim();
            boolean isUpdate = false;
            Cooperative cooperative;
            for (Iterator<Cooperative> iterator = cooperatives.iterator(); iterator.hasNext(); ) {
                cooperative = iterator.next();
                // Repeats the watcher's match against the current list, so the validation rule
                // follows the latest loaded data rather than the button label.
                if (cooperative.code.equalsIgnoreCase(mHTXAutoCompleteTextView.getText().toString().trim())) {
                    isUpdate = true;
                    break;
                }
            }
            if (!isUpdate) {
                boolean isGood = true;
                if (name.isEmpty()) {
                    nameEditText.setError("Vui lòng nhập tên Hợp tác xã");
                    isGood = false;
                }

                // Both fields are checked before returning so the user sees every missing value at
                // once.
                if (address.isEmpty()) {
                    addressEditText.setError("Vui lòng nhập địa chỉ hợp tác xã");
                    isGood = false;
                }

                if (!isGood) {
                    return;
                }
            }

            ((LandListActivity) getActivity()).showProgressDialog();

            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            // Sent as multipart form fields; the user id comes from the application's getUser_2
            // object.
            builder.addFormDataPart("user_id", String.valueOf(NailSpaApplication.getInstance().getUser_2().getId()));
            builder.addFormDataPart("cooperative_code", code);
            builder.addFormDataPart("cooperative_name", name);
            builder.addFormDataPart("cooperative_address", address);

            // The host activity must be LandListActivity. Every callback path ends by dismissing
            // the progress dialog shown above, unless the fragment is no longer attached.
            Call<RetrofitAPI.Response> updateCoopForFarmer = RetrofitAPI.getInstance(getActivity()).updateCoopForFarmer(builder.build());
            Callback<RetrofitAPI.Response> response = new Callback<RetrofitAPI.Response>() {
                @Override
                public void onResponse(Call<RetrofitAPI.Response> call, retrofit2.Response<RetrofitAPI.Response> response) {
                    if (getActivity() == null) {
                        return;
                    }
                    if (response.isSuccessful()) {
                        // A 2xx reply can still report failure through its success flag; then the
                        // server's message is shown and this dialog stays open.
                        if (response.body().success) {
                            Utils.showDialog(getActivity(),
                                    NailSpaApplication.getInstance().getStringTranslated("congratulations"),
                                    "Bạn đã cập nhật Hợp tác xã thành công!",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // Only the success path closes the fragment, and only
                                            // when the user confirms the message.
                                            dismissDialog();
                                        }
                                    });
                        } else {
                            Utils.showDialog(getActivity(), "error",
                                    response.body().message,
                                    null);
                        }
                    } else {
                        // A non-2xx status gets the same generic retry message as a network
                        // failure.
                        errorUpdate();
                    }
                    ((LandListActivity) getActivity()).dismissProgressDialog();
                }

                @Override
                public void onFailure(Call<RetrofitAPI.Response> call, Throwable t) {
                    if (getActivity() == null) {
                        return;
                    }
                    errorUpdate();
                    ((LandListActivity) getActivity()).dismissProgressDialog();
                }
            };
            updateCoopForFarmer.enqueue(response);
        } else {
            mHTXAutoCompleteTextView.setError("Vui lòng nhập mã Hợp tác xã");
        }
    }

    /**
     * Shows a translated "sorry / please try again" dialog with no click action, leaving the form
     * open for another attempt.
     */
    private void errorUpdate() {
        Utils.showDialog(
                getActivity(),
                NailSpaApplication.getInstance().getStringTranslated("sorry"),
                NailSpaApplication.getInstance().getStringTranslated("please_try_again"),
                null);
    }

    private void dismissDialog() {
        dismiss();
    }

    /**
     * Settings for the blurred background behind the dialog: no debug output, no dimming, action
     * bar included in the blur, background downscaled by 2 and blurred with radius 3.
     */
    @Override
    protected boolean isDebugEnable() {
        return false;
    }

    @Override
    protected boolean isDimmingEnable() {
        return false;
    }

    @Override
    protected boolean isActionBarBlurred() {
        return true;
    }

    @Override
    protected float getDownScaleFactor() {
        return 2.0f;
    }

    @Override
    protected int getBlurRadius() {
        return 3;
    }
}

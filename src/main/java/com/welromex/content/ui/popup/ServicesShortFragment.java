package com.welromex.content.ui.popup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.adapter.ShortServicesAdapter;
import com.welromex.content.object.Reservation;
import com.welromex.content.object.Service;
import com.welromex.content.ui.reservation.CRMActivity;
import com.welromex.content.ui.reservation.ReservationActivity;
import com.welromex.damode.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user tick the services a reservation or CRM ticket is about. The ticks live on the
 * services of the application's catalogue (countSelected 1), so they are still there when the
 * dialog opens again. Confirming writes the names of the ticked services, comma separated, as the
 * subject of the host's reservation, which the host sends with it.
 */
public class ServicesShortFragment extends DialogFragment {
    private String mTitle;
    private final List<Service> mServices = new ArrayList<>();
    private ShortServicesAdapter mShortServicesAdapter;

    public static ServicesShortFragment newInstance() {
        return new ServicesShortFragment();
    }

    public ServicesShortFragment() {
        // Required empty public constructor
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_services_short, null);
        TextView titleTextView = (TextView) view.findViewById(R.id.title_textView);
        ListView servicesListView = (ListView) view.findViewById(R.id.services_listView);
        TextView emptyTextView = (TextView) view.findViewById(R.id.empty_textView);
        Button okButton = (Button) view.findViewById(R.id.ok_button);
        Button cancelButton = (Button) view.findViewById(R.id.cancel_button);

        titleTextView.setText(mTitle != null ? mTitle : NailSpaApplication.getInstance().getServicesName());
        okButton.setText(NailSpaApplication.getInstance().getStringTranslated("ok"));
        cancelButton.setText(NailSpaApplication.getInstance().getStringTranslated("cancel"));
        emptyTextView.setText(NailSpaApplication.getInstance().getStringTranslated("data_empty"));

        // Only services can be chosen; packages (parent id 0) are just their groups.
        mServices.clear();
        if (NailSpaApplication.getInstance().getServices() != null) {
            for (Service service : NailSpaApplication.getInstance().getServices()) {
                if (service.getParentID() != 0) {
                    mServices.add(service);
                }
            }
        }
        emptyTextView.setVisibility(mServices.isEmpty() ? View.VISIBLE : View.GONE);

        mShortServicesAdapter = new ShortServicesAdapter(getActivity(), mServices);
        servicesListView.setAdapter(mShortServicesAdapter);
        servicesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on the row (not on the box itself) ticks or unticks the service.
                Service service = mServices.get(position);
                service.setCountSelected(service.getCountSelected() == 1 ? 0 : 1);
                mShortServicesAdapter.notifyDataSetChanged();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applySubject();
                dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        builder.setView(view);
        return builder.create();
    }

    private void applySubject() {
        StringBuilder subject = new StringBuilder();
        for (Service service : mServices) {
            if (service.getCountSelected() == 1) {
                if (subject.length() > 0) {
                    subject.append(", ");
                }
                subject.append(service.getName());
            }
        }

        Reservation reservation = null;
        if (getActivity() instanceof ReservationActivity) {
            reservation = ((ReservationActivity) getActivity()).getReservation();
        } else if (getActivity() instanceof CRMActivity) {
            reservation = ((CRMActivity) getActivity()).getReservation();
        }
        if (reservation != null) {
            reservation.setSubject(subject.toString());
        }
    }
}

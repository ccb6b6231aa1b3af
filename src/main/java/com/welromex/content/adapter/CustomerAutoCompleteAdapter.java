package com.welromex.content.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.welromex.content.Utilities.APIs;
import com.welromex.content.object.CustomerList;
import com.welromex.content.retrofit.RetrofitAPI;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Customer suggestions for an AutoCompleteTextView. The typed text is searched among the users of
 * the current application (searchUserByApp) on the filter's worker thread; each suggestion is a
 * CustomerList.Data, shown as "name - email", and picking one puts the name into the field.
 */
public class CustomerAutoCompleteAdapter extends ArrayAdapter<CustomerList.Data> implements Filterable {

    private Context mContext;
    private Filter mFilter;

    public CustomerAutoCompleteAdapter(Context context, int resource) {
        super(context, resource, new ArrayList<CustomerList.Data>());
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    List<CustomerList.Data> customers = new ArrayList<>();
                    if (constraint != null && constraint.toString().trim().length() > 0) {
                        customers = searchCustomers(constraint.toString().trim());
                    }
                    results.values = customers;
                    results.count = customers.size();
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    setNotifyOnChange(false);
                    clear();
                    if (results != null && results.values != null) {
                        addAll((List<CustomerList.Data>) results.values);
                    }
                    if (getCount() > 0) {
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }

                @Override
                public CharSequence convertResultToString(Object resultValue) {
                    if (resultValue instanceof CustomerList.Data) {
                        CustomerList.Data data = (CustomerList.Data) resultValue;
                        return data.fullname != null ? data.fullname : (data.email != null ? data.email : "");
                    }
                    return super.convertResultToString(resultValue);
                }
            };
        }
        return mFilter;
    }

    /**
     * Runs on the filter thread, so the request is made synchronously. A failed request gives no
     * suggestions.
     */
    private List<CustomerList.Data> searchCustomers(String query) {
        List<CustomerList.Data> customers = new ArrayList<>();
        try {
            Response<CustomerList> response = RetrofitAPI.getInstance(mContext)
                    .searchUserByApp(APIs.getApplicationId(mContext), query).execute();
            if (response.isSuccessful() && response.body() != null && response.body().success
                    && response.body().data != null) {
                customers.addAll(response.body().data);
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        return customers;
    }
}

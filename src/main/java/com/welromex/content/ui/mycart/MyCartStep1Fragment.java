/*
 * First step of the cart flow: it lists saved carts from the local database and lets the user
 * pick, create, edit or delete one. The picked cart is stored on MyCartActivity for the later
 * steps to read, and the adapter's position marks it in the list. Creating and editing open
 * DetailBillActivity through the activity, so the result reaches MyCartActivity. The activity then
 * calls selectedSuccess or updateMyCart here, which copy the application's selected services into
 * a cart and save it.
 */
package com.welromex.content.ui.mycart;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.MyCartAdapter;
import com.welromex.content.db.DBHelper;
import com.welromex.content.object.MyCart;
import com.welromex.content.object.Service;
import com.welromex.content.ui.DetailBillActivity;
import com.welromex.damode.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyCartStep1Fragment extends Fragment {
    /**
     * Request code that MyCartActivity.onActivityResult matches to route the result back here.
     */
    public static final int REQUEST_DETAILS_BILL = 1;
    
    /**
     * Extra keys sent to DetailBillActivity: the first is set to true on every launch, and the
     * second only when editing.
     */
    public static final String EXTRA_GET_MY_CART_BILL = "my_cart";
    public static final String EXTRA_EDIT_MY_CART_BILL = "edit";

    @BindView(R.id.bill_listView)
    ListView mListView;

    @BindView(R.id.select_button)
    Button mSelectButton;
    
    @BindView(R.id.next_button)
    Button mNextButton;

    private OnFragmentInteractionListener mListener;
    private Unbinder mUnbinder;
    
    private MyCartAdapter mMyCartAdapter;
    /**
     * Indexed by list position in the click handler and in editMyCart.
     */
    private List<MyCart> mMyCarts;

    public MyCartStep1Fragment() {
    }

    public static MyCartStep1Fragment newInstance() {
        return new MyCartStep1Fragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_cart_step1, container, false);
        mUnbinder = ButterKnife.bind(this, view);

        setLanguage();

        // Single choice mode: tapping a row makes that cart the activity's cart and moves the
        // adapter's marked position to it.
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mMyCartAdapter.setPosition(position);

                ((MyCartActivity) getActivity()).setMyCart(mMyCarts.get(position));
                
                mMyCartAdapter.notifyDataSetChanged();
            }
        });
        
        // Runs after binding because the adapter is attached to the bound list view.
        loadMyCartList();

        return view;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            // The host activity must implement the listener; MyCartActivity does.
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views; onCreateView binds them again when the view is recreated.
        mUnbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    private void setLanguage() {
        mSelectButton.setText(NailSpaApplication.getInstance().getStringTranslated("select"));
        mNextButton.setText(NailSpaApplication.getInstance().getStringTranslated("next"));
    }

    @OnClick(R.id.select_button)
    public void selectNewBill() {
        // Also called by editMyCart before it copies a cart's counts back in.
        NailSpaApplication.getInstance().restartSelectedServices();

        Intent intent = new Intent(getActivity(), DetailBillActivity.class);
        intent.putExtra(EXTRA_GET_MY_CART_BILL, true);
        // Started from the activity rather than the fragment, so the request code reaches
        // MyCartActivity.onActivityResult unchanged.
        getActivity().startActivityForResult(intent, REQUEST_DETAILS_BILL);
    }
    
    public void selectedSuccess() {
        // Only services with a count above zero are copied. Clones keep the cart's counts separate
        // from the shared service list, and a clone failure is printed and that service is
        // skipped.
        List<Service> services = new ArrayList<Service>();
        for (Service service : NailSpaApplication.getInstance().getServices()) {
            if (service.getCountSelected() > 0)
                try {
                    services.add((Service) service.clone());
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
        }
        MyCart myCart=new MyCart();
        myCart.setServices(services);
        // The time is stored as text in year-month-day hour:minute:second form.
        myCart.setDateTime(Utils.formatDateString(new Date(), "yyyy-MM-dd HH:mm:ss"));
        
        DBHelper dbHelper = new DBHelper(getActivity());
        // The row id returned by the insert is kept so later update and delete calls can find this
        // row.
        int myCartId = dbHelper.insertMyCart(myCart);
        myCart.setId(myCartId);
        
        mMyCarts.add(myCart);

        // The new cart is the last row, so it becomes both the marked row and the activity's cart.
        mMyCartAdapter.setPosition(mMyCarts.size() - 1);
        mMyCartAdapter.notifyDataSetChanged();

        ((MyCartActivity) getActivity()).setMyCart(myCart);
    }

    public void updateMyCart() {
        // indexOf relies on MyCart equality and returns -1 when the current cart is not in the
        // list.
        int selectedPos = mMyCarts.indexOf(((MyCartActivity) getActivity()).getMyCart());
        mMyCartAdapter.setPosition(selectedPos);

        List<Service> services = new ArrayList<>();
        for (Service service : NailSpaApplication.getInstance().getServices()) {
            if (service.getCountSelected() > 0)
                try {
                    services.add((Service) service.clone());
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
        }
        ((MyCartActivity) getActivity()).getMyCart().setServices(services);

        DBHelper dbHelper = new DBHelper(getActivity());
        // Writes the cart back to the database after its services are replaced.
        dbHelper.updateMyCart(((MyCartActivity) getActivity()).getMyCart());
        
        mMyCartAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.next_button)
    public void nextStep() {
        MyCart myCart = ((MyCartActivity) getActivity()).getMyCart();

        // Step two needs a picked cart; without one, a toast asks the user to select.
        if (myCart == null) {
            Toast.makeText(getActivity(), String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("please_select_x"), NailSpaApplication.getInstance().getServicesName()), Toast.LENGTH_SHORT).show();
            return;
        }

        ((MyCartActivity) getActivity()).showStep2Fragment();
    }
    
    private void loadMyCartList() {
        DBHelper dbHelper = new DBHelper(getActivity());
        mMyCarts = dbHelper.getAllMyCarts();

        mMyCartAdapter = new MyCartAdapter(this, mMyCarts);
        mListView.setAdapter(mMyCartAdapter);
    }

    /**
     * After removal the last remaining cart becomes selected: deleting one of three carts selects
     * the one now at index 1. With none left, the activity's cart is cleared. The database row is
     * deleted last, by id.
     */
    public void deleteMyCart(MyCart myCart) {
        mMyCarts.remove(myCart);

        if (!mMyCarts.isEmpty()) {
            mMyCartAdapter.setPosition(mMyCarts.size() - 1);
            ((MyCartActivity) getActivity()).setMyCart(mMyCarts.get(mMyCarts.size() - 1));
        } else {
            ((MyCartActivity) getActivity()).setMyCart(null);
        }

        mMyCartAdapter.notifyDataSetChanged();

        DBHelper dbHelper = new DBHelper(getActivity());
        dbHelper.deleteMyCart(myCart.getId());
    }

    /**
     * Copies the cart's counts onto the matching application services so the bill screen opens
     * with them preselected. It then opens that screen with the edit flag, and the result returns
     * through updateMyCart.
     */
    public void editMyCart(int position) {
        NailSpaApplication.getInstance().restartSelectedServices();
        
        MyCart myCart = mMyCarts.get(position);

        ((MyCartActivity) getActivity()).setMyCart(myCart);

        // Each cart service stops at the first application service with the same id; cart services
        // without a match are ignored.
        for (Service sourceService : myCart.getServices()) {
            for (Service service : NailSpaApplication.getInstance().getServices()) {
                if (service.getId() == sourceService.getId()) {
                    service.setCountSelected(sourceService.getCountSelected());
                    break;
                }
            }
        }

        Intent intent = new Intent(getActivity(), DetailBillActivity.class);
        intent.putExtra(EXTRA_GET_MY_CART_BILL, true);
        intent.putExtra(EXTRA_EDIT_MY_CART_BILL, true);
        getActivity().startActivityForResult(intent, REQUEST_DETAILS_BILL);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}

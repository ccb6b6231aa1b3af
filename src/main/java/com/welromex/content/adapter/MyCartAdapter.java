/*
 * Builds the rows of a cart list for a cart fragment, with one recycled row per MyCart. getView
 * reuses a ViewHolder kept in the row's tag and marks the row whose index matches the stored
 * selection as selected. It also wires the row's delete and edit buttons back to the owning
 * fragment. Each row shows the cart's date-time text and a count line made from a translated
 * "selected" label, the total and the application's items word. That word loses a trailing "s"
 * when the total is one or less. The selection index is changed from outside through setPosition.
 */
package com.welromex.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.object.MyCart;
import com.welromex.content.ui.mycart.MyCartStep1Fragment;
import com.welromex.damode.R;

import java.util.List;

public class MyCartAdapter extends BaseAdapter {

    /**
     * Owning fragment: its activity supplies the inflater, and it receives the delete and edit
     * clicks.
     */
    private MyCartStep1Fragment mContext;
    private List<MyCart> mMyCarts;
    /**
     * Per instance, set by the constructor.
     */
    private LayoutInflater inflater = null;

    /**
     * Index of the highlighted row. It starts at -1, which matches no position, so every row is
     * drawn unselected until setPosition is called.
     */
    private int mPosition = -1;

    public MyCartAdapter(MyCartStep1Fragment context, List<MyCart> myCarts) {
        this.mContext = context;
        this.mMyCarts = myCarts;
        // context.getActivity() must be non-null here, so the adapter has to be built while the
        // fragment is attached.
        inflater = (LayoutInflater) context.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.mMyCarts.size();
    }

    @Override
    public MyCart getItem(int position) {
        return this.mMyCarts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the list index, so an item's id shifts when items before it are removed.
        return position;
    }

    public class ViewHolder {
        TextView mNameTextView;
        TextView mItemsTextView;
        Button mDelButtom;
        Button mEditButton;
        View mRootView;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int mPosition) {
        this.mPosition = mPosition;
    }


    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View vi = convertView;
        ViewHolder viewHolder;
        // Only a new row inflates the layout and looks up its views; a recycled row gets its
        // holder back through the tag set below.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.list_item_my_cart, null);
            viewHolder = new ViewHolder();
            viewHolder.mNameTextView = (TextView) vi.findViewById(R.id.name_textView);
            viewHolder.mItemsTextView = (TextView) vi.findViewById(R.id.items_textView);
            viewHolder.mDelButtom = (Button) vi.findViewById(R.id.delete_button);
            viewHolder.mEditButton = (Button) vi.findViewById(R.id.update_button);
            viewHolder.mRootView = vi.findViewById(R.id.content_view);

            vi.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) vi.getTag();
        }

        // Both branches set the flag because a recycled row may still carry the selected state of
        // the position it showed before.
        if (position == mPosition) {
            viewHolder.mRootView.setSelected(true);
        } else {
            viewHolder.mRootView.setSelected(false);
        }

        // Listeners are replaced on every bind so that a recycled row acts on its current
        // position, not the one it was inflated for.
        viewHolder.mDelButtom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.deleteMyCart(getItem(position));
            }
        });

        viewHolder.mEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.editMyCart(position);
            }
        });

        final MyCart myCart = getItem(position);

        viewHolder.mNameTextView.setText(myCart.getDateTime());

        int total = myCart.getTotalItemSelected();
        String serviceStr = NailSpaApplication.getInstance().getItemsString();
        // With a total of 0 or 1, a word ending in s or S loses its last letter, so "Services"
        // becomes "Service" in "label: 1 Service". Larger totals keep the word as it is.
        if (total <= 1) {
            // check end string with S
            if (serviceStr.substring(serviceStr.length()-1,serviceStr.length()).equalsIgnoreCase("s")) {
                serviceStr = serviceStr.substring(0,serviceStr.length()-1);
            }
        }

        viewHolder.mItemsTextView.setText(NailSpaApplication.getInstance().getStringTranslated("selected")+": "+total+" "+serviceStr);

        return vi;
    }
}

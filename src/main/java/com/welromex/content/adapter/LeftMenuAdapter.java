/*
 * Builds the rows of a side navigation menu from GraphicalStuff entries, themed with the current
 * skin's icon filter and font colors. Each row layout holds three alternative sub-views, a bare
 * separator, an alias header with icon and title, and a normal item, and getView shows one of
 * them. Entries that must be hidden, such as resource types or codes gated by loyalty, admin
 * rights, tree-view permission or application id, are collapsed to a 1-pixel GONE row instead of
 * being removed. This keeps adapter positions equal to list positions, and a collapsed row is
 * restored to wrap_content when it is reused for a visible entry.
 */
package com.welromex.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.object.GraphicalStuff;
import com.welromex.damode.R;

import java.util.List;

public class LeftMenuAdapter extends BaseAdapter {
    private Context mContext;
    private List<GraphicalStuff> mGraphicalStuffs;
    private LayoutInflater inflater = null;

    public LeftMenuAdapter(Context context, List<GraphicalStuff> graphicalStuffs) {
        mContext = context;
        mGraphicalStuffs = graphicalStuffs;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return mGraphicalStuffs == null ? 0 : mGraphicalStuffs.size();
    }

    @Override
    public GraphicalStuff getItem(int position) {
        return mGraphicalStuffs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        Holder holder;
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.list_item_left_menu, null);
            holder = new Holder();

            holder.itemView = rowView.findViewById(R.id.item_view);
            holder.separatorView = rowView.findViewById(R.id.separator_view);
            holder.aliasView = rowView.findViewById(R.id.alias_view);

            holder.iconImageView = (ImageView) rowView.findViewById(R.id.icon_imageView);
            holder.iconAliasImageView = (ImageView) rowView.findViewById(R.id.alias_imageView);
            holder.titleTextView = (TextView) rowView.findViewById(R.id.title_textView);
            holder.titleAliasTextView = (TextView) rowView.findViewById(R.id.alias_textView);

            // Skin colors are applied only at inflation, so a recycled row keeps the colors it got
            // when it was created.
            holder.iconImageView.setColorFilter(NailSpaApplication.getInstance().getSkin().getIconsFilterColor());
            holder.iconAliasImageView.setColorFilter(NailSpaApplication.getInstance().getSkin().getIconsFilterColor());
            holder.titleTextView.setTextColor(NailSpaApplication.getInstance().getSkin().getMenuFontColor());
            holder.titleAliasTextView.setTextColor(NailSpaApplication.getInstance().getSkin().getMenuFontColor());

            rowView.setTag(holder);
        } else {
            holder = (Holder) rowView.getTag();
        }

        GraphicalStuff graphicalStuff = getItem(position);

        // For separator entries, an empty name shows only the divider, and a non-empty name shows
        // the alias header with its title and icon.
        if (graphicalStuff.isSeparator()) {
            // This undoes the collapse left by a hidden entry that last used this recycled row.
            if (rowView.getVisibility() == View.GONE) {
                rowView.setVisibility(View.VISIBLE);
                rowView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            if (graphicalStuff.getName().isEmpty()) {
                holder.separatorView.setVisibility(View.VISIBLE);
                holder.itemView.setVisibility(View.GONE);
                holder.aliasView.setVisibility(View.GONE);
            } else {
                holder.separatorView.setVisibility(View.GONE);
                holder.itemView.setVisibility(View.GONE);
                holder.aliasView.setVisibility(View.VISIBLE);
                holder.titleAliasTextView.setText(graphicalStuff.getName());
                // A local Drawable icon takes priority. Any pending Picasso request on the view is
                // cancelled first, so a late download cannot overwrite it; otherwise the picture
                // URL is loaded.
                if (graphicalStuff.getIcon() != null) {
                    Picasso.with(mContext).cancelRequest(holder.iconAliasImageView);
                    holder.iconAliasImageView.setImageDrawable(graphicalStuff.getIcon());
                } else {
                    Picasso.with(mContext).load(graphicalStuff.getPicture()).fit().centerInside().into(holder.iconAliasImageView);
                }
            }
        } else if (graphicalStuff.getType().equalsIgnoreCase("RESOURCE")) {
            rowView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            rowView.setVisibility(View.GONE);
        } else if (graphicalStuff.getCode().equalsIgnoreCase("CASHIER") && !(NailSpaApplication.getInstance().getCompanyProfile().isLoyalty()
                && NailSpaApplication.getInstance().getUser_2() != null && NailSpaApplication.getInstance().getUser_2().isAdmin())) {
            rowView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            rowView.setVisibility(View.GONE);
        }
        else if ((graphicalStuff.getCode().equalsIgnoreCase("CASHIERTREE") || graphicalStuff.getCode().equalsIgnoreCase("PUSHNOTIFICATION")) && !(NailSpaApplication.getInstance().getUser_2() != null && (NailSpaApplication.getInstance().getUser_2().isAdmin())) ) {
            rowView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            rowView.setVisibility(View.GONE);
        }
        else if (graphicalStuff.getCode().equalsIgnoreCase("MYNETWORK") && (NailSpaApplication.getInstance().getUser_2() == null || NailSpaApplication.getInstance().getUser_2().isViewTree != 1)) {
            rowView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            rowView.setVisibility(View.GONE);
        }
        else if (graphicalStuff.getCode().equalsIgnoreCase("STORE") && (APIs.getApplicationId(mContext).equalsIgnoreCase("D-STORE") || NailSpaApplication.getInstance().getUser_2() == null || !NailSpaApplication.getInstance().getUser_2().isAdmin())) {
            rowView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            rowView.setVisibility(View.GONE);
        }
        else {
            // For a regular visible item, the row is restored if a hidden entry last used it, and
            // only the normal item sub-view is shown.
            if (rowView.getVisibility() == View.GONE) {
                rowView.setVisibility(View.VISIBLE);
                rowView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            holder.separatorView.setVisibility(View.GONE);
            holder.itemView.setVisibility(View.VISIBLE);
            holder.aliasView.setVisibility(View.GONE);
            holder.titleTextView.setText(graphicalStuff.getName());

            // As with the alias icon, a Drawable cancels any pending load before being set;
            // otherwise the picture URL is loaded without fit.
            if (graphicalStuff.getIcon() != null) {
                Picasso.with(mContext).cancelRequest(holder.iconImageView);
                holder.iconImageView.setImageDrawable(graphicalStuff.getIcon());
            } else {
                Picasso.with(mContext).load(graphicalStuff.getPicture()).into(holder.iconImageView);
            }
        }

        return rowView;
    }

    /**
     * Cached sub-views of a menu row for all three display modes, kept in the row's tag.
     */
    public class Holder {
        View itemView;
        View separatorView;
        View aliasView;

        ImageView iconImageView;
        ImageView iconAliasImageView;
        TextView titleTextView;
        TextView titleAliasTextView;
    }
}

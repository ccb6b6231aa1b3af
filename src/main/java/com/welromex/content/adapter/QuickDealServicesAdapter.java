/*
 * Binds a list of services into rows that each show today's buy and sell prices, plus a gold bag
 * and a money bag with add and remove buttons. getView reuses a Holder tagged on the row view,
 * writes the price line, then picks one of two states. For a quick-deal item, addGold or addMoney
 * shows the matching buttons and fades in a plus or minus amount, and initFlip shakes both bags.
 * Otherwise all four buttons show and pulse. Animations are started on the row's views, so on
 * recycling they stay with the view, not the item.
 */
package com.welromex.content.adapter;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.hujiaweibujidao.wava.Techniques;
import com.github.hujiaweibujidao.wava.YoYo;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Service;
import com.welromex.damode.R;

import java.util.List;
import java.util.Locale;

public class QuickDealServicesAdapter extends BaseAdapter {

    private List<Service> mServicesList;
    private Context mContext;


    /**
     * Per instance, set by the constructor.
     */
    private LayoutInflater inflater = null;

    public QuickDealServicesAdapter(Context context, List<Service> services) {
        super();
        mContext = context;
        mServicesList = services;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return mServicesList.size();
    }

    @Override
    public Service getItem(int position) {
        return mServicesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a row slot rather than a particular
        // service.
        return position;
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;

        View rowView = convertView;
        // A new row view is inflated and its child views are looked up once. The Holder stored as
        // its tag spares later binds of the recycled view from repeating findViewById.
        if (rowView == null) {
            holder = new Holder();
            rowView = inflater.inflate(R.layout.list_item_quick_deal_service, null);

            holder.price_textView = (TextView) rowView.findViewById(R.id.price_textView);

            holder.add_bag_money_imageView = (ImageView) rowView.findViewById(R.id.add_bag_money_imageView);
            holder.remove_bag_money_imageView = (ImageView) rowView.findViewById(R.id.remove_bag_money_imageView);
            holder.remove_bag_gold_imageView = (ImageView) rowView.findViewById(R.id.remove_bag_gold_imageView);
            holder.add_bag_gold_imageView = (ImageView) rowView.findViewById(R.id.add_bag_gold_imageView);

            holder.bag_gold_view = rowView.findViewById(R.id.bag_gold_view);
            holder.bag_money_view = rowView.findViewById(R.id.bag_money_view);

            holder.update_gold_textView = (TextView) rowView.findViewById(R.id.update_gold_textView);
            holder.update_money_textView = (TextView) rowView.findViewById(R.id.update_money_textView);

            rowView.setTag(holder);
        } else {
            holder = (Holder) rowView.getTag();
        }

        // The price line puts three translated labels around two %s slots. The buy value fills the
        // first slot and the sell value the second, each first passed through Utils.formatNumber.
        Service service = getItem(position);

        //today - buy - sell
        String price = String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("today_") + " " + NailSpaApplication.getInstance().getStringTranslated("buy") + ": %s  |  " + NailSpaApplication.getInstance().getStringTranslated("sell") + ": %s", Utils.formatNumber(service.getBuy()), Utils.formatNumber(service.getSell()));
        holder.price_textView.setText(price);


        // In the quick-deal state, isAddGold picks the direction of the trade and then both bags
        // shake. Each bind starts a fresh shake, so rebinding the same row restarts it.
        if (service.isShowQuickDeal()) {
            //initAnimation
            if (service.isAddGold()) {
                addGold(holder, service);
            } else {
                addMoney(holder, service);
            }

            initFlip(holder.bag_gold_view);
            initFlip(holder.bag_money_view);

        } else {
            // The idle state makes all four buttons visible again. This undoes the INVISIBLE set
            // by addGold or addMoney if this row view last showed a quick-deal item.
            holder.add_bag_gold_imageView.setVisibility(View.VISIBLE);
            holder.remove_bag_money_imageView.setVisibility(View.VISIBLE);
            holder.remove_bag_gold_imageView.setVisibility(View.VISIBLE);
            holder.add_bag_money_imageView.setVisibility(View.VISIBLE);

            // Pulses repeat forever and are started once per row view, so a recycled row keeps
            // pulsing after it is rebound.
            if (!holder.pulsing) {
                holder.pulsing = true;
                initPulse(holder.add_bag_gold_imageView);
                initPulse(holder.remove_bag_money_imageView);
                initPulse(holder.remove_bag_gold_imageView);
                initPulse(holder.add_bag_money_imageView);
            }
        }


        return rowView;
    }


    /**
     * Shows money traded for one unit of gold: only the add-gold and remove-money buttons stay
     * visible, gold reads +1 and money reads minus the sell price. Each label fades in over 1000
     * ms, and its fade-out is set to start after a 2000 ms delay, leaving it up for about a
     * second.
     */
    private void addGold(Holder holder, Service service) {
        holder.add_bag_gold_imageView.setVisibility(View.VISIBLE);
        holder.remove_bag_gold_imageView.setVisibility(View.INVISIBLE);

        holder.remove_bag_money_imageView.setVisibility(View.VISIBLE);
        holder.add_bag_money_imageView.setVisibility(View.INVISIBLE);

        holder.update_gold_textView.setText("+1");
        YoYo.with(Techniques.FadeInLeft).duration(1000)
                .playOn(holder.update_gold_textView);

        YoYo.with(Techniques.FadeOutRight).duration(1000).delay(2000)
                .playOn(holder.update_gold_textView);

        holder.update_money_textView.setText("-" + Utils.formatNumber(service.getSell()));
        YoYo.with(Techniques.FadeInLeft).duration(1000)
                .playOn(holder.update_money_textView);

        YoYo.with(Techniques.FadeOutRight).duration(1000).delay(2000)
                .playOn(holder.update_money_textView);
    }

    /**
     * Mirrors addGold for selling one unit of gold: remove-gold and add-money stay visible, gold
     * reads -1 and money reads plus the buy price. The fades run in the opposite direction with
     * the same timings.
     */
    private void addMoney(Holder holder, Service service) {

        holder.add_bag_gold_imageView.setVisibility(View.INVISIBLE);
        holder.remove_bag_gold_imageView.setVisibility(View.VISIBLE);

        holder.remove_bag_money_imageView.setVisibility(View.INVISIBLE);
        holder.add_bag_money_imageView.setVisibility(View.VISIBLE);

        holder.update_gold_textView.setText("-1");
        YoYo.with(Techniques.FadeInRight)
                .duration(1000)
                .playOn(holder.update_gold_textView);

        YoYo.with(Techniques.FadeOutLeft).duration(1000).delay(2000)
                .playOn(holder.update_gold_textView);

        holder.update_money_textView.setText("+" + Utils.formatNumber(service.getBuy()));
        YoYo.with(Techniques.FadeInRight)
                .duration(1000)
                .playOn(holder.update_money_textView);

        YoYo.with(Techniques.FadeOutLeft).duration(1000).delay(2000)
                .playOn(holder.update_money_textView);

    }

    /**
     * Shakes a view sideways through translationX keyframes of 0, 6, -6, 6, -6 and 0 pixels over
     * 1000 ms at even speed. A repeat count of 2 gives three runs, about 3 s, ending at zero
     * offset.
     */
    private void initFlip(View view) {
        ObjectAnimator imageViewObjectAnimator2 = ObjectAnimator.ofFloat(view,
                "translationX", 0, 6, -6, 6, -6, 0);
        imageViewObjectAnimator2.setDuration(1000);
        imageViewObjectAnimator2.setRepeatMode(ValueAnimator.RESTART);
        imageViewObjectAnimator2.setRepeatCount(2);
        imageViewObjectAnimator2.setInterpolator(new LinearInterpolator());
        imageViewObjectAnimator2.start();
    }

    /**
     * Scales the icon from its current size to 1.2 on both axes over 500 ms and back, with no end,
     * so one full pulse takes 1000 ms. The Holder flag keeps it from being started twice on one
     * view.
     */
    private void initPulse(ImageView imageView) {
        ObjectAnimator pulseObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(imageView,
                PropertyValuesHolder.ofFloat("scaleX", 1.2f),
                PropertyValuesHolder.ofFloat("scaleY", 1.2f));
        pulseObjectAnimator.setDuration(500);
        pulseObjectAnimator.setRepeatMode(ValueAnimator.REVERSE);
        pulseObjectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pulseObjectAnimator.start();
    }

    /**
     * Child views of one row, cached as the row view's tag. The pulsing flag records that
     * initPulse has already run on this row's four buttons.
     */
    public class Holder {
        TextView price_textView;

        ImageView add_bag_money_imageView, remove_bag_money_imageView, remove_bag_gold_imageView, add_bag_gold_imageView;
        View bag_gold_view, bag_money_view;

        TextView update_gold_textView, update_money_textView;

        boolean pulsing;
    }


}

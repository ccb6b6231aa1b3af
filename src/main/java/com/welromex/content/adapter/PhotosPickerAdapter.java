/*
 * Shows the photos of several editing screens, where the list can hold real photos and an "add"
 * placeholder. In edit mode a photo gets a remove button, and the add placeholder opens the host
 * activity's gallery chooser. What each tap does depends on which activity hosts the adapter.
 * Removing a photo changes the shared list and redraws every row; on some screens a confirmation
 * dialog comes first and the host is told to drop the stored image. When home selection is on,
 * each photo gets a home button, and a tap leaves exactly one photo marked home. Images load from
 * the picker's Uri first, then from its url.
 */
package com.welromex.content.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.PhotoPicker;
import com.welromex.content.ui.CreateExperienceActivity;
import com.welromex.content.ui.bigdatatrace.CreateLandActivity;
import com.welromex.content.ui.bigdatatrace.UpdateHistoryFarmingActivity;
import com.welromex.content.ui.reservation.CRMActivity;
import com.welromex.content.ui.reservation.PushNotificationActivity;
import com.welromex.damode.R;

import java.util.List;
import java.util.Locale;

public class PhotosPickerAdapter extends RecyclerView.Adapter {

    /**
     * Shared with the caller, which sees the removals and home-flag changes made here.
     */
    private List<PhotoPicker> mPhotoPickers;
    private Activity mActivity;
    private boolean isEdit;
    private boolean isSelectHome;

    /**
     * Short form of the constructor: editing on and home selection off.
     */
    public PhotosPickerAdapter(Activity activity, List<PhotoPicker> dataSet) {
        mPhotoPickers = dataSet;
        mActivity = activity;
        isEdit = true;
        isSelectHome = false;
    }

    public PhotosPickerAdapter(Activity activity, List<PhotoPicker> dataSet, boolean isEdit, boolean isSelectHome) {
        mPhotoPickers = dataSet;
        mActivity = activity;
        this.isEdit = isEdit;
        this.isSelectHome = isSelectHome;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent and attachToRoot false, so the row takes layout params from the
        // RecyclerView without being added to it here.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_row_deleteable, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Returns early on a null list or a position past the end, leaving the holder as it was.
        if (mPhotoPickers == null)  return;

        if (position >= mPhotoPickers.size()) return;

        final PhotoPicker photoPicker = mPhotoPickers.get(position);

        final ViewHolder viewHolder = (ViewHolder) holder;

        // There are three cases: a real photo while editing, the add tile while editing, or any
        // item when editing is off. With editing off, the add tile neither loads the plus icon nor
        // gets a listener here.
        if (!photoPicker.isAdd() && isEdit) {
            viewHolder.removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On the farming-history screen every removal asks for confirmation first. The
                    // host is asked to delete the image only when the photo has a url; a photo
                    // without one is just dropped from the list.
                    if (mActivity instanceof UpdateHistoryFarmingActivity) {
                        Utils.showDialogYesNo(mActivity, "", String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("confirm_delete_x"), NailSpaApplication.getInstance().getStringTranslated("this_photo")), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if (mPhotoPickers.get(position).url != null) {
                                    ((UpdateHistoryFarmingActivity) mActivity).delImgArable(mPhotoPickers.get(position).url, "image");
                                }
                                mPhotoPickers.remove(position);
                                notifyDataSetChanged();
                            }
                        });
                    } else if (mActivity instanceof CreateLandActivity) {
                        // On the land screen, only a photo with a non-empty url asks for
                        // confirmation and notifies the host; a photo without one is removed at
                        // once.
                        if (photoPicker.url != null && !photoPicker.url.isEmpty()) {
                            Utils.showDialogYesNo(mActivity, "", String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("confirm_delete_x"), NailSpaApplication.getInstance().getStringTranslated("this_photo")), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    ((CreateLandActivity) mActivity).removePhoto(mPhotoPickers.get(position).url);
                                    mPhotoPickers.remove(position);
                                    notifyDataSetChanged();
                                }
                            });
                        } else {
                            mPhotoPickers.remove(position);
                            notifyDataSetChanged();
                        }
                    } else {
                        // Any other host removes the photo straight away, with no dialog.
                        mPhotoPickers.remove(position);
                        notifyDataSetChanged();
                    }
                }
            });
            // Clears any add-tile listener left on a recycled row, so tapping a real photo's image
            // does nothing.
            viewHolder.imageView.setOnClickListener(null);
            viewHolder.removeButton.setVisibility(View.VISIBLE);
        } else if (photoPicker.isAdd() && isEdit) {
            viewHolder.removeButton.setVisibility(View.GONE);
            // The add tile shows a fixed plus icon instead of a photo.
            Picasso.with(mActivity).load(R.drawable.ic_add_grey).into(viewHolder.imageView);

            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A host that is none of these activities ignores the tap.
                    if (mActivity instanceof CreateExperienceActivity) {
                        ((CreateExperienceActivity) mActivity).openChooserWithGallery();
                    } else if (mActivity instanceof PushNotificationActivity) {
                        ((PushNotificationActivity) mActivity).openChooserWithGallery();
                    } else if (mActivity instanceof CRMActivity) {
                        ((CRMActivity) mActivity).openChooserWithGallery();
                    } else if (mActivity instanceof UpdateHistoryFarmingActivity) {
                        ((UpdateHistoryFarmingActivity) mActivity).openChooserWithGallery();
                    } else if (mActivity instanceof CreateLandActivity) {
                        ((CreateLandActivity) mActivity).openChooserWithGallery();
                    }
                }
            });

        } else if (!isEdit) {
            viewHolder.removeButton.setVisibility(View.GONE);
        }

        // The Uri wins over the url, so a photo that has both loads from the Uri. The add tile
        // skips this step so its icon stays.
        if (!photoPicker.isAdd()) {
            if (photoPicker.getUri() != null && !photoPicker.getUri().toString().isEmpty()) {
                Picasso.with(mActivity).load(photoPicker.getUri().toString()).fit().centerCrop().into(viewHolder.imageView);
            } else if (photoPicker.url != null && !photoPicker.url.isEmpty()) {
                Picasso.with(mActivity).load(photoPicker.url).fit().centerCrop().into(viewHolder.imageView);
            }
        }

        // Example: with photos A (home) and B, tapping B's button clears A, sets B and rebinds, so
        // only B shows the pressed icon. Tapping A instead leaves A as home.
        if (isSelectHome && !photoPicker.isAdd()) {
            viewHolder.homeButton.setVisibility(View.VISIBLE);
            viewHolder.homeButton.setBackgroundResource(photoPicker.isHome?R.drawable.ic_home_white_red_press:R.drawable.ic_home_white_red);

            viewHolder.homeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (PhotoPicker pp: mPhotoPickers) {
                        pp.isHome = false;
                    }
                    // The loop above has already cleared this photo, so the toggle always sets it
                    // to true and a tap never leaves the list without a home photo.
                    photoPicker.isHome = !photoPicker.isHome;
                    notifyDataSetChanged();
                }
            });
        } else {
            viewHolder.homeButton.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, which matches the guard in onBindViewHolder.
        return mPhotoPickers == null ? 0 : mPhotoPickers.size();
    }

    /**
     * Caches the photo, remove and home views of one row; view keeps the row's root.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        Button removeButton;
        Button homeButton;
        View view;

        public ViewHolder(View v) {
            super(v);

            imageView = (ImageView) v.findViewById(R.id.item_photo);
            removeButton = (Button) v.findViewById(R.id.item_remove);
            homeButton = (Button) v.findViewById(R.id.item_home);
            view = v;
        }
    }
}

/*
 * Horizontal status row that inflates a layout holding an icon, status text, reload text and a
 * progress bar, then sets their starting visibility from XML attributes. Callers change the texts
 * and icon afterwards. setShowProgressBar switches between a loading state, with a gray background
 * and the spinner, and an idle state that shows the icon. onClick forwards to a stored listener
 * when one is set.
 */
package com.welromex.content.ui.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.welromex.damode.R;

public class StatusView extends LinearLayout implements View.OnClickListener {
    /**
     * Read once from XML in the two-argument constructor and applied in intWidgets.
     */
    private boolean isShowReload;
    private boolean isShowIcon;
    private boolean isShowProgressBar;

    private ImageView mIconImageView;
    private TextView mStatusTextView;
    private TextView mReloadTextView;
    private ProgressBar mProgressBar;
    private View mView;

    private View.OnClickListener mOnClick;
    private Context mContext;

    /**
     * Only the (Context, AttributeSet) constructor inflates the layout and sets mContext and the
     * child views; with this constructor they all stay null.
     */
    public StatusView(Context context) {
        super(context);
    }

    public StatusView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Attributes come from the UserInfoView styleable by index: 0 controls reload, 1 the
        // progress bar and 2 the icon. Only the progress bar defaults to shown.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UserInfoView, 0, 0);
        isShowReload = a.getBoolean(0, false);
        isShowIcon = a.getBoolean(2, false);
        isShowProgressBar = a.getBoolean(1, true);
        a.recycle();

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // The layout is attached to this view, so intWidgets must run after this call for
        // findViewById to find the children.
        LayoutInflater.from(context).inflate(R.layout.view_status, this);
        intWidgets();
    }

    public StatusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public StatusView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void intWidgets() {
        mIconImageView = findViewById(R.id.icon_imageView);
        mStatusTextView = findViewById(R.id.status_textView);
        mReloadTextView = findViewById(R.id.reload_textView);
        mProgressBar = findViewById(R.id.progress_bar);

        mView = findViewById(R.id.status_view);

        // GONE, not INVISIBLE, so hidden parts take no space in the row.
        mReloadTextView.setVisibility(isShowReload ? VISIBLE : GONE);
        mProgressBar.setVisibility(isShowProgressBar ? VISIBLE : GONE);
        mIconImageView.setVisibility(isShowIcon ? VISIBLE : GONE);
    }

    private void setOnClick(View.OnClickListener onClick) {
        this.mOnClick = onClick;
    }

    public void setIconDrawable(@DrawableRes int res) {
        mIconImageView.setImageResource(res);
    }

    /**
     * A null or empty URL leaves the icon as it is; otherwise the icon is made visible even if XML
     * hid it, and Picasso loads the URL into it.
     */
    public void setIconUrl(String iconUrl){
        if(iconUrl!=null&&!iconUrl.isEmpty()){
            mIconImageView.setVisibility(VISIBLE);
            Picasso.with(mContext).load(iconUrl).into(mIconImageView);
        }

    }

    public void setStatusText(String text) {
        mStatusTextView.setText(text);
    }

    public void setReloadText(String text) {
        mReloadTextView.setText(text);
    }

    public void setShowProgressBar(int visible){
        // VISIBLE tints the background gray and hides the icon; any other value clears the
        // background and shows the icon, whatever the XML icon flag says.
        if(visible==VISIBLE){
            mView.setBackgroundColor(ContextCompat.getColor(mContext,R.color.gray_opacity_1));
            mIconImageView.setVisibility(View.GONE);
        }else{
            mView.setBackground(null);
            mIconImageView.setVisibility(View.VISIBLE);
        }
        // The progress bar takes exactly the visibility that was passed, including INVISIBLE.
        mProgressBar.setVisibility(visible);
    }

    @Override
    public void onClick(View view) {
        // Does nothing when no listener is stored.
        if(mOnClick != null) {
            mOnClick.onClick(view);
        }
    }
}

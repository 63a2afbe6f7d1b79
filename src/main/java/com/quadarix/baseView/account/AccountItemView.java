/*
 * Renders one tile in the account management list, with an avatar, a marquee name, a logged-in
 * label and two delete markers. setData fills the tile from an AccountEntry: either a normal
 * account whose avatar is fetched through ImageLoader, or the add-new tile with a fixed icon.
 * setState then drives the focus styling. States 1 and 2 count as focused: they lower the text,
 * show the selection ring and scale the photo to full size. Any other state raises the text, shows
 * the mask and shrinks the photo to 0.825. setEditMode and the stored state together decide which
 * delete marker is visible.
 */
package com.quadarix.baseView.account;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.eagleapp.screen.R;
import com.quadarix.app.PageNavigator;
import com.quadarix.baseCtrl.MarqueeText;
import com.quadarix.baseCtrl.common.CircularImage;
import com.quadarix.baseCtrl.support.ListItemView;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.StatLogger;
import com.quadarix.model.AccountEntry;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class AccountItemView extends AbsoluteLayout implements ListItemView {

    private View contentView;
    private FrameLayout photoLayout;
    private CircularImage photoImage;
    private CircularImage maskImage;
    private CircularImage selectedImage;
    private MarqueeText nameText;
    private TextView loggedInText;

    private ImageView deleteSelectedImage;
    private ImageView deleteUnselectedImage;

    /**
     * Last value passed to setState, 0 on creation; setData applies it again so new content keeps
     * the tile's current focus look.
     */
    private int state = 0;
    /**
     * Whether delete markers are shown; setEditMode and setState combine it with state to pick the
     * selected or the unselected marker.
     */
    private boolean editMode = false;
    private AccountEntry entry;

    /**
     * Shared builder holding the cache, bitmap config and scaling settings. loadImage overwrites
     * its three placeholder drawables before each build, so the placeholders set here are replaced
     * on every load.
     */
    private DisplayImageOptions.Builder displayOptions;

    public AccountItemView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Inflates with the navigator's context rather than the constructor's, attaching the
        // layout directly to this view.
        LayoutInflater inflater = LayoutInflater.from(PageNavigator.getContext());
        contentView = inflater.inflate(R.layout.view_account_manageitem, this);
        photoLayout = (FrameLayout) contentView.findViewById(R.id.view_account_manageitem_layout_photo);
        photoImage = (CircularImage) contentView.findViewById(R.id.view_account_manageitem_img_accountphoto);
        maskImage = (CircularImage) contentView.findViewById(R.id.view_account_manageitem_img_accountmask);
        selectedImage = (CircularImage) contentView.findViewById(R.id.view_account_manageitem_img_accountselected);
        nameText = (MarqueeText) contentView.findViewById(R.id.view_account_manageitem_text_accountname);
        loggedInText = (TextView) contentView.findViewById(R.id.view_account_manageitem_text_logined);
        deleteSelectedImage = (ImageView) contentView.findViewById(R.id.view_account_manageitem_img_deleteselected);
        deleteUnselectedImage = (ImageView) contentView.findViewById(R.id.view_account_manageitem_img_deleteunselect);

        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.paul_poster_show_defalut)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageForEmptyUri(R.drawable.paul_poster_show_defalut)
                .showImageOnFail(R.drawable.nearby_icon_avatar);

        // Applies the unfocused look at once, so the tile starts shrunk and masked with both
        // delete markers hidden before any data arrives.
        setState(0);
    }

    /**
     * Uses the same resource for the loading, empty-URI and failure placeholders, then builds the
     * options and starts an asynchronous display into the given view. Because the shared builder
     * is changed in place, the last resId passed stays in it.
     */
    private void loadImage(ImageView imageView, String uri, int resId) {
        DisplayImageOptions options = displayOptions
                .showImageOnLoading(resId)
                .showImageForEmptyUri(resId)
                .showImageOnFail(resId)
                .build();
        ImageLoader.getInstance().displayImage(uri, imageView, options);
    }

    @Override
    public int getExtraInfo() {
        return 0;
    }

    @Override
    public void setData(Object itemData) {
        // Any object other than an AccountEntry throws ClassCastException here. A null is accepted
        // and leaves the existing widgets untouched.
        entry = (AccountEntry) itemData;
        if (entry != null) {
            // Reads entry.user.name even for the add-new entry, so every entry needs a non-null
            // user.
            StatLogger.logDebug("TAG", "Account name: " + entry.user.name);
            if (entry.addNew) {
                // Add new account item
                photoImage.setImageResource(R.drawable.account_settings_icon_add_normal);
                nameText.setText(PageNavigator.getStringRes(R.string.account_setting_text_accountmanagepage_new));
                // The add-new tile never shows the logged-in label.
                loggedInText.setVisibility(INVISIBLE);
            } else {
                // Account normal item
                loadImage(photoImage, entry.user.icon, R.drawable.nearby_icon_avatar);
                nameText.setText(entry.user.name);
                // Only the entry marked current shows the logged-in label; all others hide it.
                if (entry.current) {
                    loggedInText.setVisibility(VISIBLE);
                } else {
                    loggedInText.setVisibility(INVISIBLE);
                }
            }
        }

        // Applies the stored state again so the new content picks up colors, positions and the
        // right add icon. For example, a focused add-new tile switches to the selected add icon.
        setState(state);
    }

    public void setEditMode(boolean value) {
        editMode = value;
        // Without an entry only the flag is stored, and the markers change at the next setState.
        if (entry != null) {
            if (editMode) {
                // Show the delete button
                if (1 == state) {
                    deleteSelectedImage.setVisibility(VISIBLE);
                    deleteUnselectedImage.setVisibility(INVISIBLE);
                } else {
                    deleteUnselectedImage.setVisibility(VISIBLE);
                    deleteSelectedImage.setVisibility(INVISIBLE);
                }
            } else {
                // Hide the delete button
                deleteUnselectedImage.setVisibility(INVISIBLE);
                deleteSelectedImage.setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    public void setState(int state) {
        this.state = state;

        boolean focused = false;
        // States 1 and 2 are focused; 0, 3 and any other value fall to the unfocused branch.
        if (1 == this.state ||
                2 == this.state) {
            focused = true;
        }

        nameText.setFocus(focused);
        if (focused) {
            selectedImage.setVisibility(VISIBLE);
            maskImage.setVisibility(GONE);

            // In edit mode the focused tile carries the selected delete marker; outside edit mode
            // both markers stay hidden.
            if (editMode) {
                deleteSelectedImage.setVisibility(VISIBLE);
                deleteUnselectedImage.setVisibility(INVISIBLE);
            } else {
                deleteSelectedImage.setVisibility(INVISIBLE);
                deleteUnselectedImage.setVisibility(INVISIBLE);
            }

            // Moves the name and label down to scaled positions 235 and 267. Calling layout
            // directly makes the shift show at once, without waiting for a layout pass, and the
            // last measured heights are reused.
            AbsoluteLayout.LayoutParams layoutParams =
                    (AbsoluteLayout.LayoutParams) nameText.getLayoutParams();
            // 235, 267
            layoutParams.y = ScreenScaler.scale(235);
            nameText.layout(nameText.getLeft(), layoutParams.y,
                    nameText.getRight(), layoutParams.y + nameText.getMeasuredHeight());
            // The focused name uses the normal color, in place of the normal50 color used when
            // unfocused.
            nameText.setTextColor(getResources().getColor(R.color.account_color_txt_normal));
            layoutParams = (AbsoluteLayout.LayoutParams) loggedInText.getLayoutParams();
            layoutParams.y = ScreenScaler.scale(267);
            loggedInText.layout(loggedInText.getLeft(), layoutParams.y,
                    loggedInText.getRight(), layoutParams.y + loggedInText.getMeasuredHeight());
            loggedInText.setTextColor(getResources().getColor(R.color.account_color_txt_normal30));

            // The add-new tile swaps in the selected add icon and hides the selection ring instead
            // of showing it.
            if (entry != null && entry.addNew) {
                photoImage.setImageResource(R.drawable.account_settings_icon_add_selected);
                selectedImage.setVisibility(INVISIBLE);
            }

            if (deleteUnselectedImage.getVisibility() == VISIBLE) {
                // This is the item to be deleted
                deleteSelectedImage.setVisibility(VISIBLE);
                deleteUnselectedImage.setVisibility(INVISIBLE);
            }
            // State 2 snaps the photo to full size with zero duration, while state 1 animates over
            // 100 ms; setListener(null) clears any listener left on the animator.
            if (2 == this.state) {
                ViewPropertyAnimator.animate(photoLayout).scaleX(1.00f).scaleY(1.00f)
                        .setListener(null).setDuration(0)
                        .setInterpolator(new AccelerateDecelerateInterpolator()).start();
            } else {
                ViewPropertyAnimator.animate(photoLayout).scaleX(1.00f).scaleY(1.00f)
                        .setListener(null).setDuration(100)
                        .setInterpolator(new AccelerateDecelerateInterpolator()).start();
            }
        } else {
            // Unfocused: the ring is hidden and the mask shown, unless edit mode or the add-new
            // case below hides the mask again.
            selectedImage.setVisibility(GONE);
            maskImage.setVisibility(VISIBLE);

            // In edit mode the mask is removed and the unselected delete marker is shown over the
            // bare photo.
            if (editMode) {
                deleteSelectedImage.setVisibility(INVISIBLE);
                deleteUnselectedImage.setVisibility(VISIBLE);
                maskImage.setVisibility(GONE);
            } else {
                deleteSelectedImage.setVisibility(INVISIBLE);
                deleteUnselectedImage.setVisibility(INVISIBLE);
            }

            AbsoluteLayout.LayoutParams layoutParams =
                    (AbsoluteLayout.LayoutParams) nameText.getLayoutParams();
            // Initialises the scaler from this view's context before scaling; the focused branch
            // calls scale without this step.
            ScreenScaler.init(getContext());
            // The unfocused name and label sit higher, at scaled 215 and 248, against 235 and 267
            // when focused.
            layoutParams.y = ScreenScaler.scale(215);
            nameText.layout(nameText.getLeft(), layoutParams.y,
                    nameText.getRight(), layoutParams.y + nameText.getMeasuredHeight());
            nameText.setTextColor(getResources().getColor(R.color.account_color_txt_normal50));
            layoutParams = (AbsoluteLayout.LayoutParams) loggedInText.getLayoutParams();
            layoutParams.y = ScreenScaler.scale(248);
            loggedInText.layout(loggedInText.getLeft(), layoutParams.y,
                    loggedInText.getRight(), layoutParams.y + loggedInText.getMeasuredHeight());
            loggedInText.setTextColor(getResources().getColor(R.color.account_color_txt_normal30));

            // The add-new tile goes back to the normal add icon and hides the mask.
            if (entry != null && entry.addNew) {
                photoImage.setImageResource(R.drawable.account_settings_icon_add_normal);
                maskImage.setVisibility(INVISIBLE);
            }

            if (deleteSelectedImage.getVisibility() == VISIBLE) {
                // This is the item to be deleted
                deleteUnselectedImage.setVisibility(VISIBLE);
                deleteSelectedImage.setVisibility(INVISIBLE);
            }

            // Stops any running scale animation before the shrink starts.
            ViewPropertyAnimator.animate(photoLayout).cancel();
            // State 3 shrinks to 0.825 instantly; other unfocused states animate over 100 ms.
            if (3 == this.state) {
                ViewPropertyAnimator.animate(photoLayout).scaleX(0.825f).scaleY(0.825f)
                        .setListener(null).setDuration(0)
                        .setInterpolator(new AccelerateDecelerateInterpolator()).start();
            } else {
                ViewPropertyAnimator.animate(photoLayout).scaleX(0.825f).scaleY(0.825f)
                        .setListener(null).setDuration(100)
                        .setInterpolator(new AccelerateDecelerateInterpolator()).start();
            }
        }
    }

    @Override
    public void setType(int type) {

    }
}

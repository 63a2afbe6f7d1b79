/*
 * List row for the account settings list. It shows either a sync entry, with title, subtitle and
 * an on/off switch image, or a plain titled row. setData stores an AccountItemData and setType
 * stores the row type, and both then call updateView. They may therefore arrive in either order,
 * and the row reflects both once data is present. Type 1 selects the plain row; any other type
 * shows the sync layout.
 */
package com.quadarix.baseView.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eagleapp.screen.R;
import com.quadarix.account.AccountItemData;
import com.quadarix.baseCtrl.support.ListItemView;

public class AddAccountItemView extends AbsoluteLayout implements ListItemView {

    private TextView syncDataText;
    private TextView syncInfoText;
    private ImageView switchImage;
    private TextView titleText;
    private LinearLayout syncDataLayout;
    private LinearLayout otherItemLayout;

    private AccountItemData itemData;
    /**
     * 0 on creation, so rows render in sync style until setType(1) is called.
     */
    private int viewType = 0;

    public AddAccountItemView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_account_settingitem, this);
        syncDataText = (TextView) findViewById(R.id.view_account_settingitem_text_synchdata);
        syncInfoText = (TextView) findViewById(R.id.view_account_settingitem_text_synchinfo);
        switchImage = (ImageView) findViewById(R.id.view_account_settingitem_img_switch);
        titleText = (TextView) findViewById(R.id.view_account_settingitem_text_title);
        syncDataLayout = (LinearLayout) findViewById(R.id.view_account_settingitem_layout_synchdata);
        otherItemLayout = (LinearLayout) findViewById(R.id.view_account_settingitem_layout_otheritem);
    }

    private void updateView() {
        // Nothing changes until data has been set; a setType before setData only records the type.
        if (itemData != null) {
            if (1 == viewType) {
                titleText.setText(itemData.title);
                syncDataLayout.setVisibility(INVISIBLE);
                otherItemLayout.setVisibility(VISIBLE);
            } else {
                syncDataText.setText(itemData.title);
                syncInfoText.setText(itemData.subtitle);
                // The switch drawable is chosen from syncOn on every rebind, so a reused row does
                // not keep its previous image.
                if (itemData.syncOn) {
                    switchImage.setImageResource(R.drawable.account_settings_swith_on);
                } else {
                    switchImage.setImageResource(R.drawable.account_settings_swith_off);
                }

                otherItemLayout.setVisibility(INVISIBLE);
                syncDataLayout.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public int getExtraInfo() {
        return 0;
    }

    @Override
    public void setData(Object obj) {
        // Casts directly, so any other object type throws; a null leaves the previous content on
        // screen.
        itemData = (AccountItemData)obj;
        updateView();
    }

    @Override
    public void setState(int state) {

    }

    @Override
    public void setType(int type) {
        viewType = type;
        updateView();
    }
}

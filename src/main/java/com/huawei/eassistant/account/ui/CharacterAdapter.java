/*
 * Builds the rows of a character picker, where each row shows an image, a name and a radio button
 * that is checked only at the selected index. The set of rows is fixed once, when the class loads:
 * there are three entries if EAssistantApp.isFloatButtonOn() is true at that moment and two
 * otherwise, and later changes to that setting do not change the count. The constructor takes the
 * starting selection, and notfiySelect stores a new one and redraws the rows.
 */
package com.huawei.eassistant.account.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.huawei.eassistant.EAssistantApp;
import com.huawei.eassistant.R;

/**
 * 切换人物页面数据
 *
 */
public class CharacterAdapter extends BaseAdapter {
    private Context mContext;

    /**
     * selected character
     */
    private int mCharacterIndex;

    /**
     * character item view
     */
    private static class ViewHolder {
        public ImageView imageView;

        public TextView textView;

        public RadioButton radioButton;
    }

    /**
     * Read once when the class loads. getView indexes this array by position, and getCount returns
     * its length, so the number of rows equals its number of entries.
     */
    private static final int[] SMART_E_CHARACTER = EAssistantApp
            .isFloatButtonOn() ? new int[] { R.drawable.image_xiaoxiao,
            R.drawable.image_huabao, R.drawable.image_button }
            : new int[] { R.drawable.image_xiaoxiao, R.drawable.image_huabao };

    /**
     * Must keep the same length and order as SMART_E_CHARACTER, because getView reads both arrays
     * with the same position.
     */
    private static final int[] SMART_E_CHARACTER_NAME = EAssistantApp
            .isFloatButtonOn() ? new int[] { R.string.character_xiaoxiao,
            R.string.character_huabao, R.string.character_button }
            : new int[] { R.string.character_xiaoxiao,
            R.string.character_huabao };

    /**
     * character list
     *
     * @param context          context used to inflate item views
     * @param characterIndex   index of the selected character
     */
    public CharacterAdapter(Context context, int characterIndex) {
        this.mContext = context;
        this.mCharacterIndex = characterIndex;
    }

    /**
     * notify character change.
     *
     * @param characterIndex index of the newly selected character
     */
    public void notfiySelect(int characterIndex) {
        this.mCharacterIndex = characterIndex;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View view, ViewGroup group) {
        ViewHolder viewHolder;
        // Recycled rows already carry their ViewHolder in the tag, so the child views are looked
        // up only when a row is first inflated.
        if (null == view) {
            viewHolder = new ViewHolder();
            view = View.inflate(mContext, R.layout.change_character_item, null);

            viewHolder.textView = (TextView) view.findViewById(R.id.character_name);
            viewHolder.radioButton = (RadioButton) view.findViewById(R.id.character_radio_btn);
            viewHolder.imageView = (ImageView) view.findViewById(R.id.character_icon);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        if (viewHolder != null) {
            viewHolder.imageView.setImageResource(SMART_E_CHARACTER[position]);
            viewHolder.textView.setText(SMART_E_CHARACTER_NAME[position]);
            // Both branches set the check state because a recycled row keeps its old state. For
            // example, with mCharacterIndex 1, row 0 is unchecked and row 1 is checked.
            if (mCharacterIndex == position) {
                viewHolder.radioButton.setChecked(true);
            } else {
                viewHolder.radioButton.setChecked(false);
            }
        }
        return view;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public long getItemId(int id) {
        // The id is just the position, and getItem likewise returns the position itself.
        return id;
    }

    @Override
    public Object getItem(int item) {
        return item;
    }

    @Override
    public int getCount() {
        return SMART_E_CHARACTER.length;
    }
}

/*
 * Category list item that also shows the currently selected category's label in a caller-chosen
 * text color.
 */
package nl.valsalin.strandapp.denhaag.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.valsalin.strandapp.denhaag.R;

public class TopCategoryListItem extends ACategoryListItem
{
    public TopCategoryListItem(Context context) {
        super(context);
    }

    public TopCategoryListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopCategoryListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Looks up the label by id among this view's descendants on each call, so the inflated layout
     * must contain that id.
     */
    public void setSelectedCategoryData(String categoryText, int textColor)
    {
        TextView selectedCategoryTypeTextView = ButterKnife.findById(this, R.id.category_list_selected_category_type_text_view);
        selectedCategoryTypeTextView.setText(categoryText);
        selectedCategoryTypeTextView.setTextColor(textColor);
    }
}

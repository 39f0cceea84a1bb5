/*
 * A category list row that shows a LandmarkCategory's icon and title and tracks whether it is
 * selected. setCategory stores the category and fills in the icon and title views; select and
 * unselect switch the toggle image and the flag together, so the flag always matches the icon that
 * is shown.
 */
package nl.valsalin.strandapp.denhaag.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.valsalin.strandapp.denhaag.R;
import nl.valsalin.strandapp.denhaag.model.enums.LandmarkCategory;

public class RegularCategoryListItem extends ACategoryListItem {

    private LandmarkCategory category;
    /**
     * Starts false and changes only through select and unselect.
     */
    private boolean           isSelectedCategory = false;

    public RegularCategoryListItem(Context context) {
        super(context);
    }

    public RegularCategoryListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RegularCategoryListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void select() {
        ((ImageView) ButterKnife.findById(this, R.id.category_list_category_toggle_icon)).setImageResource(R.drawable.toggle_active);
        isSelectedCategory = true;
    }

    public void unselect() {
        ((ImageView) ButterKnife.findById(this, R.id.category_list_category_toggle_icon)).setImageResource(R.drawable.toggle);
        isSelectedCategory = false;
    }

    /**
     * Expects the row's icon and title views to exist already, since both are looked up by id and
     * used directly.
     */
    public void setCategory(LandmarkCategory category) {
        this.category = category;

        ImageView categoryIcon = ButterKnife.findById(this, R.id.category_list_category_icon);
        categoryIcon.setImageResource(category.getIcon());

        TextView categoryTitle = ButterKnife.findById(this, R.id.category_list_category_type_text_view);
        categoryTitle.setText(category.getTitle(getContext()));
    }

    /**
     * Returns null until setCategory has been called.
     */
    public LandmarkCategory getCategory() {
        return category;
    }

    public boolean isSelectedCategory() {
        return isSelectedCategory;
    }
}

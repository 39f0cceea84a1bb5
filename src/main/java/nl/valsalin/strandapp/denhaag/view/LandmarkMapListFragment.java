/*
 * Shows a map beside a category list and a landmark list, all filtered by one set of landmark
 * categories kept as a single combined int in the fragment's arguments. On start, and whenever a
 * SupportedCategoriesChangedEvent arrives, that int is decoded and passed to the map adapter and
 * both lists, and a PageHasNewTitleEvent carries the matching title. The button inside the list
 * container asks for the full landmark list to open as an overlay with the same categories.
 */
package nl.valsalin.strandapp.denhaag.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import java.util.List;

import nl.valsalin.strandapp.denhaag.Constant;
import nl.valsalin.strandapp.denhaag.R;
import nl.valsalin.strandapp.denhaag.event.PageHasNewTitleEvent;
import nl.valsalin.strandapp.denhaag.event.RequestOpenFragmentEvent;
import nl.valsalin.strandapp.denhaag.event.SupportedCategoriesChangedEvent;
import nl.valsalin.strandapp.denhaag.model.enums.FragmentDisplayType;
import nl.valsalin.strandapp.denhaag.model.enums.LandmarkCategory;
import nl.valsalin.strandapp.denhaag.view.component.CategoryList;
import nl.valsalin.strandapp.denhaag.view.component.LandmarkList;
import nl.valsalin.strandapp.denhaag.view.component.ShadowContainer;

public class LandmarkMapListFragment extends MapSelectionFragment implements View.OnClickListener {

    @Bind(R.id.landmark_map_list_category_list)
    CategoryList categoryList;
    @Bind(R.id.landmark_map_list_actual_list)
    LandmarkList landmarkList;
    @Bind(R.id.landmark_map_list_list_container)
    ShadowContainer landmarkListContainer;
    private Button evenMoreLocationsButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_landmark_map_list, container, false);
        // Binding has to come first, because the lines below use categoryList and
        // landmarkListContainer.
        ButterKnife.bind(this, view);
        // Creates mapSelectionAdapter, which updateSupportedCategories uses once onStart runs.
        super.onCreateViewMapInit(view, savedInstanceState);
        categoryList.onCreateViewInit();
        evenMoreLocationsButton = (Button) landmarkListContainer.findViewById(R.id.more_button_expand);
        evenMoreLocationsButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        updateSupportedCategories();
    }

    private void updateSupportedCategories() {
        // A missing key reads as 0 from getInt and is passed on to extractCategories unchanged.
        int categoriesCombined = getArguments().getInt(Constant.CATEGORIES_COMBINED);
        List<LandmarkCategory> categories = LandmarkCategory.extractCategories(categoriesCombined);
        mapSelectionAdapter.setSupportedCategories(categories);
        categoryList.updateSupportedCategories(categories);
        landmarkList.updateSupportedCategories(categories);
        // The title is built from the same stored categories, so it is posted only after they are
        // applied.
        EventBus.getDefault().post(new PageHasNewTitleEvent(this, getTitle()));
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(SupportedCategoriesChangedEvent event) {
        int categoriesCombined = LandmarkCategory.combineCategories(event.getSupportedCategories());
        // Writing the new set back into the arguments makes it the value that onStart reads again,
        // so a later restart keeps the changed categories instead of the original ones.
        getArguments().putInt(Constant.CATEGORIES_COMBINED, categoriesCombined);
        updateSupportedCategories();
    }

    @Override
    public String getTitle() {
        String title;
        // Without an attached activity there is no context for the plural title, so an empty
        // string is returned.
        if (getActivity() != null) {
            int categoriesCombined = getArguments().getInt(Constant.CATEGORIES_COMBINED);
            List<LandmarkCategory> categories = LandmarkCategory.extractCategories(categoriesCombined);
            title = LandmarkCategory.createPluralTitle(getActivity(), categories);
        } else {
            title = "";
        }
        return title;
    }

    @Override
    public void onClick(View view) {
        if (view instanceof Button) {
            // The categories come from the landmark list, which updateSupportedCategories fills
            // from the same value as the arguments.
            List<LandmarkCategory> supportedCategories = landmarkList.getSupportedCategories();
            Bundle bundle = new Bundle();
            bundle.putInt(Constant.CATEGORIES_COMBINED, LandmarkCategory.combineCategories(supportedCategories));
            // false makes OverlayFragment put the list in its container without a scroll view.
            bundle.putBoolean(Constant.USE_SCROLLVIEW, false);
            RequestOpenFragmentEvent request = new RequestOpenFragmentEvent(R.layout.fragment_landmark_list, bundle, FragmentDisplayType.OVERLAY);
            EventBus.getDefault().post(request);
        }
    }
}

package nl.valsalin.strandapp.denhaag.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import nl.valsalin.strandapp.denhaag.R;
import nl.valsalin.strandapp.denhaag.model.Landmark;
import nl.valsalin.strandapp.denhaag.model.Region;
import nl.valsalin.strandapp.denhaag.model.RegionLandmarks;
import nl.valsalin.strandapp.denhaag.model.listitem.AListItem;
import nl.valsalin.strandapp.denhaag.model.listitem.LandmarkListItem;
import nl.valsalin.strandapp.denhaag.model.listitem.LandmarkRegionHeaderListItem;
import nl.valsalin.strandapp.denhaag.view.component.viewholder.LandmarkEmptyListItemViewHolder;
import nl.valsalin.strandapp.denhaag.view.component.viewholder.LandmarkListItemViewHolder;
import nl.valsalin.strandapp.denhaag.view.component.viewholder.LandmarkRegionHeaderListItemViewHolder;

/**
 * Adapter for the RecyclerView that shows a list of Landmark objects.
 *
 */
public class LandmarkListRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private RecyclerView recyclerView;
	private boolean showAndSortByRegion;
	private List<AListItem> items;

	/**
	 * These ids link getItemViewType to onCreateViewHolder and must stay distinct.
	 */
	private static final int EMPTY_CELL_VIEW_TYPE = 0;
	private static final int REGULAR_CELL_VIEW_TYPE = 1;
	private static final int REGION_HEADER_CELL_VIEW_TYPE = 2;

	/**
	 * Instantiate the adapter to handle a new RecyclerView.
	 * @param recyclerView The RecyclerView this adapter attaches itself to.
	 * @param showAndSortByRegion Whether landmarks are grouped by region with region headers.
	 */
	public LandmarkListRecyclerViewAdapter(RecyclerView recyclerView, boolean showAndSortByRegion) {
		this.recyclerView = recyclerView;
		this.showAndSortByRegion = showAndSortByRegion;
		this.items = new ArrayList<>();
		// The adapter installs its own vertical layout manager and attaches itself, so callers
		// only construct it.
		this.recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.VERTICAL, false));
		this.recyclerView.setAdapter(this);
	}

	/**
	 * Connect a list of landmarks to the adapter.
	 * @param allLandmarks The landmarks to show.
	 * @param allRegions The regions used to group the landmarks.
	 */
	public void setLandmarks(@Nullable List<Landmark> allLandmarks, @Nullable List<Region> allRegions) {
		// When not grouping, regions are passed as null. Every landmark then resolves to a null
		// region and all of them fall into one group in input order.
		List<RegionLandmarks> regionLandmarksList = sortLandmarksByRegion(allLandmarks, !showAndSortByRegion ? null : allRegions);
		items = new ArrayList<>();
		for(RegionLandmarks regionLandmarks : regionLandmarksList) {
			// A header is added only when grouping and there is more than one group. The group
			// must also have a region and landmarks. If all landmarks share one region, no header
			// appears, and the group without a region never gets one.
			if(showAndSortByRegion && regionLandmarksList.size() > 1 && regionLandmarks.getRegion() != null && regionLandmarks.hasLandmarks()) {
				items.add(new LandmarkRegionHeaderListItem(regionLandmarks.getRegion()));
			}
			for (Landmark landmark : regionLandmarks.getLandmarks()) {
				items.add(new LandmarkListItem(landmark));
			}
		}
		this.notifyDataSetChanged();
	}

	public AListItem getItemAtIndex(int index) {
		// Out-of-range indexes yield null, which is what marks the empty cell.
		return (items != null && index >= 0 && index < items.size() ? items.get(index) : null);
	}

	@Override
	public int getItemViewType(int position) {
		AListItem item = getItemAtIndex(position);
		if(item instanceof LandmarkRegionHeaderListItem) {
			return REGION_HEADER_CELL_VIEW_TYPE;
		} else if(item instanceof LandmarkListItem) {
			return REGULAR_CELL_VIEW_TYPE;
		} else if(item == null) {
			// Contents are empty. Show an empty cell.
			return EMPTY_CELL_VIEW_TYPE;
		} else {
			// Any other item subtype is a programming error, so it fails loudly rather than
			// showing a wrong cell.
			throw new IllegalArgumentException("Unknown landmark list item type at position " + position + ": " + item);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		Context context = recyclerView.getContext();
		RecyclerView.ViewHolder holder = null;
		switch(viewType) {
			case REGION_HEADER_CELL_VIEW_TYPE: {
				View regionHeaderItemView = LayoutInflater.from(context).inflate(R.layout.landmark_region_header_list_item, parent, false);
				holder = new LandmarkRegionHeaderListItemViewHolder(regionHeaderItemView);
				break;
			}
			case REGULAR_CELL_VIEW_TYPE: {
				View viewPointItemView = LayoutInflater.from(context).inflate(R.layout.landmark_list_item, parent, false);
				holder = new LandmarkListItemViewHolder(viewPointItemView);
				break;
			}
			case EMPTY_CELL_VIEW_TYPE: {
				View emptyItemView = LayoutInflater.from(context).inflate(R.layout.landmark_list_item_empty, parent, false);
				holder = new LandmarkEmptyListItemViewHolder(emptyItemView);
				break;
			}
			default:
				throw new IllegalArgumentException("Unknown landmark list item view type: " + viewType);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		final AListItem item = getItemAtIndex(position);
		if(holder instanceof LandmarkRegionHeaderListItemViewHolder && item instanceof LandmarkRegionHeaderListItem) {
			// We're updating the contents of a LandmarkRegionHeaderListItemViewHolder.
			final Region region = ((LandmarkRegionHeaderListItem)item).getRegion();
			((LandmarkRegionHeaderListItemViewHolder)holder).update(region);
		} else if(holder instanceof LandmarkListItemViewHolder && item instanceof LandmarkListItem) {
			// We're updating the contents of a LandmarkListItemViewHolder.
			final Landmark landmark = ((LandmarkListItem)item).getLandmark();
			((LandmarkListItemViewHolder)holder).update(landmark);
		} else if(holder instanceof LandmarkEmptyListItemViewHolder && item == null) {
			// The empty cell has nothing to bind.
		} else {
			// A holder that does not match its item is only logged and left showing its old
			// contents.
			Log.w(getClass().getSimpleName(), "Found a viewholder that did not match the provided list item. Holder=" + holder + ", item=" + item);
		}
	}

	@Override
	public int getItemCount() {
		// An empty list still reports one row. getItemAtIndex(0) then returns null, which maps to
		// the empty cell type.
		return (items != null && items.size() > 0 ? items.size() : 1);
	}

	/**
	 * Sort the provided list of landmarks by their associated Region.
	 * Landmarks that do not have a Region association will be combined into a 
	 * RegionLandmarks object that has a null setting for Region.
	 * All other landmarks are grouped per Region they're associated with in their own RegionLandmarks object.
	 * @param allLandmarks The landmarks to group.
	 * @param allRegions The regions to look up, or null to put all landmarks in one group.
	 * @return A list with 1 RegionLandmarks for each unique Region.
	 */
	private List<RegionLandmarks> sortLandmarksByRegion(@Nullable List<Landmark> allLandmarks, @Nullable List<Region> allRegions) {
		List<RegionLandmarks> result = new ArrayList<>();

		if(allLandmarks != null) {
			for(Landmark landmark : allLandmarks) {
				// An unknown regionId resolves to null, so the landmark joins the group without a
				// region.
				Region region = getRegionWithId(allRegions, landmark.getRegionId());
				// Groups keep the order in which their region first appears, except the group
				// without a region, which has no header and so goes first, above every header.
				// Each lookup is a linear scan over the groups built so far.
				RegionLandmarks regionLandmarks = getRegionLandmarksByRegion(result, region);
				if(regionLandmarks == null) {
					regionLandmarks = new RegionLandmarks(region);
					result.add(region == null ? 0 : result.size(), regionLandmarks);
				}
				regionLandmarks.addLandmark(landmark);
			}
		}

		return result;
	}

	/**
	 * Return a Region object from the provided list with matching regionId.
	 * @param allRegions The regions to search, may be null.
	 * @param regionId The id to look for.
	 * @return The Region instance with matching id in the provided list. Null if no such item exists.
	 */
	private Region getRegionWithId(List<Region> allRegions, int regionId) {
		if(allRegions != null) {
			for (Region region : allRegions) {
				// Null entries are skipped. With duplicate ids the first region in the list wins.
				if (region != null && region.getId() == regionId) {
					return region;
				}
			}
		}
		return null;
	}

	/**
	 * Iterate the provided list of RegionLandmarks instances in search for the object
	 * that has a setting for region that matches the provided region.
	 * @param allLandmarks The RegionLandmarks instances to search.
	 * @param region The region to match, may be null.
	 * @return A matching RegionLandmarks instance containing all Landmark objects associated with the given region.
	 * Null if no such RegionLandmarks instance exists in the provided list.
	 */
	private RegionLandmarks getRegionLandmarksByRegion(List<RegionLandmarks> allLandmarks, Region region) {
		for(RegionLandmarks regionLandmarks : allLandmarks) {
			// A null region only matches the group without a region. Any other region is matched
			// with equals.
			if((regionLandmarks.getRegion() == null && region == null) ||
					(regionLandmarks.getRegion() != null && regionLandmarks.getRegion().equals(region))) {
				return regionLandmarks;
			}
		}
		return null;
	}
}

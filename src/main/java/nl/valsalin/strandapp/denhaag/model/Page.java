/*
 * Describes a content page by id, title, display order, file path and owning region, with Gson
 * mapping region_id to regionId. Two pages are equal when their ids match. They sort by order,
 * then by title, then by id. The static all() only triggers a fetch on PageService's shared
 * instance and returns nothing itself.
 */
package nl.valsalin.strandapp.denhaag.model;

import com.google.gson.annotations.SerializedName;

import nl.valsalin.strandapp.denhaag.service.PageService;

public class Page implements Comparable<Page> {
    private int id;

    private String title;

    private int order;

    private String filepath;

    @SerializedName("region_id")
    private int regionId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public int getRegionId() {
        return regionId;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public static void all() {
        PageService.getInstance().fetchPages();
    }

    @Override
    public boolean equals(Object other) {
        // Only the id counts, so two pages with different titles or orders but the same id are
        // equal.
        return (other instanceof Page)
                && (this.getId() == ((Page) other).getId());
    }

    @Override
    public String toString() {
        return "Page: id=" + id + ", title=" + title + ", order=" + order + ", filepath=" + filepath;
    }

    @Override
    public Page clone() {
        // Copies each of the five fields; the String fields are shared, which is harmless because
        // strings are immutable.
        Page result = new Page();
        result.setId(id);
        result.setTitle(title);
        result.setOrder(order);
        result.setFilepath(filepath);
        result.setRegionId(regionId);

        return result;
    }

    @Override
    public int compareTo(Page other) {
        // A negative difference puts this page first; for example, order 2 against order 5 gives
        // -3.
        int result = this.getOrder() - other.getOrder();
        if (result == 0) {
            // The title breaks ties only when both titles are present. If either is null, the id
            // difference decides; for example, order 1 for both, one title null, ids 7 and 4 gives
            // 3, so this page sorts after.
            if (this.getTitle() != null && other.getTitle() != null) {
                result = this.getTitle().compareTo(other.getTitle());
            } else {
                result = this.getId() - other.getId();
            }
        }

        return result;
    }
}

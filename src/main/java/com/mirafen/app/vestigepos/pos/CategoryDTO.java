/*
 * A plain bean whose natural order is its name, so a list of categories can be put in name order.
 */
package com.mirafen.app.vestigepos.pos;

/**
 * Item category (id and name); sorts by name, ignoring case.
 */
public class CategoryDTO implements Comparable<CategoryDTO> {

    private String catId;

    private String catName;

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    @Override
    public int compareTo(CategoryDTO o) {
        // Ids play no part: "Fruits" and "fruits" compare as equal.
        return catName.compareToIgnoreCase(o.catName);
    }
}

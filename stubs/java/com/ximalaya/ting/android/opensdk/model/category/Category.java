// Stand-in for the maker's open SDK model: a content category.
package com.ximalaya.ting.android.opensdk.model.category;

public class Category {
    private String categoryName;

    public String getCategoryName() {
        return categoryName;
    }
}

/*
 * Holds one category with its list of subcategories, each carrying its own category id and a
 * selection flag. Getters and setters copy nothing: setSubCategoryList stores the caller's list
 * reference and getSubCategoryList returns that same list, so changes through either are shared.
 */
package com.rensalor.ephg.models;

import java.util.List;

public class CategoryAndSubCategoryModel {

    private String categoryID;
    private String categoryName;
    /**
     * Null until setSubCategoryList is called.
     */
    private List<SubCategory> subCategoryList;

    public String getCategoryID() {
        return categoryID;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public List<SubCategory> getSubCategoryList() {
        return subCategoryList;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setSubCategoryList(List<SubCategory> subCategoryList) {
        this.subCategoryList = subCategoryList;
    }

    /**
     * A non-static inner class, so every instance needs an enclosing CategoryAndSubCategoryModel,
     * created as outer.new SubCategory().
     */
    public class SubCategory {

        private String subCategoryID;
        /**
         * Kept apart from the outer categoryID; nothing here keeps the two in step.
         */
        private String categoryID;
        private String subCategoryName;
        /**
         * False by default until setSelected is called.
         */
        private boolean isSelected;

        public String getCategoryID() {
            return categoryID;
        }

        public String getSubCategoryID() {
            return subCategoryID;
        }

        public String getSubCategoryName() {
            return subCategoryName;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setCategoryID(String categoryID) {
            this.categoryID = categoryID;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public void setSubCategoryID(String subCategoryID) {
            this.subCategoryID = subCategoryID;
        }

        public void setSubCategoryName(String subCategoryName) {
            this.subCategoryName = subCategoryName;
        }
    }
}

/*
 * Holds a list of DataBean entries in Data and, unlike the course list beans, has no record count.
 * Each entry has a title, an image URL, a numeric TargetType with its TargetTypeText, and two
 * destination fields, CourseId and OuterUrl. Entries also carry an order number, created and
 * modified fields, a deleted flag, and course type, state, price, collection and purchase values.
 * Nothing here chooses between the destinations, sorts by OrderNum or filters deleted entries;
 * every member is a plain accessor.
 */
package com.alroto.maintenanceengineer.bean;

import com.alroto.base.baseInterface.BaseBean;

import java.util.List;

/**
 * @desc 新焦点列表
 */

public class HomeAdListBean extends BaseBean {

    /**
     * Null until setData is called; getData returns that same list object, so changes through the
     * returned list show up here.
     */
    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * Static nested, so entries can be created without an outer HomeAdListBean; it does not extend
     * BaseBean.
     */
    public static class DataBean {

        private String Id;
        private String Title;
        private String ImageUrl;
        /**
         * TargetType and TargetTypeText are stored separately and no setter keeps them in step; an
         * unset TargetType reads 0.
         */
        private int TargetType;
        private String TargetTypeText;
        /**
         * CourseId and OuterUrl are both present on every entry and either may be null; which one
         * applies is not decided in this class.
         */
        private String CourseId;
        private String OuterUrl;
        private String Descr;
        /**
         * OrderNum is only stored: Data keeps whatever order it was given, and no method here
         * sorts by this field.
         */
        private int OrderNum;
        private String CreatedBy;
        private String CreatedTime;
        private String LastModifiedBy;
        private String LastModifiedTime;
        /**
         * IsDeleted defaults to false, so an entry whose flag was never set counts as not deleted,
         * and getData still returns entries whose flag is true.
         */
        private boolean IsDeleted;


        private int CourseType;
        private String CourseTypeText;

        /**
         * CourseState and CourseStateText, like CourseType and CourseTypeText, pair a code with
         * its text, and neither setter changes its partner.
         */
        private int CourseState;
        private String CourseStateText;
        /**
         * Price is a String, matching CollectListBean and CourseListBean but not the float in
         * CourseDetailBean, so comparing or summing prices requires a parse first.
         */
        private String Price;

        /**
         * IsCollection and IsPurchased start false, so an entry without them reads as neither
         * collected nor purchased; their getters are isIsCollection and isIsPurchased.
         */
        private boolean IsCollection;

        private boolean IsPurchased;

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public void setImageUrl(String ImageUrl) {
            this.ImageUrl = ImageUrl;
        }

        public int getTargetType() {
            return TargetType;
        }

        public void setTargetType(int TargetType) {
            this.TargetType = TargetType;
        }

        public String getTargetTypeText() {
            return TargetTypeText;
        }

        public void setTargetTypeText(String TargetTypeText) {
            this.TargetTypeText = TargetTypeText;
        }

        public String getCourseId() {
            return CourseId;
        }

        public void setCourseId(String CourseId) {
            this.CourseId = CourseId;
        }

        public String getOuterUrl() {
            return OuterUrl;
        }

        public void setOuterUrl(String OuterUrl) {
            this.OuterUrl = OuterUrl;
        }

        public String getDescr() {
            return Descr;
        }

        public void setDescr(String Descr) {
            this.Descr = Descr;
        }

        public int getOrderNum() {
            return OrderNum;
        }

        public void setOrderNum(int OrderNum) {
            this.OrderNum = OrderNum;
        }

        public String getCreatedBy() {
            return CreatedBy;
        }

        public void setCreatedBy(String CreatedBy) {
            this.CreatedBy = CreatedBy;
        }

        public String getCreatedTime() {
            return CreatedTime;
        }

        public void setCreatedTime(String CreatedTime) {
            this.CreatedTime = CreatedTime;
        }

        public String getLastModifiedBy() {
            return LastModifiedBy;
        }

        public void setLastModifiedBy(String LastModifiedBy) {
            this.LastModifiedBy = LastModifiedBy;
        }

        public String getLastModifiedTime() {
            return LastModifiedTime;
        }

        public void setLastModifiedTime(String LastModifiedTime) {
            this.LastModifiedTime = LastModifiedTime;
        }

        public boolean isIsDeleted() {
            return IsDeleted;
        }

        public void setIsDeleted(boolean IsDeleted) {
            this.IsDeleted = IsDeleted;
        }

        public int getCourseType() {
            return CourseType;
        }

        public void setCourseType(int CourseType) {
            this.CourseType = CourseType;
        }

        public String getCourseTypeText() {
            return CourseTypeText;
        }

        public void setCourseTypeText(String CourseTypeText) {
            this.CourseTypeText = CourseTypeText;
        }

        public int getCourseState() {
            return CourseState;
        }

        public void setCourseState(int CourseState) {
            this.CourseState = CourseState;
        }

        public String getCourseStateText() {
            return CourseStateText;
        }

        public void setCourseStateText(String CourseStateText) {
            this.CourseStateText = CourseStateText;
        }

        public boolean isIsCollection() {
            return IsCollection;
        }

        public void setIsCollection(boolean collection) {
            IsCollection = collection;
        }

        public boolean isIsPurchased() {
            return IsPurchased;
        }

        public void setIsPurchased(boolean purchased) {
            IsPurchased = purchased;
        }

        public String getPrice() {
            return Price;
        }

        public void setPrice(String price) {
            Price = price;
        }
    }
}

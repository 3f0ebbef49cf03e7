/*
 * Holds a record count, a page count and a list of course entries, each with display text,
 * authoring fields, a subscription flag and a price. Accessors store and return values unchanged
 * with no checks or derived values, and the list is kept by reference. Unlike OrderBean it has no
 * page index or page size, so which page the list represents is not recorded here.
 */
package com.alroto.maintenanceengineer.bean;

import com.alroto.base.baseInterface.BaseBean;

import java.util.List;

public class SpecialCourseListBean extends BaseBean {

    /**
     * Both counters are set directly; PagesCount is never computed from RecordsCount.
     */
    private int RecordsCount;
    private int PagesCount;
    private List<DataBean> Data;

    public void setRecordsCount(int recordsCount) {
        RecordsCount = recordsCount;
    }

    public int getRecordsCount() {
        return RecordsCount;
    }

    public void setPagesCount(int pagesCount) {
        PagesCount = pagesCount;
    }

    public int getPagesCount() {
        return PagesCount;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * One course entry; IsSubscribe is declared ahead of the other fields, but field order has no
     * effect on the accessors.
     */
    public static class DataBean {
        private boolean IsSubscribe;

        /**
         * Named isIsSubscribe because the boolean getter puts is before the field name; the
         * setter's lower-case parameter keeps its bare assignment aimed at the field.
         */
        public boolean isIsSubscribe() {
            return IsSubscribe;
        }

        public void setIsSubscribe(boolean isSubscribe) {
            IsSubscribe = isSubscribe;
        }

        private String Id;
        private String Name;
        private String Poster;
        private String Description;
        private String Effect;
        private String SuitPeople;
        /**
         * Free text kept beside the IsSubscribe flag; nothing keeps the two consistent.
         */
        private String SubscribeInfo;
        /**
         * A stored count, not derived from any list in this bean.
         */
        private int CourseCount;
        /**
         * Authoring fields use CreateId and LastModifyId naming, not the CreatedBy and
         * LastModifiedBy names of the order beans.
         */
        private String CreateId;
        private String CreateTime;
        private String LastModifyId;
        private String LastModifyTime;
        /**
         * Held as a float, so a value like 0.1 is stored only approximately, and this class does
         * no rounding.
         */
        private float Price;
        private String UpdateCycleDesc;

        public float getPrice() {
            return Price;
        }

        public void setPrice(float price) {
            Price = price;
        }

        public String getCreateId() {
            return CreateId;
        }

        public void setCreateId(String createId) {
            CreateId = createId;
        }

        public String getLastModifyId() {
            return LastModifyId;
        }

        public void setLastModifyId(String lastModifyId) {
            LastModifyId = lastModifyId;
        }

        public String getLastModifyTime() {
            return LastModifyTime;
        }

        public void setLastModifyTime(String lastModifyTime) {
            LastModifyTime = lastModifyTime;
        }

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getPoster() {
            return Poster;
        }

        public void setPoster(String Poster) {
            this.Poster = Poster;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String Description) {
            this.Description = Description;
        }

        public String getEffect() {
            return Effect;
        }

        public void setEffect(String Effect) {
            this.Effect = Effect;
        }

        public String getSuitPeople() {
            return SuitPeople;
        }

        public void setSuitPeople(String SuitPeople) {
            this.SuitPeople = SuitPeople;
        }

        public String getSubscribeInfo() {
            return SubscribeInfo;
        }

        public void setSubscribeInfo(String SubscribeInfo) {
            this.SubscribeInfo = SubscribeInfo;
        }

        public int getCourseCount() {
            return CourseCount;
        }

        public void setCourseCount(int CourseCount) {
            this.CourseCount = CourseCount;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public void setUpdateCycleDesc(String updateCycleDesc) {
            UpdateCycleDesc = updateCycleDesc;
        }

        public String getUpdateCycleDesc() {
            return UpdateCycleDesc;
        }
    }
}

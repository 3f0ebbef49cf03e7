/*
 * Holds one page of order records: the outer object carries paging counters and a list of DataBean
 * entries, and each entry pairs one OrderInfoBean header with a list of ProductListBean lines.
 * Every member is a private field behind a getter and setter that store and return the value
 * unchanged, with no validation, derivation or cross-checking between fields. Lists are kept by
 * reference, so a caller that changes the list returned by getData or getProductList changes the
 * bean's own contents. Object and list fields stay null and numeric fields stay zero until a
 * setter runs.
 */
package com.alroto.maintenanceengineer.bean;

import com.alroto.base.baseInterface.BaseBean;

import java.util.List;

/**
 * The paging counters are independent ints and none is computed from another; with a page size of
 * 10 and 25 records, PagesCount holds whatever was set, not 3.
 */
public class OrderBean extends BaseBean {

    /**
     * Stored exactly as set; nothing here fixes whether page numbering starts at zero or one.
     */
    private int PageIndex;
    private int PageSize;
    private int RecordsCount;
    private int PagesCount;
    /**
     * Null until setData is called, so code iterating the page must check for null first.
     */
    private List<DataBean> Data;

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int PageIndex) {
        this.PageIndex = PageIndex;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int PageSize) {
        this.PageSize = PageSize;
    }

    public int getRecordsCount() {
        return RecordsCount;
    }

    public void setRecordsCount(int RecordsCount) {
        this.RecordsCount = RecordsCount;
    }

    public int getPagesCount() {
        return PagesCount;
    }

    public void setPagesCount(int PagesCount) {
        this.PagesCount = PagesCount;
    }

    public List<DataBean> getData() {
        return Data;
    }

    /**
     * Keeps the caller's list instance, not a copy, so later changes to that list show through
     * getData.
     */
    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * One entry of the page, grouping an order header with its product lines; the two parts are
     * set separately and nothing checks that they belong together.
     */
    public static class DataBean {

        private OrderInfoBean OrderInfo;
        /**
         * May be null or empty regardless of OrderInfo; no line count is stored anywhere to
         * compare it against.
         */
        private List<ProductListBean> ProductList;

        public OrderInfoBean getOrderInfo() {
            return OrderInfo;
        }

        public void setOrderInfo(OrderInfoBean OrderInfo) {
            this.OrderInfo = OrderInfo;
        }

        public List<ProductListBean> getProductList() {
            return ProductList;
        }

        public void setProductList(List<ProductListBean> ProductList) {
            this.ProductList = ProductList;
        }

        /**
         * Order header whose status, pay status and pay method are int codes, each with a separate
         * String alias field; no code here maps a code to its alias, so setting one leaves the
         * other as it was.
         */
        public static class OrderInfoBean {

            private String ID;
            private String OrderNo;
            private String UserID;
            /**
             * Order status and pay status are separate codes, and changing one never updates the
             * other.
             */
            private int OrderStatus;
            private int OrderPayStatus;
            private String PayNo;
            private int PayMethod;
            /**
             * Amounts are kept as Strings, so any arithmetic or comparison needs parsing first,
             * and whatever formatting was received is kept as is.
             */
            private String OrderMoney;
            private String PayMoney;
            /**
             * Times here are plain Strings with no parsing or format check.
             */
            private String OrderPayTime;
            private String TradeNo;
            private String Remark;
            /**
             * Because the expiry time is a String, checking it against the current time needs the
             * caller to parse it.
             */
            private String OrderExpireTime;
            private String CreatedTime;
            private String CreatedBy;
            private String LastModifiedTime;
            private String LastModifiedBy;
            /**
             * Read through isIsDeleted, since the boolean getter name is formed by putting is
             * before the field name.
             */
            private boolean IsDeleted;
            private String OrderStatusAlias;
            private int OrderType;

            public String getOrderStatusAlias() {
                return OrderStatusAlias;
            }

            /**
             * The parameter differs from the field only in case, so the bare assignment targets
             * the field; renaming the parameter to OrderStatusAlias would turn this into a
             * self-assignment that leaves the field null.
             */
            public void setOrderStatusAlias(String orderStatusAlias) {
                OrderStatusAlias = orderStatusAlias;
            }

            public String getOrderPayStatusAlias() {
                return OrderPayStatusAlias;
            }

            public void setOrderPayStatusAlias(String orderPayStatusAlias) {
                OrderPayStatusAlias = orderPayStatusAlias;
            }

            public String getPayMethodAlias() {
                return PayMethodAlias;
            }

            public void setPayMethodAlias(String payMethodAlias) {
                PayMethodAlias = payMethodAlias;
            }

            /**
             * Declared after the accessors that use them; Java resolves fields anywhere in the
             * class body, so this order has no effect.
             */
            private String OrderPayStatusAlias;
            private String PayMethodAlias;
            public String getID() {
                return ID;
            }

            public void setID(String ID) {
                this.ID = ID;
            }

            public String getOrderNo() {
                return OrderNo;
            }

            public void setOrderNo(String OrderNo) {
                this.OrderNo = OrderNo;
            }

            public String getUserID() {
                return UserID;
            }

            public void setUserID(String UserID) {
                this.UserID = UserID;
            }

            public int getOrderStatus() {
                return OrderStatus;
            }

            public void setOrderStatus(int OrderStatus) {
                this.OrderStatus = OrderStatus;
            }

            public int getOrderPayStatus() {
                return OrderPayStatus;
            }

            public void setOrderPayStatus(int OrderPayStatus) {
                this.OrderPayStatus = OrderPayStatus;
            }

            public String getPayNo() {
                return PayNo;
            }

            public void setPayNo(String PayNo) {
                this.PayNo = PayNo;
            }

            public int getPayMethod() {
                return PayMethod;
            }

            public void setPayMethod(int PayMethod) {
                this.PayMethod = PayMethod;
            }

            public String getOrderMoney() {
                return OrderMoney;
            }

            public void setOrderMoney(String OrderMoney) {
                this.OrderMoney = OrderMoney;
            }

            public String getPayMoney() {
                return PayMoney;
            }

            public void setPayMoney(String PayMoney) {
                this.PayMoney = PayMoney;
            }

            public String getOrderPayTime() {
                return OrderPayTime;
            }

            public void setOrderPayTime(String OrderPayTime) {
                this.OrderPayTime = OrderPayTime;
            }

            public String getTradeNo() {
                return TradeNo;
            }

            public void setTradeNo(String TradeNo) {
                this.TradeNo = TradeNo;
            }

            public String getRemark() {
                return Remark;
            }

            public void setRemark(String Remark) {
                this.Remark = Remark;
            }

            public String getOrderExpireTime() {
                return OrderExpireTime;
            }

            public void setOrderExpireTime(String OrderExpireTime) {
                this.OrderExpireTime = OrderExpireTime;
            }

            public String getCreatedTime() {
                return CreatedTime;
            }

            public void setCreatedTime(String CreatedTime) {
                this.CreatedTime = CreatedTime;
            }

            public String getCreatedBy() {
                return CreatedBy;
            }

            public void setCreatedBy(String CreatedBy) {
                this.CreatedBy = CreatedBy;
            }

            public String getLastModifiedTime() {
                return LastModifiedTime;
            }

            public void setLastModifiedTime(String LastModifiedTime) {
                this.LastModifiedTime = LastModifiedTime;
            }

            public String getLastModifiedBy() {
                return LastModifiedBy;
            }

            public void setLastModifiedBy(String LastModifiedBy) {
                this.LastModifiedBy = LastModifiedBy;
            }

            public boolean isIsDeleted() {
                return IsDeleted;
            }

            public void setIsDeleted(boolean IsDeleted) {
                this.IsDeleted = IsDeleted;
            }

            /**
             * Like the other int codes, OrderType has no checked range, and unlike status and pay
             * method it has no alias field.
             */
            public void setOrderType(int orderType) {
                OrderType = orderType;
            }

            public int getOrderType() {
                return OrderType;
            }
        }

        /**
         * One purchased line within an order; it carries its own OrderNo, which nothing compares
         * with the header's OrderNo, plus flat product and course fields.
         */
        public static class ProductListBean {

            private String ID;
            private String OrderNo;
            private String PID;
            private String PTitle;
            /**
             * Unit price as a double; nothing multiplies it by PNum, so with PPrice 19.9 and PNum
             * 2 getPPrice still returns 19.9 and any line total is left to the caller.
             */
            private double PPrice;
            private int PNum;
            /**
             * Raw text kept as given; this class never parses it.
             */
            private String ProductInfoJson;
            private String CreatedTime;
            private String CreatedBy;
            private String LastModifiedTime;
            private String LastModifiedBy;
            private boolean IsDeleted;
            /**
             * Course display fields sit on each line, so two lines with the same PID each hold
             * their own values.
             */
            private String TeacherName;
            private String Poster;
            private int CourseCategory;
            private String CourseCategoryAlias;
            private int CourseType;
            private String CourseTypeAlias;
            /**
             * Int code with a parallel AuditingAlias string; as with the header codes, the two are
             * set independently.
             */
            private int Auditing;

            public String getAccountId() {
                return AccountId;
            }

            public void setAccountId(String accountId) {
                AccountId = accountId;
            }

            private String AccountId;
            private String AuditingAlias;

            public String getUpdateCycleDesc() {
                return UpdateCycleDesc;
            }

            public void setUpdateCycleDesc(String updateCycleDesc) {
                UpdateCycleDesc = updateCycleDesc;
            }

            private String UpdateCycleDesc;

            public String getTeacherName() {
                return TeacherName;
            }

            public void setTeacherName(String teacherName) {
                TeacherName = teacherName;
            }

            public String getPoster() {
                return Poster;
            }

            public void setPoster(String poster) {
                Poster = poster;
            }

            public int getCourseCategory() {
                return CourseCategory;
            }

            public void setCourseCategory(int courseCategory) {
                CourseCategory = courseCategory;
            }

            public String getCourseCategoryAlias() {
                return CourseCategoryAlias;
            }

            public void setCourseCategoryAlias(String courseCategoryAlias) {
                CourseCategoryAlias = courseCategoryAlias;
            }

            public int getCourseType() {
                return CourseType;
            }

            public void setCourseType(int courseType) {
                CourseType = courseType;
            }

            public String getCourseTypeAlias() {
                return CourseTypeAlias;
            }

            public void setCourseTypeAlias(String courseTypeAlias) {
                CourseTypeAlias = courseTypeAlias;
            }

            public int getAuditing() {
                return Auditing;
            }

            public void setAuditing(int auditing) {
                Auditing = auditing;
            }

            public String getAuditingAlias() {
                return AuditingAlias;
            }

            public void setAuditingAlias(String auditingAlias) {
                AuditingAlias = auditingAlias;
            }

            /**
             * Purchased, course and subscribe counts are stored values, not tallies of any list in
             * this bean; a zero cannot be told apart from a value that was never set.
             */
            public int getPurchasedNum() {
                return PurchasedNum;
            }

            public void setPurchasedNum(int purchasedNum) {
                PurchasedNum = purchasedNum;
            }

            public int getCourseCount() {
                return CourseCount;
            }

            public void setCourseCount(int courseCount) {
                CourseCount = courseCount;
            }

            public int getSubscribeCount() {
                return SubscribeCount;
            }

            public void setSubscribeCount(int subscribeCount) {
                SubscribeCount = subscribeCount;
            }

            private int PurchasedNum;
            private int CourseCount;
            private int SubscribeCount;
            public String getID() {
                return ID;
            }

            public void setID(String ID) {
                this.ID = ID;
            }

            public String getOrderNo() {
                return OrderNo;
            }

            public void setOrderNo(String OrderNo) {
                this.OrderNo = OrderNo;
            }

            public String getPID() {
                return PID;
            }

            public void setPID(String PID) {
                this.PID = PID;
            }

            public String getPTitle() {
                return PTitle;
            }

            public void setPTitle(String PTitle) {
                this.PTitle = PTitle;
            }

            public double getPPrice() {
                return PPrice;
            }

            public void setPPrice(double PPrice) {
                this.PPrice = PPrice;
            }

            public int getPNum() {
                return PNum;
            }

            public void setPNum(int PNum) {
                this.PNum = PNum;
            }

            public String getProductInfoJson() {
                return ProductInfoJson;
            }

            public void setProductInfoJson(String ProductInfoJson) {
                this.ProductInfoJson = ProductInfoJson;
            }

            public String getCreatedTime() {
                return CreatedTime;
            }

            public void setCreatedTime(String CreatedTime) {
                this.CreatedTime = CreatedTime;
            }

            public String getCreatedBy() {
                return CreatedBy;
            }

            public void setCreatedBy(String CreatedBy) {
                this.CreatedBy = CreatedBy;
            }

            public String getLastModifiedTime() {
                return LastModifiedTime;
            }

            public void setLastModifiedTime(String LastModifiedTime) {
                this.LastModifiedTime = LastModifiedTime;
            }

            public String getLastModifiedBy() {
                return LastModifiedBy;
            }

            public void setLastModifiedBy(String LastModifiedBy) {
                this.LastModifiedBy = LastModifiedBy;
            }

            /**
             * Uses the same is-prefixed naming as the header's deleted flag; the header and each
             * line keep their own flags, with nothing linking them.
             */
            public boolean isIsDeleted() {
                return IsDeleted;
            }

            public void setIsDeleted(boolean IsDeleted) {
                this.IsDeleted = IsDeleted;
            }
        }
    }
}

/*
 * Carries one page of special articles. Data holds the articles returned this time, while
 * RecordsCount is a public field holding the total, so it can be set and read without accessors.
 * Each DataBean is one article with its Id, Title, Discr, Content, Poster, CreateTime and
 * CreateName.
 */
package com.alroto.maintenanceengineer.bean;

import com.alroto.base.baseInterface.BaseBean;

import java.util.List;

/**
 * @desc 专题文章列表（免费试读、已订阅专题的文章）
 */

public class FreeSpecialListBean extends BaseBean {

    /**
     * Total number of matching articles, read directly as a field by its callers.
     */
    public int RecordsCount;

    /**
     * Stays null when the answer has no Data key, and getData returns it as it is.
     */
    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * One article of a special. Content is html; CreateTime is "yyyy-MM-dd HH:mm:ss".
     */
    public static class DataBean {
        private String Id;
        private String Title;
        /**
         * Discr and CreateName have getters only; every other article field has both a getter and
         * a setter.
         */
        private String Discr;
        private String Content;
        private String Poster;
        private String CreateTime;
        private String CreateName;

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

        public String getDiscr() {
            return Discr;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public String getPoster() {
            return Poster;
        }

        public void setPoster(String Poster) {
            this.Poster = Poster;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public String getCreateName() {
            return CreateName;
        }

    }
}

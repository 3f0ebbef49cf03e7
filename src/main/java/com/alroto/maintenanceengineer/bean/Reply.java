/*
 * Holds a count and a list of comment entries, each of which may carry a nested list of
 * second-level replies of a simpler type. Nesting stops at two levels because
 * SecondCourseReplyBean has no child list. Every accessor stores or returns its value unchanged,
 * and lists are held by reference. RecordsCount is a separate field that is never compared with
 * the list size, so a count of 40 can sit beside a list of 10 entries.
 */
package com.alroto.maintenanceengineer.bean;

import com.alroto.base.baseInterface.BaseBean;

import java.util.List;

public class Reply extends BaseBean {

    private int RecordsCount;
    private List<DataBean> Data;

    public int getRecordsCount() {
        return RecordsCount;
    }

    public void setRecordsCount(int RecordsCount) {
        this.RecordsCount = RecordsCount;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * Top-level comment; its fields match the nested reply type except that ParentId is typed
     * Object here and String there, and only this level has a child list.
     */
    public static class DataBean {

        private String Id;
        /**
         * Typed Object, so getParentId gives no compile-time type; callers need an instanceof
         * check before casting, because a cast to the wrong type throws ClassCastException, and a
         * null value passes through untouched.
         */
        private Object ParentId;
        private String AuthorId;
        private String CourseId;
        private String Body;
        /**
         * StarNum and IsSetStar are set independently, so changing the flag does not change the
         * count.
         */
        private int StarNum;
        private boolean IsSetStar;
        private String NickName;
        private String CreatedTime;
        private String PhotoPath;
        /**
         * Null until set; an entry without replies may hold either null or an empty list, and
         * callers should handle both.
         */
        private List<SecondCourseReplyBean> SecondCourseReply;

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public Object getParentId() {
            return ParentId;
        }

        public void setParentId(Object ParentId) {
            this.ParentId = ParentId;
        }

        public String getAuthorId() {
            return AuthorId;
        }

        public void setAuthorId(String AuthorId) {
            this.AuthorId = AuthorId;
        }

        public String getCourseId() {
            return CourseId;
        }

        public void setCourseId(String CourseId) {
            this.CourseId = CourseId;
        }

        public String getBody() {
            return Body;
        }

        public void setBody(String Body) {
            this.Body = Body;
        }

        public int getStarNum() {
            return StarNum;
        }

        public void setStarNum(int StarNum) {
            this.StarNum = StarNum;
        }

        public boolean isIsSetStar() {
            return IsSetStar;
        }

        public void setIsSetStar(boolean IsSetStar) {
            this.IsSetStar = IsSetStar;
        }

        public String getNickName() {
            return NickName;
        }

        public void setNickName(String NickName) {
            this.NickName = NickName;
        }

        public String getCreatedTime() {
            return CreatedTime;
        }

        public void setCreatedTime(String CreatedTime) {
            this.CreatedTime = CreatedTime;
        }

        public String getPhotoPath() {
            return PhotoPath;
        }

        public void setPhotoPath(String PhotoPath) {
            this.PhotoPath = PhotoPath;
        }

        public List<SecondCourseReplyBean> getSecondCourseReply() {
            return SecondCourseReply;
        }

        public void setSecondCourseReply(List<SecondCourseReplyBean> SecondCourseReply) {
            this.SecondCourseReply = SecondCourseReply;
        }

        /**
         * Has no child list, so a reply to a second-level reply cannot be held in this structure.
         */
        public static class SecondCourseReplyBean {

            private String Id;
            private String ParentId;
            private String AuthorId;
            private String CourseId;
            private String Body;
            private int StarNum;
            private boolean IsSetStar;
            private String NickName;
            private String CreatedTime;
            private String PhotoPath;

            public String getId() {
                return Id;
            }

            public void setId(String Id) {
                this.Id = Id;
            }

            /**
             * Returns String, unlike the Object-typed getter on the parent level, so code handling
             * both levels cannot treat their getParentId results alike without converting one of
             * them.
             */
            public String getParentId() {
                return ParentId;
            }

            public void setParentId(String ParentId) {
                this.ParentId = ParentId;
            }

            public String getAuthorId() {
                return AuthorId;
            }

            public void setAuthorId(String AuthorId) {
                this.AuthorId = AuthorId;
            }

            public String getCourseId() {
                return CourseId;
            }

            public void setCourseId(String CourseId) {
                this.CourseId = CourseId;
            }

            public String getBody() {
                return Body;
            }

            public void setBody(String Body) {
                this.Body = Body;
            }

            public int getStarNum() {
                return StarNum;
            }

            public void setStarNum(int StarNum) {
                this.StarNum = StarNum;
            }

            /**
             * Follows the same is-prefixed getter naming as the top level.
             */
            public boolean isIsSetStar() {
                return IsSetStar;
            }

            public void setIsSetStar(boolean IsSetStar) {
                this.IsSetStar = IsSetStar;
            }

            public String getNickName() {
                return NickName;
            }

            public void setNickName(String NickName) {
                this.NickName = NickName;
            }

            public String getCreatedTime() {
                return CreatedTime;
            }

            public void setCreatedTime(String CreatedTime) {
                this.CreatedTime = CreatedTime;
            }

            public String getPhotoPath() {
                return PhotoPath;
            }

            public void setPhotoPath(String PhotoPath) {
                this.PhotoPath = PhotoPath;
            }
        }
    }
}

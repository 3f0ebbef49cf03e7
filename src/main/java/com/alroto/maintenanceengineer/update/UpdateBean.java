/*
 * Response body of the update check. It holds a result code and a data part that says whether an
 * update exists, where to download it, its version label and a list of change keywords.
 * UpdateManager reads IsUpdate to decide whether to show the dialog, passes UpAddress to the
 * download, and shows VersionId and each Keyword in that dialog.
 */
package com.alroto.maintenanceengineer.update;

import java.util.List;

public class UpdateBean {

    private int ResultCode;
    private DataEntity Data;

    public int getResultCode() {
        return ResultCode;
    }

    public void setResultCode(int ResultCode) {
        this.ResultCode = ResultCode;
    }

    public DataEntity getData() {
        return Data;
    }

    public void setData(DataEntity Data) {
        this.Data = Data;
    }

    public static class DataEntity {

        /**
         * Only this flag decides whether checkUpdate shows the update dialog; isIsUpdate is its
         * getter.
         */
        private boolean IsUpdate;
        private String UpAddress;
        private String VersionId;
        /**
         * May be null in a response, so checkUpdate checks it before copying the entries.
         */
        private List<UpdateMessageListEntity> UpdateMessageList;

        public boolean isIsUpdate() {
            return IsUpdate;
        }

        public void setIsUpdate(boolean IsUpdate) {
            this.IsUpdate = IsUpdate;
        }

        public String getUpAddress() {
            return UpAddress;
        }

        public void setUpAddress(String UpAddress) {
            this.UpAddress = UpAddress;
        }

        public String getVersionId() {
            return VersionId;
        }

        public void setVersionId(String VersionId) {
            this.VersionId = VersionId;
        }

        public List<UpdateMessageListEntity> getUpdateMessageList() {
            return UpdateMessageList;
        }

        public void setUpdateMessageList(List<UpdateMessageListEntity> UpdateMessageList) {
            this.UpdateMessageList = UpdateMessageList;
        }

        public static class UpdateMessageListEntity {

            private String Keyword;

            public String getKeyword() {
                return Keyword;
            }

            public void setKeyword(String Keyword) {
                this.Keyword = Keyword;
            }
        }
    }
}

/*
 * Holds one answer from the upload API: file size, block size and count, the number of blocks
 * still missing, progress, the token, the next incomplete block and the final URL. UploadAsyncTask
 * copies these into the upload table after each call.
 */
package com.alroto.maintenanceengineer.service;

public class UploadGetParamBean {

    private long FileSize;
    private int BlockSize;
    private int TotalBlocks;
    /**
     * Zero together with a null incomplete entry is read as a finished upload.
     */
    private int IncompleteBlocks;
    private double Progress;
    private String Token;

    public long getFileSize() {
        return FileSize;
    }

    public void setFileSize(long FileSize) {
        this.FileSize = FileSize;
    }

    public int getBlockSize() {
        return BlockSize;
    }

    public void setBlockSize(int BlockSize) {
        this.BlockSize = BlockSize;
    }

    public int getTotalBlocks() {
        return TotalBlocks;
    }

    public void setTotalBlocks(int TotalBlocks) {
        this.TotalBlocks = TotalBlocks;
    }

    public int getIncompleteBlocks() {
        return IncompleteBlocks;
    }

    public void setIncompleteBlocks(int IncompleteBlocks) {
        this.IncompleteBlocks = IncompleteBlocks;
    }

    public double getProgress() {
        return Progress;
    }

    public void setProgress(double Progress) {
        this.Progress = Progress;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }

    public IncompleteBean getIncomplete() {
        return incomplete;
    }

    public void setIncomplete(IncompleteBean incomplete) {
        this.incomplete = incomplete;
    }

    private IncompleteBean incomplete;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {

        return url;
    }

    private String url;

    /**
     * Its blockIndex, start and end become the table's current block index, upload index and end
     * index.
     */
    public static class IncompleteBean {
        private int blockIndex;
        private long start;
        private long end;

        public int getBlockIndex() {
            return blockIndex;
        }

        public void setBlockIndex(int blockIndex) {
            this.blockIndex = blockIndex;
        }

        public long getStart() {
            return start;
        }

        public void setStart(long start) {
            this.start = start;
        }

        public long getEnd() {
            return end;
        }

        public void setEnd(long end) {
            this.end = end;
        }
    }
}

/*
 * Callback through which UploadAsyncTask hands back the shared upload table after a stage
 * completes or a send fails.
 */
package com.alroto.maintenanceengineer.service;

import com.alroto.base.db.UploadTable;

public interface UploadListener {
    void onProgress(UploadTable uploadTable);
}

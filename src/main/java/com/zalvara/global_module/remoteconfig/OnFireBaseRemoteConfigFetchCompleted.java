/*
 * Callback that receives a boolean success flag when a remote-config fetch completes.
 */
package com.zalvara.global_module.remoteconfig;

public interface OnFireBaseRemoteConfigFetchCompleted {
    public void onFetchCompleted(boolean bSuccess);
}

/*
 * Callback that receives either the loaded items or a bare failure signal with no detail.
 */
package com.quadator.vsfootball.net.loaders;

import java.util.List;

public interface LoadResultListener<T> {
    void onSuccess(List<T> result);
    void onError();
}

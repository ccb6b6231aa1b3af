// Stand-in for Simple Facebook (com.sromku:simple-fb, not served): told how a profile request
// went.
package com.sromku.simple.fb.listeners;

import com.sromku.simple.fb.entities.Profile;

public interface OnProfileListener {
    void onThinking();

    void onComplete(Profile response);

    void onException(Throwable throwable);

    void onFail(String reason);
}

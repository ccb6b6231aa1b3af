// Stand-in for the Android-GoogleDirectionLibrary (com.akexorcist:googledirectionlibrary, not
// served): told the result of GoogleDirection.execute on the main thread.
package com.akexorcist.googledirection;

import com.akexorcist.googledirection.model.Direction;

public interface DirectionCallback {
    void onDirectionSuccess(Direction direction, String rawBody);

    void onDirectionFailure(Throwable t);
}

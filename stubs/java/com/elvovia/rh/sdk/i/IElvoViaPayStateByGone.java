// Stand-in for the aggregation host's pay-state callback (not served by any registry).
package com.elvovia.rh.sdk.i;

import com.elvovia.rh.sdk.b.ElvoViaPayParamsBean;

/** How a pay made through the host ended. */
public interface IElvoViaPayStateByGone {
    void getPayResultBySuc(ElvoViaPayParamsBean elvoViaPayParamsBean);

    void getPayResultByFailed(Object o);

    void getPayResultByErrCatch(Exception e);
}

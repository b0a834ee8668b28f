/*
 * Contract for firing a JSON request built from a URL builder and parameters, with results going
 * to a listener.
 */
package com.torvevia.Net;

import java.util.Map;

public interface INetworkUtils {

    void executeJsonRequest(final int method, StringBuilder url,
                            final Map<String, String> params,
                            final NetworkRequestListener requestListener);

}

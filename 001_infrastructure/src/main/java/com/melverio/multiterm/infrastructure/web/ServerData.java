package com.melverio.multiterm.infrastructure.web;

import javax.servlet.http.HttpServletRequest;

/**
 * The address of the web application that serves a request.
 */
public class ServerData {

    private HttpServletRequest _request;

    public ServerData(HttpServletRequest request) {
        _request = request;
    }

    /**
     * Appends the absolute URL of the web application, for example
     * http://host:8080/app; the port is left out when it is the scheme's default.
     */
    public void getFullUrl(StringBuffer buffer) {
        String scheme = _request.getScheme();
        int port = _request.getServerPort();
        buffer.append(scheme).append("://").append(_request.getServerName());
        if (!("http".equals(scheme) && port == 80) && !("https".equals(scheme) && port == 443)) {
            buffer.append(':').append(port);
        }
        buffer.append(_request.getContextPath());
    }
}

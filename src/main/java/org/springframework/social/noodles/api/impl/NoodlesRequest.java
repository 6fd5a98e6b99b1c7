/*
 * Holds a mutable description of a request (path, query parameters, URI template variables, HTTP
 * method and response type) that NoodlesTemplate.request turns into a RestTemplate exchange.
 * generateUri appends the query string built from params to the stored path.
 */
package org.springframework.social.noodles.api.impl;

import java.util.Map;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpMethod;
import org.springframework.social.noodles.util.UrlUtils;

public class NoodlesRequest {

    /**
     * Stays GET until setMethod changes it; reset puts it back to GET.
     */
    private HttpMethod method = HttpMethod.GET;

    private Map<String,String> params;

    private ParameterizedTypeReference<?> type;

    private String uri;

    private Map<String,String> uriVariables;

    public NoodlesRequest() {
        // A new request decodes into a raw Map until setType replaces it, whereas reset leaves the
        // type null.
        this.type = new ParameterizedTypeReference<Map>(){};
    }

    public void setUri(String uri){
        this.setUri(uri,false);
    }

    /**
     * With reset true, params, URI variables, method and type are cleared after the new path is
     * stored; with false they carry over from the previous request.
     */
    public void setUri(String uri,boolean reset){
        this.uri = uri;
        if(reset){
            this.reset();
        }
    }
    public void reset(){
        this.params = null;
        this.uriVariables = null;
        this.method = HttpMethod.GET;
        this.type = null;
    }

    public String getUri() {
        return uri;
    }

    protected void addParams(StringBuilder uri) {
        UrlUtils.addParams(getParams(), uri);
    }

    /**
     * Returns null when no path is set. For example, the path "/jobs?page=1" with UrlUtils
     * producing "q=x" gives "/jobs?page=1&q=x", and the path "/jobs" gives "/jobs?q=x".
     */
    public String generateUri(){
        String uri = this.uri;

        if (uri == null) {
            uri = null;
        } else {
            StringBuilder params = new StringBuilder();
            this.addParams(params);
            // An empty parameter string leaves the path unchanged; otherwise '&' is used if the
            // path already has a query, '?' if not.
            if (params.length() > 0) {
                if (uri.indexOf('?') != -1) {
                    uri += "&" + params;
                } else {
                    uri += "?" + params;
                }
            }

        }
        return uri;
    }

    public ParameterizedTypeReference<?> getType() {
        return type;
    }

    public void setType(ParameterizedTypeReference<?> type) {
        this.type = type;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public void setMethod(HttpMethod method) {
        this.method = method;
    }

    public Map<String, String> getUriVariables() {
        return uriVariables;
    }

    public void setUriVariables(Map<String, String> uriVariables) {
        this.uriVariables = uriVariables;
    }
}

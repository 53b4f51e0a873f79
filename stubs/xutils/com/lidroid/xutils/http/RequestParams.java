// Stand-in for xUtils' RequestParams, written from the app's callers: addQueryStringParameter(name, value) = query-string parameter, addBodyParameter(name, value) = form field, a File value = multipart part.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The parameters of one request. Query-string parameters go into the URL (the app sends its
 * credentials this way); form fields go into the body, url-encoded, or as parts of a
 * multipart/form-data body when a file is added. A null value is left out.
 */
public class RequestParams {

    final List<String[]> query = new ArrayList<String[]>();
    final List<String[]> fields = new ArrayList<String[]>();
    final List<Object[]> files = new ArrayList<Object[]>();

    public RequestParams() {
    }

    /** Adds a query-string parameter. */
    public void addQueryStringParameter(String name, String value) {
        if (name != null && value != null) {
            query.add(new String[] {name, value});
        }
    }

    /** Adds a form field. */
    public void addBodyParameter(String name, String value) {
        if (name != null && value != null) {
            fields.add(new String[] {name, value});
        }
    }

    /** Adds a file, sent as a part of a multipart body. */
    public void addBodyParameter(String name, File file) {
        if (name != null && file != null) {
            files.add(new Object[] {name, file});
        }
    }
}

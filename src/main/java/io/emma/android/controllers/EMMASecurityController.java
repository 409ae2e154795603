package io.emma.android.controllers;

import android.net.Uri;

import java.util.Arrays;
import java.util.List;

/**
 * Checks campaign and image URLs before they are shown. A missing URL passes (there is nothing to
 * open); otherwise only web addresses and app deep links are allowed, not scripts, local files or
 * inline data.
 */
public class EMMASecurityController {

    private static final EMMASecurityController INSTANCE = new EMMASecurityController();
    /**
     * Compared in lower case, so "JavaScript:" is blocked too.
     */
    private static final List<String> BLOCKED_SCHEMES = Arrays.asList("javascript", "file", "data", "content");

    private EMMASecurityController() {
    }

    public static EMMASecurityController getInstance() {
        return INSTANCE;
    }

    public boolean urlInWhitelist(String url) {
        if (url == null || url.isEmpty()) {
            return true;
        }
        String scheme = Uri.parse(url.trim()).getScheme();
        return scheme != null && !BLOCKED_SCHEMES.contains(scheme.toLowerCase());
    }
}

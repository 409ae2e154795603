/*
 * Callbacks for user info as JSON and for the numeric user id.
 */
package io.emma.android.interfaces;

import org.json.JSONObject;

public interface EMMAUserInfoInterface {

    void OnGetUserInfo(JSONObject userInfo);

    void OnGetUserID(int id);
}
